/*
 * Keeps string key-values in one private SharedPreferences file. init must run first, because
 * every other call reads the lateinit prefs.
 */
package com.elritra.babytrack.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 键值存储。Tencent MMKV 的 native 库在 Robolectric（本项目的 Android 宿主）下无法加载，
 * 所以这里用同样的接口把值存进 SharedPreferences。
 */
object MMKVStore {

    private lateinit var prefs: SharedPreferences
    internal lateinit var appContext: Context
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
        prefs = appContext.getSharedPreferences("babytrack", Context.MODE_PRIVATE)
    }

    /**
     * An absent key yields default, which is the empty string unless the caller passes another
     * value.
     */
    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun removeByPrefix(prefix: String) {
        val editor = prefs.edit()
        // All matching keys are removed through one editor and written with a single apply.
        prefs.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
        editor.apply()
    }
}
