/*
 * Passes its LazyItemScope unchanged to PlusQuanYi1 and adds nothing else.
 */
package com.sy277.jp.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun PlusScreenItem2(item: LazyItemScope) {
    PlusQuanYi1(item = item)
}
