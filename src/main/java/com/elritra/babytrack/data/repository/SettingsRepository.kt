/*
 * Each setting is a document whose id is its key; any change recomputes notifyWeekly and then
 * calls BabyRepository.onCurrentChanged, because the current baby id is also kept here.
 */
package com.elritra.babytrack.data.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 用户设置（云端 settings 集合，每项一个文档）与页签。 */
object SettingsRepository {

    data class Setting(val id: String = "", val value: String = "")

    private const val KEY_NOTIFY_WEEKLY = "notify_weekly"

    private val store = CloudCollection("settings", Setting::class.java, { it.id }) { onSettingsChanged() }

    /**
     * Stored as the strings "1" and "0"; a setting that was never saved reads as off.
     */
    private val _notifyWeekly = MutableStateFlow(value(KEY_NOTIFY_WEEKLY) == "1")
    val notifyWeekly: StateFlow<Boolean> = _notifyWeekly.asStateFlow()

    /**
     * Null when the key has never been saved or refreshed.
     */
    internal fun value(key: String): String? = store.items.value.find { it.id == key }?.value

    internal suspend fun put(key: String, value: String): Result<Unit> = store.save(Setting(key, value))

    suspend fun setNotifyWeekly(checked: Boolean): Result<Unit> = put(KEY_NOTIFY_WEEKLY, if (checked) "1" else "0")

    /** 默认页签加上记录里用过的页签。 */
    fun allTags(): List<String> = (SeedData.defaultTags() + RecordRepository.all().flatMap { it.tags }).distinct()

    suspend fun refresh(): Result<Unit> = store.refresh()

    private fun onSettingsChanged() {
        _notifyWeekly.value = value(KEY_NOTIFY_WEEKLY) == "1"
        BabyRepository.onCurrentChanged()
    }
}
