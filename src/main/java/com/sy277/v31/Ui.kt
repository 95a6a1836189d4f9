/*
 * Shared Compose helpers that both the screens and the test driver depend on. Labels are drawn
 * through T, so each one is a Text semantics node that Screen can read. Taps go through click, so
 * they expose an OnClick action, and fragments get their views from compose, which wraps the
 * content in AdaptTheme.
 */
package com.sy277.v31

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import coil.compose.AsyncImage
import com.sy277.jp.c9
import com.sy277.v28.ui.AdaptTheme

/**
 * clickable gives the node an OnClick semantics action, which Screen.click and Screen.clickIcon
 * look for.
 */
fun Modifier.click(onClick: () -> Unit) = clickable(onClick = onClick)

/**
 * size is whole sp, and bold picks only Bold or Normal; T("x", c2, 14, true) draws 14sp bold text
 * in 0xFF222222.
 */
@Composable
fun T(text: String, color: Color, size: Int, bold: Boolean = false, modifier: Modifier = Modifier) =
    Text(text, modifier, color, size.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)

/** Dark status-bar icons when [darkIcons], light ones otherwise. */
@Composable
fun BarIcon(darkIcons: Boolean) {
    val view = LocalView.current
    // SideEffect runs after every successful composition, so the flag is reapplied whenever
    // darkIcons changes. When the view's context is not an Activity, nothing happens.
    SideEffect {
        (view.context as? Activity)?.let { WindowCompat.getInsetsController(it.window, view).isAppearanceLightStatusBars = darkIcons }
    }
}

/** The user's round avatar from [url]; grey while loading, or when there is none or it fails. */
@Composable
fun NetUserIcon(modifier: Modifier, url: String, size: Int) = AsyncImage(
    url, null, modifier.size(size.dp).clip(CircleShape),
    placeholder = ColorPainter(c9), error = ColorPainter(c9), contentScale = ContentScale.Crop
)

/** A fragment's view showing [content] in the app's theme. */
fun Fragment.compose(content: @Composable () -> Unit) = ComposeView(requireContext()).apply { setContent { AdaptTheme(content) } }
