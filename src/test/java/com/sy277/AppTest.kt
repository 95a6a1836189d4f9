/*
 * Base for the Robolectric tests. Before each test it turns billing payment off and signs in a
 * user named after the test method, so no two tests share an account. The helpers open the month
 * card activity and idle the looper, assert that texts are on screen, and read the latest toast.
 */
package com.sy277

import com.sy277.app.model.UserInfoModel
import com.sy277.stubs.Billing
import com.sy277.stubs.Server
import com.sy277.v31.vip.JPVipActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Each test signs in its own user (the server keeps its data for the whole run), with billing unpaid. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val name = TestName()

    /**
     * A test method named routesOpenAndGoBack signs in as "routesOpenAndGoBack".
     */
    val user get() = name.methodName

    @Before
    fun signIn() {
        Billing.paying = false
        UserInfoModel.instance.userInfo = Server.login(user, "pw")
    }

    fun vip(): JPVipActivity = Robolectric.buildActivity(JPVipActivity::class.java).setup().get().also { Screen.idle() }

    /**
     * Each missing text fails with a message that also lists everything shown.
     */
    fun has(vararg texts: String) = Screen.texts().let { shown -> texts.forEach { assertTrue("$it in $shown", it in shown) } }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
