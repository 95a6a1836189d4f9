/*
 * Holds the signed-in user in one process-wide instance: login writes userInfo, setting it to null
 * logs out, and isLogined is derived from it rather than stored.
 */
package com.sy277.app.model

class UserInfoVo(val username: String, val user_nickname: String?, val user_icon: String?)

class UserInfoModel private constructor() {
    /** The signed-in user, or null when logged out. */
    var userInfo: UserInfoVo? = null

    val isLogined get() = userInfo != null

    companion object {
        val instance = UserInfoModel()
    }
}
