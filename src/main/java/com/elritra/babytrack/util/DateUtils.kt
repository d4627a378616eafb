/*
 * Date helpers for grouping records and showing ages, all in the device's default time zone. Day
 * comparisons use yyyy-MM-dd strings from format, and age math combines calendar fields with
 * midnight-to-midnight spans.
 */
package com.elritra.babytrack.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    const val DAY_MS = 86_400_000L

    fun dayKey(ms: Long): String = format("yyyy-MM-dd", ms)

    fun timeText(ms: Long): String = format("HH:mm", ms)

    fun isSameDay(a: Long, b: Long): Boolean = dayKey(a) == dayKey(b)

    fun startOfDay(ms: Long): Long = Calendar.getInstance().apply {
        timeInMillis = ms
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** 今天 / 昨天 / M月d日 周X */
    fun groupTitle(ts: Long, now: Long = System.currentTimeMillis()): String = when (dayKey(ts)) {
        dayKey(now) -> "今天"
        // One millisecond before today's midnight falls in yesterday, so its key is yesterday's
        // key.
        dayKey(startOfDay(now) - 1) -> "昨天"
        else -> format("M月d日", ts) + " 周" + "日一二三四五六"[Calendar.getInstance().apply { timeInMillis = ts }.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun startOfYearMonth(year: Int, month: Int): Long = Calendar.getInstance().apply {
        // clear() drops the time fields, which gives midnight of the 1st. The month arrives
        // 1-based and is passed to Calendar 0-based.
        clear()
        set(year, month - 1, 1)
    }.timeInMillis

    /** 出生到今天的整月数（未满一月为 0）。 */
    fun ageMonths(birthday: Long, now: Long = System.currentTimeMillis()): Int {
        val b = Calendar.getInstance().apply { timeInMillis = birthday }
        val n = Calendar.getInstance().apply { timeInMillis = now }
        var months = (n.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + n.get(Calendar.MONTH) - b.get(Calendar.MONTH)
        // Example: birth month index 0, day 15; now month index 2, day 10, same year. That gives 2
        // − 0 = 2, and since 10 < 15 it drops to 1.
        if (n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) months--
        return months.coerceAtLeast(0)
    }

    /** 出生当天算第 1 天；未设置生日为 0。 */
    fun daysSince(birthday: Long, now: Long = System.currentTimeMillis()): Int =
        if (birthday <= 0L) 0 else ((startOfDay(now) - startOfDay(birthday) + DAY_MS / 2) / DAY_MS + 1).toInt().coerceAtLeast(0)

    /** 宝宝年龄文字：X岁Y个月 / Y个月Z天 / Z天。 */
    fun ageText(birthday: Long, now: Long = System.currentTimeMillis()): String {
        if (birthday <= 0L) return "--"
        val months = ageMonths(birthday, now)
        val monthStart = Calendar.getInstance().apply { timeInMillis = birthday; add(Calendar.MONTH, months) }.timeInMillis
        // Days are counted from the latest monthly birthday. Adding half a day before dividing
        // rounds to the nearest whole day, so a span an hour short or long of whole days still
        // counts correctly.
        val days = ((startOfDay(now) - startOfDay(monthStart) + DAY_MS / 2) / DAY_MS).toInt()
        return when {
            // 14 months give 1岁2个月; exactly 12 months give 1岁 with no month part.
            months >= 12 -> "${months / 12}岁" + if (months % 12 > 0) "${months % 12}个月" else ""
            months > 0 -> "${months}个月${days}天"
            else -> "${days}天"
        }
    }

    fun dateText(ms: Long): String = format("yyyy-MM-dd", ms)

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * callers.
     */
    private fun format(pattern: String, ms: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(ms))
}
