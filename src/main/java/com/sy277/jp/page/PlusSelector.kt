/*
 * Draws one plan tile that shares a Row's width by weight, and holds the click handlers that order
 * a Plus package. The tile keeps no selection state: the caller passes selected and onClick and
 * decides what a tap changes. The two buy helpers read the shared select state when clicked and
 * pass its value to PlusJPVM.buy as the days.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sy277.jp.CFF1414
import com.sy277.jp.black
import com.sy277.jp.rCS10
import com.sy277.jp.rCS5
import com.sy277.jp.white
import com.sy277.jp.vm.PlusJPVM
import com.sy277.v31.T
import com.sy277.v31.click

/** One plan of [day] days at [price]; the selected one is framed in red on a warm ground. */
@Composable
fun RowScope.PlusSelector(day: Int, price: Int, tag: String, selected: Boolean, onClick: () -> Unit) {
    // weight(1f) splits the row evenly among the tiles. The top padding moves both children down,
    // and the tag, drawn after the tile in the same Box, sits over the tile's top-left corner.
    Box(Modifier.weight(1f).padding(top = 8.dp)) {
        Column(
            Modifier.fillMaxWidth().height(70.dp).background(if (selected) Color(0xFFFFEDE6) else white, rCS10)
                .border(if (selected) 2.dp else 1.dp, if (selected) CFF1414 else Color(0xFFDDDDDD), rCS10).click(onClick),
            verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            T("${day}天", black, 14, true)
            T("¥$price", CFF1414, 16, true)
        }
        // An empty tag draws nothing, so plans without a label show no badge.
        if (tag.isNotEmpty()) {
            T(tag, white, 10, false, Modifier.background(CFF1414, rCS5).padding(horizontal = 4.dp))
        }
    }
}

/**
 * intValue is read at click time, so the order uses whatever is selected then; the two helpers
 * differ only in the package name they send.
 */
fun coinBuyClick(jpvm: PlusJPVM, select: MutableIntState) = jpvm.buy("coin", select.intValue)

fun couponBuyClick(jpvm: PlusJPVM, select: MutableIntState) = jpvm.buy("coupon", select.intValue)
