/*
 * Places Plus orders for the signed-in user. Without one it toasts and stops; otherwise it asks
 * the server for an order and hands it to PlusDialogHelper.pay, whose toasts report the result.
 */
package com.sy277.jp.vm

import androidx.lifecycle.ViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.jp.ext.toast
import com.sy277.stubs.Server

class PlusJPVM : ViewModel() {
    /** Orders Plus package [pkg] ("coin" or "coupon") for [days] and pays for it. */
    fun buy(pkg: String, days: Int) {
        // toast returns Unit, so returning its result both shows the message and ends buy before
        // any order is made.
        val user = UserInfoModel.instance.userInfo ?: return "请先登录".toast()
        PlusDialogHelper.pay(Server.plusOrder(user.username, pkg, days)) {}
    }
}
