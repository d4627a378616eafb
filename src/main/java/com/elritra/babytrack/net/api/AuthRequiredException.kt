/*
 * isAuthRequired walks the cause chain starting at t, so a wrapped AuthRequiredException still
 * counts, and null gives false.
 */
package com.elritra.babytrack.net.api

/** 未登录，或服务器以 401 拒绝了当前登录。 */
class AuthRequiredException(message: String = "login required") : Exception(message) {
    companion object {
        fun isAuthRequired(t: Throwable?): Boolean =
            generateSequence(t) { it.cause }.any { it is AuthRequiredException }
    }
}
