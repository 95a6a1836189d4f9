/*
 * Tests the month card activity's login gate and its sub-page navigation by driving the screen
 * through Screen. loginScreen clears the signed-in user, opens the activity, expects it to finish
 * and start FragmentHolderActivity, and builds that activity from the captured intent by hand.
 * Robolectric records the started intent but does not launch the activity.
 */
package com.sy277

import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.model.UserInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class VipActivityTest : AppTest() {
    /** Logged out, the activity closes and the login screen opens; returns that screen. */
    private fun loginScreen(): FragmentHolderActivity {
        UserInfoModel.instance.userInfo = null
        val vip = vip()
        assertTrue(vip.isFinishing)
        val intent = shadowOf(vip).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FragmentHolderActivity::class.java, intent).setup().get().also { Screen.idle() }
    }

    @Test
    fun loggedOutOpensLogin() {
        loginScreen()
        has("账号登录", "账号", "密码", "登录")
    }

    @Test
    fun loginRefusesEmptyFieldThenSignsIn() {
        val login = loginScreen()
        Screen.type("账号", "alice")
        Screen.click("登录")
        assertEquals("请输入密码", toast())
        // Typing only the account leaves the password empty, so the password check fires and no
        // user is stored.
        assertFalse(login.isFinishing || UserInfoModel.instance.isLogined)
        Screen.type("密码", "pw")
        Screen.click("登录")
        assertTrue(login.isFinishing)
        // The login activity's window still exists, so it is passed as hidden below to read only
        // the month card screen.
        vip()
        assertTrue("alice" in Screen.texts(setOf(login.window.decorView)))
    }

    @Test
    fun routesOpenAndGoBack() {
        vip()
        for (link in listOf("省钱月卡使用规则", "开通记录", "领取记录")) {
            Screen.click(link)
            // The main page's prompt disappears once the route replaces the screen; icon 0 is the
            // title bar's back arrow, which brings the prompt back.
            assertFalse("请选择购买月卡套餐" in Screen.texts())
            has(link)
            Screen.clickIcon(0)
            has("请选择购买月卡套餐")
        }
    }
}
