/*
 * Composes the Plus chooser and page items into one LazyColumn on a bare ComponentActivity, with
 * the selection and page data in remembered state, then checks the screen by its texts. The
 * 1400dp-tall screen lets all five items be composed, because a lazy list composes only the items
 * that fit and Screen reads only composed nodes. Billing stays unpaid unless a test sets
 * Billing.paying.
 */
package com.sy277

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.jp.page.PlusChoose
import com.sy277.jp.page.PlusScreenItem
import com.sy277.jp.page.PlusScreenItem1
import com.sy277.jp.page.PlusScreenItem2
import com.sy277.jp.page.PlusScreenItem3
import com.sy277.stubs.Billing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The Plus items placed as the README's example places them. */
@Config(qualifiers = "w360dp-h1400dp")
class PlusTest : AppTest() {
    @Before
    fun show() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // Starts at 0, which the tests show matches no plan: the buy buttons read "¥0开通", and
            // ordering then gives the choose-a-plan toast.
            val select = remember { mutableIntStateOf(0) }
            val plusData = remember { mutableStateOf(PlusPageDataVo()) }
            LazyColumn {
                item { PlusChoose(select, plusData) }
                item { PlusScreenItem(this) }
                item { PlusScreenItem1(this) }
                item { PlusScreenItem2(this) }
                item { PlusScreenItem3(this) }
            }
        }
        Screen.idle()
    }

    @Test
    fun choiceSetsPriceCoinsAndCoupons() {
        // Every plan's day count, price and tag must show before any tap.
        has("360天", "¥600", "最优惠", "7天", "¥15", "30天", "¥50", "活动价", "90天", "¥150", "推荐")
        Screen.click("90天")
        // Both buy buttons show the chosen price, so the count is 2; choosing 90 days gives
        // "¥150开通" on each.
        assertEquals(2, Screen.texts().count { it == "¥150开通" })
        // 90 days gives 165 coins and 45 coupons, against 15 and 3 for 7 days, so the gifts follow
        // the chosen plan.
        has("·赠送 165 福利币", "·赠送 45 张0.1折游戏\n  专属券(满5减5) ")
        Screen.click("7天")
        assertEquals(2, Screen.texts().count { it == "¥15开通" })
        has("·赠送 15 福利币", "·赠送 3 张0.1折游戏\n  专属券(满5减5) ")
    }

    @Test
    fun buyButtonsOrderTheChosenPlan() {
        Screen.click("¥0开通")
        assertEquals("请选择套餐", toast())
        Screen.click("30天")
        // The first button with billing unpaid gives the unfinished toast; nth = 1 then taps the
        // second button after payment is switched on.
        Screen.click("¥50开通")
        assertEquals("支付未完成", toast())
        Billing.paying = true
        Screen.click("¥50开通", nth = 1)
        assertEquals("支付成功", toast())
    }

    @Test
    fun guideDialogOpensAndCloses() {
        // Icon 0 opens the guide as a second window, and tapping icon 1 closes it again.
        Screen.clickIcon(0)
        assertEquals(2, Screen.windows().size)
        Screen.clickIcon(1)
        assertEquals(1, Screen.windows().size)
    }

    @Test
    fun benefitsThenTips() {
        val texts = Screen.texts()
        // indexOf gives -1 for a missing text, so the range check fails if either title is absent
        // and passes only when the benefits come first.
        assertTrue(texts.indexOf("Plus会员权益") in 0 until texts.indexOf("购买须知"))
        assertTrue(texts.any { "每天再领 5 福利币" in it } && texts.any { "每天再领 1 张专属券" in it })
    }
}
