/*
 * Keeps a store holding every baby's records and publishes a filtered, newest-first copy of it;
 * publish runs on store changes, once at init, and when BabyRepository reports a new current baby.
 * All queries read that published copy.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordCategory
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 记录：[records] 为当前宝宝的记录，新的在前。 */
object RecordRepository {

    private val store = CloudCollection("records", BabyRecord::class.java, { it.id }) { publish() }

    private val _records = MutableStateFlow<List<BabyRecord>>(emptyList())
    val records: StateFlow<List<BabyRecord>> = _records.asStateFlow()

    /**
     * Needed because the store callback fires only on later changes; without it, records would
     * stay empty until the first write or refresh.
     */
    init {
        publish()
    }

    internal fun publish() {
        val babyId = BabyRepository.currentId()
        // Records with equal timestamps keep their store order, because sortedByDescending is
        // stable.
        _records.value = store.items.value.filter { it.babyId == babyId }.sortedByDescending { it.timestamp }
    }

    fun all(): List<BabyRecord> = records.value

    fun get(id: String): BabyRecord? = all().find { it.id == id }

    fun search(keyword: String, category: RecordCategory): List<BabyRecord> =
        RecordGrouper.search(all(), keyword, category)

    fun todayRecords(now: Long = System.currentTimeMillis()): List<BabyRecord> =
        all().filter { DateUtils.isSameDay(it.timestamp, now) }

    fun todayFeedCount(now: Long = System.currentTimeMillis()): Int =
        todayRecords(now).count { it.type == RecordType.FEED }

    fun todayRecordCount(now: Long = System.currentTimeMillis()): Int = todayRecords(now).size

    suspend fun save(record: BabyRecord): Result<Unit> = store.save(record)

    suspend fun delete(id: String): Result<Unit> = store.delete(id)

    /**
     * Fails with NoSuchElementException when the id is not among the current baby's records, even
     * if another baby has a record with that id.
     */
    suspend fun toggleFavorite(id: String): Result<Unit> {
        val record = get(id) ?: return Result.failure(NoSuchElementException(id))
        return store.save(record.copy(favorite = !record.favorite))
    }

    suspend fun refresh(): Result<Unit> = store.refresh()
}
