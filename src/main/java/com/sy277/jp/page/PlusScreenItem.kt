/*
 * Draws an empty, full-width strip 10dp tall, used as a fixed gap row.
 */
package com.sy277.jp.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Only the height is fixed; the width stretches to whatever the list gives.
 */
@Composable
fun PlusScreenItem(item: LazyItemScope) {
    Box( //一点弹簧垫垫高度
        modifier = Modifier
            .fillMaxWidth()
            .height(10.dp)
    )
}
