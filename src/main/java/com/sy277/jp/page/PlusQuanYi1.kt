/*
 * Renders the Plus page's two fixed text blocks, benefits and purchase tips, through one private
 * layout. Each block is a bold 16sp title over 12sp bullet lines on a white, padded, full-width
 * card.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.jp.black
import com.sy277.jp.white
import com.sy277.v31.T

/** The Plus plan's benefits. */
@Composable
fun PlusQuanYi1(item: LazyItemScope) = PlusBlock(
    "Plus会员权益",
    "套餐一: 开通即赠福利币, 每天再领 5 福利币",
    "套餐二: 开通即赠0.1折游戏专属券(满5减5), 每天再领 1 张专属券"
)

/** What to know before buying a Plus plan. */
@Composable
fun PlusTips() = PlusBlock(
    "购买须知",
    "1. 套餐价格、赠送福利币与专属券数量以所选天数为准",
    "2. 每日福利需在有效期内当天领取, 过期不补",
    "3. 支付完成后立即生效, 虚拟商品不支持退款"
)

/**
 * Takes any number of lines; with none, only the title shows.
 */
@Composable
private fun PlusBlock(title: String, vararg lines: String) {
    Column(Modifier.fillMaxWidth().background(white).padding(18.dp)) {
        T(title, black, 16, true)
        // Each line becomes its own Text, prefixed with '·' and 6dp below the one before; the
        // three tips give three bullets under the title.
        lines.forEach { T("·$it", black, 12, false, Modifier.padding(top = 6.dp)) }
    }
}
