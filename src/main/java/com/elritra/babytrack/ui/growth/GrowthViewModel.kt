/*
 * Builds the growth screen's state from the record stream, the selected period and the sync state,
 * and recomputes the whole GrowthState whenever any of them emits. Each build reads the current
 * time through the replaceable now, derives a Range for this week or this month, and reads the
 * current baby and the milestones straight from their repositories. GrowthState then answers the
 * chart and summary queries by filtering the full record list against that range.
 */
package com.elritra.babytrack.ui.growth

import androidx.lifecycle.viewModelScope
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.Milestone
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.MilestoneRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import java.util.Calendar

/** 成长页：当前宝宝、所选周期（本周 / 本月）内的记录与里程碑。 */
class GrowthViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.GROWTH

    enum class Period { WEEK, MONTH }

    /** 统计区间 [start, end)，共 [days] 天。 */
    data class Range(val period: Period, val start: Long, val end: Long, val days: Int) {
        /**
         * The range is half-open, so a record stamped exactly at end belongs to the next period,
         * not this one.
         */
        operator fun contains(ts: Long) = ts in start until end

        // Half a day absorbs a daylight-saving hour between start and the record's day.
        fun dayIndex(ts: Long) = ((DateUtils.startOfDay(ts) - start + DateUtils.DAY_MS / 2) / DateUtils.DAY_MS).toInt()
    }

    data class GrowthState(
        val now: Long,
        val range: Range,
        val baby: BabyProfile? = null,
        /** 当前宝宝的全部记录，新的在前。 */
        val records: List<BabyRecord> = emptyList(),
        /** 新的在前。 */
        val milestones: List<Milestone> = emptyList(),
    ) {
        /** 区间内某类记录，按时间先后。 */
        fun inRange(type: RecordType) = records.filter { it.type == type && it.timestamp in range }.sortedBy { it.timestamp }

        /** 区间内每天的合计（无记录的日子为 0）。 */
        fun daily(type: RecordType, value: (BabyRecord) -> Double): List<Double> {
            // There is one slot per day of the range, and days with no matching record stay 0.0.
            // For example, feeds of 120 and 90 on the range's second day give sums[1] = 210.0.
            val sums = DoubleArray(range.days)
            inRange(type).forEach { sums[range.dayIndex(it.timestamp)] += value(it) }
            return sums.toList()
        }

        val feedCount get() = inRange(RecordType.FEED).size
        /**
         * Minutes are summed before dividing, so 90 and 150 minutes give 4.0 hours.
         */
        val sleepHours get() = inRange(RecordType.SLEEP).sumOf { it.sleepMinutes } / 60.0
        val milestoneCount get() = milestones.count { it.date in range }
    }

    /**
     * Starts at WEEK. Changing it through setPeriod makes combine run build again with the new
     * range.
     */
    private val period = MutableStateFlow(Period.WEEK)

    // The sync state is combined in so that specials and milestones are re-read once a refresh ends.
    val state: StateFlow<GrowthState> = combine(RecordRepository.records, period, syncState) { records, p, _ -> build(records, p) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, build(RecordRepository.all(), Period.WEEK))

    fun setPeriod(p: Period) {
        period.value = p
    }

    private fun build(records: List<BabyRecord>, p: Period): GrowthState {
        val time = now()
        // The time is read once per build, so the range moves with the clock only when some input
        // emits. Milestones are sorted newest first here because GrowthState documents that order.
        return GrowthState(time, range(p, time), BabyRepository.current(), records, MilestoneRepository.all().sortedByDescending { it.date })
    }

    companion object {
        /** 计划接种的疫苗针数（进度条的分母）。 */
        const val VACCINE_PLAN = 10

        /** 当前时间（测试可替换）。 */
        internal var now: () -> Long = { System.currentTimeMillis() }

        /** 本周（周一开头）或本月的区间。 */
        fun range(period: Period, now: Long): Range {
            val cal = Calendar.getInstance().apply { timeInMillis = DateUtils.startOfDay(now) }
            // This backs up to Monday. DAY_OF_WEEK is 2 on Monday and 1 on Sunday, so the step
            // back is (2+5)%7 = 0 days on Monday and (1+5)%7 = 6 days on Sunday.
            if (period == Period.WEEK) cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7))
            else cal.set(Calendar.DAY_OF_MONTH, 1)
            val start = cal.timeInMillis
            val days = if (period == Period.WEEK) 7 else cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            // The end comes from adding calendar days, not days times DAY_MS, so a 31-day month
            // ends on the first of the next month even across a clock change.
            cal.add(Calendar.DAY_OF_MONTH, days)
            return Range(period, start, cal.timeInMillis, days)
        }
    }
}
