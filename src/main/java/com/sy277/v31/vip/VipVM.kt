/*
 * Holds the month card page's state in Compose state inside a ViewModel, so the page recomposes as
 * fields change. initData refills the plan list, the user's card and the VIP and daily-coupon
 * flags from the server. buyVip pays through PlusDialogHelper and bumps AppModel.vipPayFresh on
 * success. getCoupon takes today's coupon and opens a dialog that vipPageCouponContent draws and
 * closes. The file also holds the value types passed between the server and these pages, and the
 * one date format they share.
 */
package com.sy277.v31.vip

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.jp.c2
import com.sy277.jp.ea5d49
import com.sy277.jp.ecc76f
import com.sy277.jp.rCS
import com.sy277.jp.rCS10
import com.sy277.jp.white
import com.sy277.stubs.Server
import com.sy277.v31.T
import com.sy277.v31.click
import java.text.SimpleDateFormat
import java.util.Locale

/** A month-card type: its level, its days, its price and the price before the discount. */
class VipTypeVo(val vip_level: Int?, val expiry_time: Int?, val total: Int?, val preferential_amount: Int?)

/** A user's month card, which runs until [vip_end]. */
class VipInfoVo(val vip_end: Long) {
    /**
     * Uses the same format as timeStr, so vip_end is read as epoch milliseconds.
     */
    fun toTimeStr() = timeStr(vip_end)
}

/** An order of [days] days of [kind] ("vip", or a Plus package) at [amount] yuan. */
class OrderVo(val id: Int, val username: String, val kind: String, val days: Int, val amount: Int, val time: Long) {
    var paid = false
}

class CouponVo(val username: String, val name: String, val time: Long)

/**
 * DateFormat.format takes a Long as epoch milliseconds in the device's time zone; the pattern is
 * all digits, so the locale does not change the output. A new formatter is built on each call.
 */
fun timeStr(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time)

class VipVM : ViewModel() {
    /** The selected card's slot; none until one is tapped. */
    val vipIndex = mutableIntStateOf(-1)
    /**
     * True while the coupon dialog shows. getCoupon sets it, and the dialog's button clears it.
     */
    val couponDialog = mutableStateOf(false)
    /**
     * A snapshot list, so clearing or adding to it recomposes whatever reads it.
     */
    val types = mutableStateListOf<VipTypeVo>()
    val isVip = mutableStateOf(false)
    val isGetReward = mutableStateOf(false)
    val mVipInfo = mutableStateOf<VipInfoVo?>(null)

    /** The coupon that was just taken, shown in the coupon dialog. */
    val coupon = mutableStateOf<CouponVo?>(null)

    fun initData() {
        // Cleared first, so repeat calls replace the plans rather than append to them.
        types.clear()
        types.addAll(Server.vipTypes())
        mVipInfo.value = Server.vipInfo(username())
        isVip.value = Server.isVip(username())
        isGetReward.value = Server.couponTakenToday(username())
    }

    /**
     * Orders with the type, price and days last set on PlusDialogHelper. On payment, the counter
     * bump makes the pages that read vipPayFresh reload.
     */
    fun buyVip(context: Context) = PlusDialogHelper.buyVip(username()) { AppModel.vipPayFresh.intValue++ }

    fun getCoupon() {
        // A null from takeCoupon returns before any state changes, so the flags and the dialog
        // stay as they were. Otherwise the coupon is set before the dialog opens, so the dialog
        // never shows an old coupon.
        coupon.value = Server.takeCoupon(username()) ?: return
        isGetReward.value = true
        couponDialog.value = true
    }
}

/** The coupon that was just taken, with a button that closes the dialog. */
@Composable
fun vipPageCouponContent(couponDialog: MutableState<Boolean>, vm: VipVM = viewModel()) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            Modifier.padding(40.dp).fillMaxWidth().background(white, rCS10).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            T("领取成功", c2, 18, true)
            // Shows an empty line when no coupon is held.
            T(vm.coupon.value?.name ?: "", ea5d49, 16, true)
            // This button writes the state passed in rather than vm.couponDialog, so the caller
            // decides which flag it closes.
            Box(Modifier.fillMaxWidth().height(40.dp).background(ecc76f, rCS).click { couponDialog.value = false },
                contentAlignment = Alignment.Center) {
                T("我知道了", c2, 15, true)
            }
        }
    }
}
