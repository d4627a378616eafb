/*
 * Changes to profiles and to settings both go through onCurrentChanged, which recomputes
 * currentBaby and republishes RecordRepository's filtered list.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.BabyProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 宝宝档案；当前宝宝记在设置里，没有记录时取第一个。 */
object BabyRepository {

    private const val KEY_CURRENT = "current_baby"

    private val store = CloudCollection("babies", BabyProfile::class.java, { it.id }) { onCurrentChanged() }

    val babies: StateFlow<List<BabyProfile>> = store.items

    private val _currentBaby = MutableStateFlow(current())
    /** 当前宝宝，切换或档案变化时更新。 */
    val currentBaby: StateFlow<BabyProfile?> = _currentBaby.asStateFlow()

    fun all(): List<BabyProfile> = babies.value

    fun current(): BabyProfile? {
        val id = SettingsRepository.value(KEY_CURRENT)
        return all().find { it.id == id } ?: all().firstOrNull()
    }

    /**
     * Empty string when there are no profiles; the per-baby filters elsewhere then match only
     * items whose babyId is empty.
     */
    fun currentId(): String = current()?.id.orEmpty()

    /**
     * Only saves the setting; SettingsRepository's change callback then calls onCurrentChanged, so
     * currentBaby changes only after the server accepts the write.
     */
    suspend fun switchTo(id: String): Result<Unit> = SettingsRepository.put(KEY_CURRENT, id)

    suspend fun save(profile: BabyProfile): Result<Unit> = store.save(profile)

    suspend fun refresh(): Result<Unit> = store.refresh()

    internal fun onCurrentChanged() {
        _currentBaby.value = current()
        RecordRepository.publish()
    }
}
