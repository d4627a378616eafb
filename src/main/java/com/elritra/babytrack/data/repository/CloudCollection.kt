/*
 * Every repository here keeps its data in one of these; items is replaced with a new list on each
 * change, never mutated in place.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.source.LocalJsonStore
import com.elritra.babytrack.net.api.ApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 一个云端集合的本地副本（USER 作用域）：读走本地；写先到服务器，成功后再写本地；
 * refresh 从服务器整体取回；取回期间若有写入，这次取回的旧列表作废。每次变化后调用 [onChange]。
 */
internal class CloudCollection<T : Any>(
    private val name: String,
    private val type: Class<T>,
    private val idOf: (T) -> String,
    private val onChange: () -> Unit = {},
) {
    // Counts local writes so refresh can detect them, e.g. a save during a slow list call moves it
    // from 3 to 4 and the fetched list is dropped.
    private var writes = 0
    private val _items = MutableStateFlow(load())
    val items: StateFlow<List<T>> = _items.asStateFlow()

    init {
        all.add(this)
    }

    suspend fun refresh(): Result<Unit> = runCatching {
        val seen = writes
        val list = ApiClient.list<T>(name, type)
        if (seen == writes) store(list)
    }

    // Replaces the item that has the same id at its position, or appends it when the id is new.
    suspend fun save(item: T): Result<Unit> = runCatching {
        val id = idOf(item)
        ApiClient.put(name, id, item)
        writes++
        val list = _items.value
        store(if (list.any { idOf(it) == id }) list.map { if (idOf(it) == id) item else it } else list + item)
    }

    suspend fun delete(id: String): Result<Unit> = runCatching {
        ApiClient.delete(name, id)
        writes++
        store(_items.value.filterNot { idOf(it) == id })
    }

    /** 重新读取本地副本（本地被清除后即为空）。 */
    fun reload() {
        // Bumped so that a refresh already in flight does not overwrite the reloaded list.
        writes++
        _items.value = load()
        onChange()
    }

    private fun load(): List<T> = LocalJsonStore.readList(name, type, LocalJsonStore.Scope.USER)

    // Persists before publishing, so collectors and later load calls see the same list.
    private fun store(list: List<T>) {
        LocalJsonStore.writeList(name, list, LocalJsonStore.Scope.USER)
        _items.value = list
        onChange()
    }

    companion object {
        /** 已创建的集合，供 [LocalDataCleaner] 清空。 */
        val all = mutableListOf<CloudCollection<*>>()
    }
}
