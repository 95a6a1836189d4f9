/*
 * Drives the month-card VIP page through on-screen clicks and checks both what is shown and what
 * the in-memory Server records. Each test opens the page with vip() first. Purchases go through
 * only after Billing.paying is set, because Billing.pay returns false until then and never reports
 * the order as paid. That lets a test check a refused purchase first and then a paid one.
 */
package com.sy277

import androidx.compose.ui.semantics.SemanticsProperties
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.stubs.Billing
import com.sy277.stubs.Server
import com.sy277.v31.vip.timeStr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VipPageTest : AppTest() {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to check VIP end times.
     */
    private val day = 86_400_000L

    @Test
    fun neverPaidShowsUserAndCards() {
        vip()
        // These are the three card types the Server lists, each shown with its days and two
        // prices.
        has(user, "您还未开通月卡", "7天", "¥26", "¥42", "30天", "¥108", "¥180", "90天", "¥320", "¥540", "立即购买")
    }

    @Test
    fun tappedCardIsSelectedAndHandedOn() {
        vip()
        Screen.click("30天")
        val card = Screen.nodes().first { "30天" in with(Screen) { it.texts() } }
        // The tapped card carrying the Disabled semantics property is how its selection is checked
        // here.
        assertTrue(SemanticsProperties.Disabled in card.config)
        // These match VipTypeVo(3, 30, 108, 180), and Server.vipOrder accepts an order only when
        // level, total and days all match.
        assertEquals(listOf(3, 108, 30), with(PlusDialogHelper) { listOf(type, rmb, day) })
    }

    @Test
    fun buyingIsRefusedUnpaidAndRunsOnWhenPaid() {
        vip()
        Screen.click("30天")
        Screen.click("立即购买")
        assertEquals("支付未完成", toast())
        has("您还未开通月卡")
        Billing.paying = true
        Screen.click("立即购买")
        // With no earlier end, Server.paid sets the end to now + 30 × day.
        val end = Server.vipInfo(user)!!.vip_end
        // Some time passes between paying and this check, so the remaining time is just under 30
        // days; the range allows for that.
        assertTrue(end - System.currentTimeMillis() in 29 * day..30 * day)
        has("有效期: ${timeStr(end)}", "立即续费")
        Screen.click("立即续费")
        // Renewing while still VIP runs on from the old end, because it is later than now, so the
        // new end is exactly the old end + 30 days.
        assertEquals(end + 30 * day, Server.vipInfo(user)!!.vip_end)
    }

    @Test
    fun couponOnlyForVipAndOnceADay() {
        vip()
        Screen.click("领取福利")
        assertEquals("请购买月卡后领取福利", toast())
        // Server.takeCoupon returns null for a user who is not VIP, so nothing is recorded.
        assertTrue(Server.couponRecords(user).isEmpty())
        Billing.paying = true
        Screen.click("7天")
        Screen.click("立即购买")
        Screen.click("领取福利")
        has("领取成功", "0.1折游戏专属券(满6减6)")
        Screen.click("我知道了")
        assertFalse("领取成功" in Screen.texts())
        Screen.click("今日已领取")
        assertFalse("领取成功" in Screen.texts())
        // A second take on the same calendar day finds couponTakenToday true and records nothing,
        // so there is still one record.
        assertEquals(1, Server.couponRecords(user).size)
    }

    @Test
    fun guideDialogClosesAndBackArrowClosesPage() {
        val activity = vip()
        Screen.clickIcon(1)
        assertEquals(2, Screen.windows().size)
        Screen.clickIcon(2)
        assertEquals(1, Screen.windows().size)
        Screen.clickIcon(0)
        assertTrue(activity.isFinishing)
    }
}
