/*
 * Thin layer over MMKVStore that prefixes each key with its scope and converts lists through Gson;
 * collections and the cached usage are all stored as JSON strings through it.
 */
package com.elritra.babytrack.data.source

import com.elritra.babytrack.util.MMKVStore
import com.elritra.babytrack.util.UserPrefs
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * 本地 JSON 缓存。GLOBAL 键全机共用；USER 键带上当前用户 id，退出登录时按前缀整体清除。
 */
object LocalJsonStore {

    enum class Scope { GLOBAL, USER }

    private val gson = Gson()

    fun gson(): Gson = gson

    /**
     * E.g. key "records" becomes "g_records" globally, or "u_", then the user id, "_" and
     * "records" for a user.
     */
    fun fullKey(key: String, scope: Scope): String = when (scope) {
        Scope.GLOBAL -> "g_$key"
        Scope.USER -> "u_${UserPrefs.userId}_$key"
    }

    fun readString(key: String, default: String, scope: Scope): String =
        MMKVStore.getString(fullKey(key, scope), default)

    fun writeString(key: String, value: String, scope: Scope) =
        MMKVStore.putString(fullKey(key, scope), value)

    /** [itemType] 为列表元素类型；损坏或缺失时返回空列表。 */
    fun <T> readList(key: String, itemType: Type, scope: Scope): List<T> {
        val raw = readString(key, "", scope)
        // A missing key reads as the empty default, so no parse is attempted.
        if (raw.isEmpty()) return emptyList()
        // Parse errors and a null result both give an empty list instead of failing the caller.
        return try {
            gson.fromJson<List<T>>(raw, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, itemType).type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun writeList(key: String, list: List<*>, scope: Scope) = writeString(key, gson.toJson(list), scope)
}
