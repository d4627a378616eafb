/*
 * Works out today's quest list by merging quest ids ticked by hand with checks against today's
 * records from RecordRepository. The manual ids are saved as a JSON list under a global key. Each
 * public call first runs ensureDay, which resets that list whenever the day of nowMillis differs
 * from the stored day key, so ticks from an earlier day never count. progress then marks each
 * Quest as done if it was ticked or if auto-detected.
 */
package com.elritra.babytrack.data.repository

import com.google.gson.reflect.TypeToken
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.source.LocalJsonStore
import com.elritra.babytrack.util.DateUtils
import com.elritra.babytrack.util.MMKVStore

/**
 * 今日小任务：根据当天记录自动判定完成，也可手动勾选。
 * 手动勾选的任务 id 按天保存，跨天时清空。全部本地计算。
 * 代码侧 [Quest.titleRes] 给出标题资源 id。
 */
object DailyQuestRepository {

    enum class Quest(val id: String) {
        FEED("feed"), DIARY("diary"), PHOTO("photo"), BONUS("bonus");

        fun titleRes(): Int = when (this) {
            FEED -> R.string.home_quest_feed
            DIARY -> R.string.home_quest_diary
            PHOTO -> R.string.home_quest_photo
            BONUS -> R.string.home_quest_bonus
        }
    }

    /**
     * autoDone reports the record-based result alone, while done also counts a manual tick.
     */
    data class QuestProgress(val quest: Quest, val done: Boolean, val autoDone: Boolean)

    private const val KEY_DAY = "quest_day"
    private const val KEY_MANUAL = "quest_manual"

    fun progress(nowMillis: Long = System.currentTimeMillis()): List<QuestProgress> {
        ensureDay(nowMillis)
        val manual = readManualIds()
        return Quest.values().map { quest ->
            val auto = isAutoDone(quest, nowMillis)
            // A ticked quest stays done with no matching record; for example, a ticked DIARY with
            // no diary today gives done true and autoDone false.
            QuestProgress(quest, done = manual.contains(quest.id) || auto, autoDone = auto)
        }
    }

    fun completedCount(nowMillis: Long = System.currentTimeMillis()): Int =
        progress(nowMillis).count { it.done }

    fun toggleManual(quest: Quest, nowMillis: Long = System.currentTimeMillis()) {
        ensureDay(nowMillis)
        val set = readManualIds().toMutableSet()
        // Unticking only removes the manual id, so a quest that its records satisfy still shows as
        // done.
        if (set.contains(quest.id)) set.remove(quest.id) else set.add(quest.id)
        persistManual(set)
    }

    fun markManualDone(quest: Quest, nowMillis: Long = System.currentTimeMillis()) {
        ensureDay(nowMillis)
        val set = readManualIds().toMutableSet()
        set.add(quest.id)
        persistManual(set)
    }

    private fun ensureDay(nowMillis: Long) {
        val day = DateUtils.dayKey(nowMillis)
        // The empty default makes the very first call count as a new day, which saves the day and
        // an empty manual list.
        if (LocalJsonStore.readString(KEY_DAY, "", LocalJsonStore.Scope.GLOBAL) != day) {
            LocalJsonStore.writeString(KEY_DAY, day, LocalJsonStore.Scope.GLOBAL)
            persistManual(emptySet())
        }
    }

    private fun readManualIds(): Set<String> {
        val raw = MMKVStore.getString(LocalJsonStore.fullKey(KEY_MANUAL, LocalJsonStore.Scope.GLOBAL))
        if (raw.isEmpty()) return emptySet()
        return try {
            val type = object : TypeToken<List<String>>() {}.type
            (LocalJsonStore.gson().fromJson<List<String>>(raw, type) ?: emptyList()).toSet()
        } catch (e: Exception) {
            // Stored text that cannot be parsed is treated as no manual ticks instead of failing.
            emptySet()
        }
    }

    private fun persistManual(ids: Set<String>) {
        MMKVStore.putString(LocalJsonStore.fullKey(KEY_MANUAL, LocalJsonStore.Scope.GLOBAL),
            LocalJsonStore.gson().toJson(ids.toList()))
    }

    /** 基于当天记录自动判定的完成项（与手动勾选取并集）。 */
    private fun isAutoDone(quest: Quest, nowMillis: Long): Boolean {
        return when (quest) {
            Quest.FEED -> RecordRepository.todayFeedCount(nowMillis) > 0
            // A diary counts only with at least 15 characters after trimming; "  hello  " trims to
            // 5 and does not qualify.
            Quest.DIARY -> RecordRepository.records.value.any {
                DateUtils.isSameDay(it.timestamp, nowMillis) && it.type == RecordType.DIARY &&
                        it.content.trim().length >= 15
            }
            Quest.PHOTO -> RecordRepository.records.value.any {
                DateUtils.isSameDay(it.timestamp, nowMillis) && it.mediaPaths.isNotEmpty()
            }
            // BONUS needs three or more records today, of any type.
            Quest.BONUS -> RecordRepository.todayRecordCount(nowMillis) >= 3
        }
    }
}
