/*
 * Opens the pages reached from the VIP page and checks their contents against what Server holds:
 * the rules, purchase records, coupon records and the search over 0.1-discount games. Between
 * pages the test goes back with icon 0 and then buys or takes a coupon, so each record list is
 * seen both empty and filled.
 */
package com.sy277

import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.stubs.Billing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class VipSubPagesTest : AppTest() {
    /**
     * Every screen text that contains the marker, in the order Screen.texts gives them.
     */
    private fun rows(marker: String) = Screen.texts().filter { marker in it }

    @Test
    fun rulesShowAndGoBack() {
        vip()
        Screen.click("省钱月卡使用规则")
        // single() fails if the rule line is missing or appears more than once.
        assertTrue(rows("满6减6").single().contains("领取福利"))
        Screen.clickIcon(0)
        has("请选择购买月卡套餐")
    }

    @Test
    fun purchaseRecordsNewestFirst() {
        vip()
        Screen.click("开通记录")
        has("暂无记录")
        Screen.clickIcon(0)
        Billing.paying = true
        Screen.click("7天")
        Screen.click("立即购买")
        Screen.click("30天")
        Screen.click("立即续费")
        Screen.click("开通记录")
        // Server.vipRecords reverses the order list, so the 30-day renewal, paid second, comes
        // first. substringAfter drops each row's text up to its first three spaces.
        assertEquals(listOf("30天月卡   ¥108", "7天月卡   ¥26"), rows("月卡   ¥").map { it.substringAfter("   ") })
    }

    @Test
    fun couponRecordsListTakenCoupon() {
        vip()
        Screen.click("领取记录")
        has("暂无记录")
        Screen.clickIcon(0)
        Billing.paying = true
        Screen.click("7天")
        Screen.click("立即购买")
        Screen.click("领取福利")
        Screen.click("我知道了")
        Screen.click("领取记录")
        assertEquals(1, rows("   0.1折游戏专属券(满6减6)").size)
    }

    @Test
    fun gameListSearches() {
        val vip = vip()
        Screen.click("( 点击查看并搜索 )")
        // The click only starts an intent, so the test builds the FragmentHolderActivity from the
        // next started activity itself.
        Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(vip).nextStartedActivity).setup()
        Screen.idle()
        val hidden = setOf(vip.window.decorView)
        assertEquals(6, Screen.texts(hidden).drop(3).size)
        Screen.type("搜索游戏", "三国", hidden)
        // Only two of the six game names contain 三国. The first text is the typed keyword.
        assertEquals(listOf("三国", "三国志战记", "三国群英"), Screen.texts(hidden).drop(1))
        Screen.type("三国", "无此游戏", hidden)
        // A keyword that matches no name leaves only the empty-list text.
        assertEquals(listOf("无此游戏", "暂无记录"), Screen.texts(hidden).drop(1))
    }
}
