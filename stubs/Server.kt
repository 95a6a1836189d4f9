/*
 * Stand-in for the platform's server, which can't be had here: in process and in memory. It signs users
 * in, keeps the month-card types, each user's VIP end, the orders, one coupon a day for a VIP user and the
 * records of both, the 0.1-discount games and the Plus orders.
 */
package com.sy277.stubs

import com.sy277.app.model.UserInfoVo
import com.sy277.v31.vip.CouponVo
import com.sy277.v31.vip.OrderVo
import com.sy277.v31.vip.VipInfoVo
import com.sy277.v31.vip.VipTypeVo
import java.text.SimpleDateFormat
import java.util.Locale

object Server {
    private const val DAY = 86_400_000L
    private const val VIP = "vip"
    private val types = listOf(VipTypeVo(2, 7, 26, 42), VipTypeVo(3, 30, 108, 180), VipTypeVo(4, 90, 320, 540))
    private val plusPrices = mapOf(7 to 15, 30 to 50, 90 to 150, 360 to 600)
    private val games = listOf("仙剑奇缘", "三国志战记", "三国群英", "梦幻西行", "问道长生", "武林群侠")
    private val vipEnds = HashMap<String, Long>()
    private val orders = ArrayList<OrderVo>()
    private val coupons = ArrayList<CouponVo>()

    private fun now() = System.currentTimeMillis()

    private fun day(time: Long) = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(time)

    /** Plain sign-in: any account and password; the account is the user's name. */
    fun login(account: String, password: String) = UserInfoVo(account, null, "")

    fun vipTypes() = types

    fun vipInfo(username: String) = vipEnds[username]?.let { VipInfoVo(it) }

    fun isVip(username: String) = (vipEnds[username] ?: 0) > now()

    /** An order of the month card of [level], if its price and days are the ones given. */
    fun vipOrder(username: String, level: Int, rmb: Int, day: Int) =
        types.find { it.vip_level == level && it.total == rmb && it.expiry_time == day }?.let { order(username, VIP, day, rmb) }

    /** An order of Plus package [pkg] for [days], priced here; null for days that are not sold. */
    fun plusOrder(username: String, pkg: String, days: Int) = plusPrices[days]?.let { order(username, pkg, days, it) }

    private fun order(username: String, kind: String, days: Int, amount: Int) =
        OrderVo(orders.size + 1, username, kind, days, amount, now()).also { orders += it }

    /** Told by billing that order [id] is paid: a month card runs its days on from the user's end, or from now. */
    fun paid(id: Int) {
        val order = orders.first { it.id == id }
        if (order.paid) return
        order.paid = true
        if (order.kind == VIP) vipEnds[order.username] = maxOf(vipEnds[order.username] ?: 0, now()) + order.days * DAY
    }

    /** The user's paid month-card orders, newest first. */
    fun vipRecords(username: String) = orders.filter { it.username == username && it.kind == VIP && it.paid }.reversed()

    fun couponTakenToday(username: String) = coupons.any { it.username == username && day(it.time) == day(now()) }

    /** Today's coupon for a VIP user who has not taken it yet; null otherwise. */
    fun takeCoupon(username: String): CouponVo? {
        if (!isVip(username) || couponTakenToday(username)) return null
        return CouponVo(username, "0.1折游戏专属券(满6减6)", now()).also { coupons += it }
    }

    /** The coupons the user took, newest first. */
    fun couponRecords(username: String) = coupons.filter { it.username == username }.reversed()

    /** The 0.1-discount games whose name holds [keyword]. */
    fun zk01Games(keyword: String) = games.filter { keyword in it }
}
