/*
 * Stand-in for the billing service, which can't be had here: it answers unpaid. Only a test's own call
 * sets [paying], and then it pays each order and tells the server stand-in so.
 */
package com.sy277.stubs

import com.sy277.v31.vip.OrderVo

object Billing {
    var paying = false

    fun pay(order: OrderVo): Boolean {
        if (paying) Server.paid(order.id)
        return paying
    }
}
