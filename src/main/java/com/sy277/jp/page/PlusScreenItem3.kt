/*
 * Emits a 10dp Spacer, then PlusTips, giving the tips a fixed gap.
 */
package com.sy277.jp.page

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PlusScreenItem3(item: LazyItemScope) {
    //一点弹簧垫垫高度
    Spacer(modifier = Modifier.size(10.dp))

    // Both are emitted directly into the caller's item, with no wrapping layout.
    PlusTips()
}
