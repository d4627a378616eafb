/*
 * Decides whether a record's timestamp falls in the chosen range around now, using the device's
 * default calendar; matches is the only public entry point, and dayStart serves the YESTERDAY
 * case.
 */
package com.elritra.babytrack.ui.record

import com.elritra.babytrack.util.DateUtils
import java.util.Calendar

/** 记录页的日期筛选；本周 = 含 now 的周一到周日。 */
enum class RecordsDateFilter {
    ALL, TODAY, YESTERDAY, THIS_WEEK;

    fun matches(timestamp: Long, now: Long): Boolean = when (this) {
        ALL -> true
        TODAY -> DateUtils.isSameDay(timestamp, now)
        YESTERDAY -> DateUtils.isSameDay(timestamp, dayStart(now, -1))
        THIS_WEEK -> {
            val cal = Calendar.getInstance().apply { timeInMillis = DateUtils.startOfDay(now) }
            // Steps back from today's midnight at most six days. On a Sunday it walks back six
            // days to reach Monday; the end of the range is the following Monday's midnight, which
            // is excluded.
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) cal.add(Calendar.DAY_OF_MONTH, -1)
            val monday = cal.timeInMillis
            cal.add(Calendar.DAY_OF_MONTH, 7)
            timestamp >= monday && timestamp < cal.timeInMillis
        }
    }

    private fun dayStart(now: Long, offsetDays: Int): Long = Calendar.getInstance().apply {
        timeInMillis = DateUtils.startOfDay(now)
        add(Calendar.DAY_OF_MONTH, offsetDays)
    }.timeInMillis
}
