/*
 * Wraps the user record; the login-type checks compare the raw string exactly, so a null or
 * differently cased type counts as tourist.
 */
package com.ralterix.android.repository.network.api.model

/**
 * The signed-in user as the back-end knows them. login_type is "wechat" or "mobile"; any other
 * value is a tourist.
 */
class UserInfo(
    val id: Long,
    val nickname: String?,
    val head_img_url: String?,
    val mobile: String?,
    val login_type: String?,
    private val vip: Boolean?,
) {
    val isWechatLogin: Boolean get() = login_type == "wechat"

    val isMobileLogin: Boolean get() = login_type == "mobile"

    fun isTouristLogin(): Boolean = !isWechatLogin && !isMobileLogin

    /**
     * Passes vip straight through, so the result can be null.
     */
    fun is_vip(): Boolean? = vip
}
