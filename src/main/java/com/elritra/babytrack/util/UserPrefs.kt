/*
 * Reads and writes the login fields in MMKVStore. All four keys begin with "user_", and clear
 * relies on that to remove them by prefix.
 */
package com.elritra.babytrack.util

/** 登录信息：token、用户 id、手机号、昵称。 */
object UserPrefs {
    private const val KEY_TOKEN = "user_token"
    private const val KEY_ID = "user_id"
    private const val KEY_PHONE = "user_phone"
    private const val KEY_NICKNAME = "user_nickname"

    val token: String get() = MMKVStore.getString(KEY_TOKEN)
    val userId: String get() = MMKVStore.getString(KEY_ID)
    val userPhone: String get() = MMKVStore.getString(KEY_PHONE)
    val nickname: String get() = MMKVStore.getString(KEY_NICKNAME)

    /**
     * Logged in means only that a non-empty token is stored.
     */
    fun isLoggedIn(): Boolean = token.isNotEmpty()

    fun save(token: String, userId: String, phone: String, nickname: String) {
        MMKVStore.putString(KEY_TOKEN, token)
        MMKVStore.putString(KEY_ID, userId)
        MMKVStore.putString(KEY_PHONE, phone)
        MMKVStore.putString(KEY_NICKNAME, nickname)
    }

    /**
     * This also removes any other stored key that starts with "user_".
     */
    fun clear() = MMKVStore.removeByPrefix("user_")

    /** 13812345678 -> 138****5678；不是 11 位时原样返回。 */
    fun maskPhone(phone: String): String =
        if (phone.length == 11) phone.take(3) + "****" + phone.takeLast(4) else phone
}
