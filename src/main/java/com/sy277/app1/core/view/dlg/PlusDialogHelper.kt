/*
 * Keeps the chosen month card's type, price and days in process-wide fields, which must be set
 * before buyVip orders with them. Both the month card and Plus orders end in pay.
 */
package com.sy277.app1.core.view.dlg

import com.sy277.jp.ext.toast
import com.sy277.stubs.Billing
import com.sy277.stubs.Server
import com.sy277.v31.vip.OrderVo

/** Holds the month card being bought and pays the orders of both the month card and Plus. */
object PlusDialogHelper {
    var type = 0
        private set
    var rmb = 0
        private set
    var day = 0
        private set

    fun setType(type: Int) { this.type = type }
    fun setRmb(rmb: Int) { this.rmb = rmb }
    fun setDay(day: Int) { this.day = day }

    /** Orders the month card that was set for [username] and pays for it. */
    fun buyVip(username: String, paid: () -> Unit) = pay(Server.vipOrder(username, type, rmb, day), paid)

    /** Pays [order] through billing; [paid] runs once billing says it is paid. */
    fun pay(order: OrderVo?, paid: () -> Unit) {
        // A null order only toasts. paid runs only when Billing.pay returns true, and any other
        // result just toasts; the tests switch this with Billing.paying.
        when {
            order == null -> "请选择套餐".toast()
            Billing.pay(order) -> {
                "支付成功".toast()
                paid()
            }
            else -> "支付未完成".toast()
        }
    }
}
