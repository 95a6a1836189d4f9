/*
 * Defines the month card's route strings, the helpers that navigate to them through AppNav, and
 * the composables for each sub-page. Each sub-page sits under VipSubPage's gradient title bar with
 * a back arrow. The record pages call the server during composition with the current username and
 * turn each record into one text row for RecordList.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.c2
import com.sy277.jp.c9
import com.sy277.jp.vipColorList
import com.sy277.jp.white
import com.sy277.stubs.Server
import com.sy277.v31.T
import com.sy277.v31.click
import com.sy277.v31.route.AppNav

/**
 * Navigating to a route the graph does not contain throws, so these strings must match the graph's
 * destinations exactly.
 */
object PageVip { const val route = "vip" }
object PageVipRule { const val route = "vip/rule" }
object PageVipCoupon { const val route = "vip/coupon" }
object PageVipRecord { const val route = "vip/record" }

fun toVipRule() = AppNav.to(PageVipRule.route)
fun toVipRecord() = AppNav.to(PageVipRecord.route)
fun toVipCoupon() = AppNav.to(PageVipCoupon.route)

@Composable
fun JpVipRoute() = VipPage()

@Composable
fun VipRitchRoute() = VipSubPage("省钱月卡使用规则") {
    T(stringResource(R.string.vip_rule), c2, 14, false, Modifier.padding(15.dp))
}

@Composable
fun VipRecordListRoute() = VipSubPage("开通记录") {
    // A 30-day record of 50 yuan shows as its time in yyyy-MM-dd HH:mm form, then "30天月卡", then
    // "¥50", separated by three spaces.
    RecordList(Server.vipRecords(username()).map { "${timeStr(it.time)}   ${it.days}天月卡   ¥${it.amount}" })
}

@Composable
fun CouponListRoute() = VipSubPage("领取记录") {
    RecordList(Server.couponRecords(username()).map { "${timeStr(it.time)}   ${it.name}" })
}

/**
 * Every month-card server call takes its user from here. With nobody signed in, the empty string
 * is passed rather than failing.
 */
internal fun username() = UserInfoModel.instance.userInfo?.username ?: ""

/** A page of the month card under a title bar whose arrow goes [back]. */
@Composable
fun VipSubPage(title: String, back: () -> Unit = AppNav::back, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().background(white)) {
        // The background is applied before the padding, so the gradient covers the 24dp top strip
        // as well as the 48dp bar, 72dp in all.
        Box(Modifier.fillMaxWidth().background(Brush.linearGradient(vipColorList)).padding(top = 24.dp).height(48.dp)) {
            // The arrow has no text, so it is the node Screen.clickIcon(0) finds on these pages.
            // Padding before size gives a 48dp tap area, and the padding after it draws the image
            // at 28dp.
            Image(painterResource(R.mipmap.r_back2), null, Modifier.padding(start = 6.dp).size(48.dp).click(back).padding(10.dp))
            T(title, white, 18, true, Modifier.align(Alignment.Center))
        }
        // Only the content scrolls; the title bar stays fixed above it.
        Column(Modifier.verticalScroll(rememberScrollState()), content = content)
    }
}

/** One line a row, or "暂无记录" when there are none. */
@Composable
fun ColumnScope.RecordList(rows: List<String>) {
    // With no rows, only the centred placeholder shows; otherwise each string becomes one
    // full-width Text.
    if (rows.isEmpty()) T("暂无记录", c9, 14, false, Modifier.padding(30.dp).align(Alignment.CenterHorizontally))
    rows.forEach { T(it, c2, 14, false, Modifier.fillMaxWidth().padding(15.dp)) }
}
