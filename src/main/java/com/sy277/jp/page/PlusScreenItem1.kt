/*
 * Draws an empty 10dp by 10dp square as a small gap.
 */
package com.sy277.jp.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Unlike PlusScreenItem, the width is fixed too rather than filling the row.
 */
@Composable
fun PlusScreenItem1(item: LazyItemScope) {
    Box( //一点弹簧垫垫高度
        modifier = Modifier
            .size(10.dp)
    )
}
