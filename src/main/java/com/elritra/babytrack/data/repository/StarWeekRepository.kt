/*
 * Turns stored baby records into a 0-3 star score per day and lays the scores out over the
 * Monday-to-Sunday week holding a given time, or the week before it. Each week builder walks back
 * to a Monday, zeroes its time with midnight, then steps forward one calendar day at a time and
 * asks scoreForDay for each day. todayGoals and lastWeekSummary count the same three record
 * buckets the score uses: feed, sleep and everything else.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.util.DateUtils
import com.elritra.babytrack.util.MMKVStore
import java.util.Calendar

object StarWeekRepository {

    /**
     * One week cell, holding the local-midnight start of the day, its star score and the weekday
     * label from the Monday-first list.
     */
    data class DayStar(
        val dayStartMillis: Long,
        val score: Int,   // 0-3
        val label: String
    )

    private const val KEY_CUSTOM_NOTE = "star_week_custom_note"

    fun customNote(): String = MMKVStore.getString(KEY_CUSTOM_NOTE, "")

    fun saveCustomNote(note: String) {
        // Only the first 12 characters are stored, so a longer note is cut rather than rejected.
        MMKVStore.putString(KEY_CUSTOM_NOTE, note.take(12))
    }

    fun currentWeekDays(nowMillis: Long = System.currentTimeMillis()): List<DayStar> {
        val cal = Calendar.getInstance().apply {
            timeInMillis = nowMillis
            firstDayOfWeek = Calendar.MONDAY
        }
        
        // Back to Monday
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        
        // midnight changes cal in place and returns its millis, so monday is local 00:00 of that
        // Monday.
        val monday = cal.midnight()
        val labels = listOf("一", "二", "三", "四", "五", "六", "日")
        
        // Offsets 0..6 run Monday to Sunday, matching the label order; each day start is a calendar
        // day step from monday, so a clock change keeps it on local midnight.
        return (0..6).map { offset ->
            val dayStart = Calendar.getInstance().apply { timeInMillis = monday; add(Calendar.DAY_OF_MONTH, offset) }.timeInMillis
            DayStar(
                dayStartMillis = dayStart,
                score = scoreForDay(dayStart),
                label = labels[offset]
            )
        }
    }

    /**
     * Gives one star each for any FEED record, any SLEEP record and any record of another type on
     * that day; two feeds plus one other record score 2. Every call scans all stored records.
     */
    fun scoreForDay(dayStartMillis: Long): Int {
        val records = RecordRepository.all().filter { 
            DateUtils.isSameDay(it.timestamp, dayStartMillis)
        }
        var score = 0
        if (records.any { it.type == RecordType.FEED }) score++
        if (records.any { it.type == RecordType.SLEEP }) score++
        if (records.any { it.type != RecordType.FEED && it.type != RecordType.SLEEP }) score++
        return score
    }

    data class TodayGoal(
        val type: RecordType?,
        val done: Boolean,
        val count: Int
    )

    /**
     * Returns three goals in the fixed order feed, sleep, other; the null type stands for all
     * remaining record types, and done is just count > 0.
     */
    fun todayGoals(nowMillis: Long = System.currentTimeMillis()): List<TodayGoal> {
        val records = RecordRepository.todayRecords(nowMillis)
        val feeds = records.count { it.type == RecordType.FEED }
        val sleeps = records.count { it.type == RecordType.SLEEP }
        val other = records.count { it.type != RecordType.FEED && it.type != RecordType.SLEEP }
        return listOf(
            TodayGoal(RecordType.FEED, feeds > 0, feeds),
            TodayGoal(RecordType.SLEEP, sleeps > 0, sleeps),
            TodayGoal(null, other > 0, other)
        )
    }

    fun lastWeekDays(nowMillis: Long = System.currentTimeMillis()): List<DayStar> {
        val cal = Calendar.getInstance().apply {
            timeInMillis = nowMillis
            firstDayOfWeek = Calendar.MONDAY
        }
        // Move to last Monday
        cal.add(Calendar.WEEK_OF_YEAR, -1)
        // Stepping back a week before seeking Monday lands on the previous week's Monday: from a
        // Wednesday it goes to last Wednesday, then two days back, and from a Monday the loop does
        // not run.
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        val monday = cal.midnight()
        val labels = listOf("一", "二", "三", "四", "五", "六", "日")
        return (0..6).map { offset ->
            val dayStart = Calendar.getInstance().apply { timeInMillis = monday; add(Calendar.DAY_OF_MONTH, offset) }.timeInMillis
            DayStar(
                dayStartMillis = dayStart,
                score = scoreForDay(dayStart),
                label = labels[offset]
            )
        }
    }

    data class LastWeekSummary(
        val totalStars: Int,
        val feedDays: Int,
        val sleepDays: Int
    )

    /**
     * Adds last week's seven scores, giving 0 to 21, and counts days with at least one FEED or
     * SLEEP record, each day counted once however many records it has.
     */
    fun lastWeekSummary(nowMillis: Long = System.currentTimeMillis()): LastWeekSummary {
        val cal = Calendar.getInstance().apply {
            timeInMillis = nowMillis
            firstDayOfWeek = Calendar.MONDAY
        }
        cal.add(Calendar.WEEK_OF_YEAR, -1)
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        val monday = cal.midnight()
        var total = 0
        var feedDays = 0
        var sleepDays = 0
        for (offset in 0..6) {
            val dayStart = Calendar.getInstance().apply { timeInMillis = monday; add(Calendar.DAY_OF_MONTH, offset) }.timeInMillis
            total += scoreForDay(dayStart)
            if (RecordRepository.all().any { DateUtils.isSameDay(it.timestamp, dayStart) && it.type == RecordType.FEED }) feedDays++
            if (RecordRepository.all().any { DateUtils.isSameDay(it.timestamp, dayStart) && it.type == RecordType.SLEEP }) sleepDays++
        }
        return LastWeekSummary(total, feedDays, sleepDays)
    }

    /**
     * Clears hour, minute, second and millisecond on the receiver itself, so the calendar keeps
     * the changed time.
     */
    private fun Calendar.midnight(): Long {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        return timeInMillis
    }
}
