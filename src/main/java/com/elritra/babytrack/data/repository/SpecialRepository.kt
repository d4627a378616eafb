/*
 * Filters the specials collection by the current baby on every read; saves reach the server before
 * the local copy, and no flow is exposed.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.SpecialRecord

/** 成长页的特殊记录（存钱罐 / 预付卡 / 积分），按当前宝宝取。 */
object SpecialRepository {

    private val store = CloudCollection("specials", SpecialRecord::class.java, { it.id })

    fun all(): List<SpecialRecord> {
        val babyId = BabyRepository.currentId()
        return store.items.value.filter { it.babyId == babyId }
    }

    suspend fun save(record: SpecialRecord): Result<Unit> = store.save(record)

    suspend fun refresh(): Result<Unit> = store.refresh()
}
