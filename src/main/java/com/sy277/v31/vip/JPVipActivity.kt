/*
 * Hosts the VIP screens in a standalone Compose activity. onCreate draws edge-to-edge and sets the
 * themed content to VipRoute, which builds a navigation graph that starts at PageVip and has four
 * destinations. Each destination is wrapped in ChecLoginRoute, so its page renders only when
 * UserInfoModel reports a login; otherwise the route is popped and the login fragment is opened.
 */
package com.sy277.v31.vip

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.navigation.compose.composable
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.v28.ui.AdaptTheme
import com.sy277.v31.route.AppNav
import com.sy277.v31.route.NavigationEffect

/**
 * @Description VIP单独使用
 */
class JPVipActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets the content draw behind the status and navigation bars, leaving
        // insets to the composables.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AdaptTheme {
                VipRoute()
            }
        }
    }

    @Composable
    fun VipRoute() {
        val startDestination = PageVip.route
        NavigationEffect(
            route = startDestination
        ) {
            composable(
                route = PageVip.route
            ) {

                // Every destination goes through the same login gate, so a new route added without
                // this wrapper would skip the check.
                ChecLoginRoute{
                    JpVipRoute()
                }
            }
            composable(
                route = PageVipRule.route
            ) {
                ChecLoginRoute{
                    VipRitchRoute()
                }


            }
            composable(
                route = PageVipCoupon.route
            ) {
                ChecLoginRoute{
                    CouponListRoute()
                }


            }
            composable(
                route = PageVipRecord.route
            ) {
                ChecLoginRoute{
                    VipRecordListRoute()
                }

            }
        }
    }



    /**
     * 接管了登录校验,未登录时返回并打开登录页
     */
    @Composable
    fun ChecLoginRoute(page: @Composable () -> Unit) {
        if(UserInfoModel.instance.isLogined){
            page.invoke()
        } else{
            // When logged out, nothing is rendered: the current route is popped and the login
            // screen is opened instead, once however often this recomposes.
            LaunchedEffect(Unit) {
                AppNav.back()
                // The qualified this is needed because inside LaunchedEffect plain this is the
                // coroutine scope, not the activity.
                FragmentHolderActivity.startFragmentInActivity(this@JPVipActivity, LoginFragment.newObj())
            }
        }

    }

}
