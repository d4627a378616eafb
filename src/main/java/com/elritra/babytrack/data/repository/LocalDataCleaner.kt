/*
 * Deletes every key under the current user's prefix, then reloads every registered collection,
 * which therefore reads empty lists.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.source.LocalJsonStore
import com.elritra.babytrack.util.MMKVStore

/** 退出登录时清除当前用户的本地副本，并清空各仓库的数据流。 */
object LocalDataCleaner {
    fun clearAll() {
        MMKVStore.removeByPrefix(LocalJsonStore.fullKey("", LocalJsonStore.Scope.USER))
        CloudCollection.all.forEach { it.reload() }
    }
}
