/*
 * Reads and drives Compose UI across every window that WindowManagerGlobal holds, not just one
 * activity. It finds each Compose root inside those windows, flattens their semantics trees in
 * window order, and picks nodes by text or by action. Each tap or text entry runs the node's
 * semantics action directly, then idles the main looper so recomposition and posted work finish
 * before the next query. The hidden set lets callers skip the windows of covered activities.
 */
package com.sy277

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the Compose screens of every open window as a user would: reads texts, taps, types. */
object Screen {
    /**
     * Advances the paused main looper by 500ms of its clock, running the tasks and frames due by
     * then.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The windows on screen, bottom first, less those in [hidden]. */
    fun windows(hidden: Set<View> = emptySet()) = WindowManagerGlobal.getInstance().let { g ->
        g.viewRootNames.map { g.getRootView(it) }.filter { it !in hidden }
    }

    /**
     * Searches depth-first and stops at each Compose root; other views without children give
     * nothing.
     */
    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The root node is the merged tree, so a button's label counts among the button node's texts,
     * which lets click find a button by its label. Parents come before their children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    fun nodes(hidden: Set<View> = emptySet()) =
        windows(hidden).flatMap(::roots).flatMap { it.semanticsOwner.rootSemanticsNode.all() }

    /**
     * Joins the displayed texts with a field's editable value, so a field labelled "账号" that holds
     * "alice" yields both strings.
     */
    fun SemanticsNode.texts(): List<String> = with(config) {
        (getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(getOrNull(SemanticsProperties.EditableText))).map(AnnotatedString::text)
    }

    fun texts(hidden: Set<View> = emptySet()) = nodes(hidden).flatMap { it.texts() }

    private fun tap(node: SemanticsNode) {
        // Calls the click action directly rather than sending a touch, so nothing drawn over the
        // node stops it.
        node.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** Taps the [nth] thing that shows [text]. */
    fun click(text: String, hidden: Set<View> = emptySet(), nth: Int = 0) =
        tap(nodes(hidden).filter { SemanticsActions.OnClick in it.config && text in it.texts() }[nth])

    /** Taps the [index]th thing that can be tapped and shows no text (an icon), counted over all windows. */
    fun clickIcon(index: Int, hidden: Set<View> = emptySet()) =
        tap(nodes(hidden).filter { SemanticsActions.OnClick in it.config && it.texts().isEmpty() }[index])

    /** Types [text] into the field labelled [label]. */
    fun type(label: String, text: String, hidden: Set<View> = emptySet()) {
        // first throws when no editable node carries the label.
        nodes(hidden).first { SemanticsActions.SetText in it.config && label in it.texts() }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle()
    }
}
