/*
 * Renders the growth page from GrowthViewModel.state: baby card, a calendar of the current month,
 * a week or month board with four collapsible charts, special records, a milestone timeline and
 * age-based suggestions. The view model also serves as the SyncViewModel, so SyncFragment drives
 * its refresh and overlay. Meanwhile this fragment collects state while started and redraws
 * everything on each emission. selectedDay is the only view state kept here; calendar taps change
 * it and redraw just the day section. Opening the record editor and adding special records both
 * pass through requireLogin.
 */
package com.elritra.babytrack.ui.growth

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.model.SpecialRecord
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.SpecialRepository
import com.elritra.babytrack.data.repository.SuggestionRepository
import com.elritra.babytrack.databinding.FragmentGrowthBinding
import com.elritra.babytrack.databinding.ItemSpecialRecordBinding
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.elritra.babytrack.util.DateUtils
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 成长页：宝宝卡片 -> 成长日历 -> 数据看板（本周 / 本月，四个可折叠图表面板）-> 特殊记录
 * -> 里程碑时间轴 -> 月龄建议。
 */
class GrowthFragment : SyncFragment() {

    /**
     * Returns the same instance as viewModel, so the base class's refresh and overlay act on this
     * page's data.
     */
    override val syncViewModel: SyncViewModel get() = viewModel

    private val viewModel: GrowthViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws.
     */
    private var _binding: FragmentGrowthBinding? = null
    private val binding get() = _binding!!

    /** 日历上选中的是当月第几天。 */
    private var selectedDay = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGrowthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts at today's day of month. Because it is reset here, a rebuilt view drops the
        // earlier selection.
        selectedDay = dayOfMonth(viewModel.state.value.now)
        with(binding) {
            headerCalendar.setTitle(getString(R.string.growth_header_calendar))
            headerBoard.setTitle(getString(R.string.growth_header_board))
            headerSpecial.setTitle(getString(R.string.growth_header_special))
            headerTimeline.setTitle(getString(R.string.growth_header_timeline))
            headerSuggestion.setTitle(getString(R.string.growth_header_suggestion))
            tvGrowthGuestLogin.setOnClickListener { launchLogin() }
            btnShareGrowth.setOnClickListener { share() }
            segmentPeriod.setup(listOf(getString(R.string.growth_period_week), getString(R.string.growth_period_month)))
            // The segment index is used as the Period ordinal, so the two labels must follow the
            // enum's order.
            segmentPeriod.selectSegment(viewModel.state.value.range.period.ordinal)
            segmentPeriod.onSegmentSelected = { viewModel.setPeriod(GrowthViewModel.Period.values()[it]) }
            listOf(headerFeed to arrowFeed, headerSleep to arrowSleep, headerHw to arrowHw, headerHealth to arrowHealth)
                .forEach { (header, arrow) ->
                    arrow.rotation = 90f
                    // The header's parent is taken as the panel, with the header as its first
                    // child.
                    header.setOnClickListener { togglePanel(header.parent as LinearLayout, arrow) }
                }
            listOf(chartFeed, chartGrowth, chartTemp, chartSleep).forEach { it.setNoDataText(getString(R.string.growth_no_data)) }
            btnChartHw.setOnClickListener { openEditor(RecordType.GROWTH) }
            btnChartHealth.setOnClickListener { openEditor(RecordType.TEMPERATURE) }
            // Only the day section is redrawn, using the latest state value.
            calendar.onDaySelected = { day ->
                selectedDay = day
                renderDay(viewModel.state.value)
            }
            btnSpecialPiggy.setOnClickListener { showSpecials(SpecialRecord.Kind.PIGGY, btnSpecialPiggy.text) }
            btnSpecialPrepaid.setOnClickListener { showSpecials(SpecialRecord.Kind.PREPAID, btnSpecialPrepaid.text) }
            btnSpecialScore.setOnClickListener { showSpecials(SpecialRecord.Kind.SCORE, btnSpecialScore.text) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /** 面板标题行之外的内容随点击显示 / 收起，箭头展开时朝下。 */
    private fun togglePanel(panel: LinearLayout, arrow: ImageView) {
        // open is the new state: 0° marks a collapsed panel, so the tap shows it. For example, the
        // first tap after setup finds 90°, hides every child after the header and sets 0°.
        val open = arrow.rotation == 0f
        for (i in 1 until panel.childCount) panel.getChildAt(i).isVisible = open
        arrow.rotation = if (open) 90f else 0f
    }

    private fun render(s: GrowthViewModel.GrowthState) = with(binding) {
        val baby = s.baby
        tvGrowthCardTitle.text = baby?.nickname ?: getString(R.string.growth_title)
        tvGrowthCardAge.text = baby?.let { DateUtils.ageText(it.birthday, s.now) }.orEmpty()
        // Login is read from AuthGuard on each render, not from state.
        tvGrowthGuestLogin.isVisible = !AuthGuard.isLoggedIn()

        tvPeriodRange.text = rangeText(s.range)
        tvFeedCount.text = s.feedCount.toString()
        tvSleepHours.text = num(s.sleepHours)
        tvMilestoneCount.text = s.milestoneCount.toString()

        // The list index is the x value, so the chart's x axis counts positions in the list from
        // daily.
        val feedMl = s.daily(RecordType.FEED) { it.amountMl }
        // The average is the total over range.days. For example, 840 ml over a 7-day week shows
        // 120.
        tvFeedDesc.text = getString(R.string.growth_feed_desc, s.feedCount, num(feedMl.sum()), num(feedMl.sum() / s.range.days))
        chartFeed.setData(LineData(lineSet(feedMl.mapIndexed { i, v -> Entry(i.toFloat(), v.toFloat()) }, R.string.type_feed, RecordType.FEED.colorRes)))

        // Minutes become hours before charting; for example, 90 minutes plots as 1.5.
        val sleepHours = s.daily(RecordType.SLEEP) { it.sleepMinutes / 60.0 }
        tvSleepDesc.text = getString(R.string.growth_sleep_desc, num(s.sleepHours), num(s.sleepHours / s.range.days))
        chartSleep.setData(BarData(BarDataSet(sleepHours.mapIndexed { i, v -> BarEntry(i.toFloat(), v.toFloat()) }, getString(R.string.type_sleep))
            .apply { setColor(ContextCompat.getColor(requireContext(), RecordType.SLEEP.colorRes)) }))

        // Height, weight and temperature are placed at their time within the period, in days from its start.
        val x = { ts: Long -> (ts - s.range.start) / DateUtils.DAY_MS.toFloat() }
        // x gives days since range.start, so a reading taken 36 hours in plots at 1.5. The
        // description uses the last entry returned, or the empty text when there are none.
        val growth = s.inRange(RecordType.GROWTH)
        tvHwDesc.text = growth.lastOrNull()?.let { getString(R.string.growth_hw_desc, num(it.heightCm), num(it.weightKg)) }
            ?: getString(R.string.growth_hw_empty)
        // Height and weight are two sets in one chart, both on the chart's default axis.
        chartGrowth.setData(LineData(
            lineSet(growth.map { Entry(x(it.timestamp), it.heightCm.toFloat()) }, R.string.growth_set_height, RecordType.GROWTH.colorRes),
            lineSet(growth.map { Entry(x(it.timestamp), it.weightKg.toFloat()) }, R.string.growth_set_weight, R.color.brand_primary),
        ))

        val temps = s.inRange(RecordType.TEMPERATURE)
        // Vaccines are counted over all records in state, not only those in the period.
        val vaccines = s.records.count { it.type == RecordType.VACCINE }
        tvHealthDesc.text = getString(R.string.growth_health_desc, temps.size,
            temps.maxOfOrNull { it.temperature }?.let { num(it) } ?: "--", vaccines, GrowthViewModel.VACCINE_PLAN)
        chartTemp.setData(LineData(lineSet(temps.map { Entry(x(it.timestamp), it.temperature.toFloat()) }, R.string.type_temperature, RecordType.TEMPERATURE.colorRes)))
        // An integer percent capped at 100. For example, 5 vaccines against a plan of 20 gives 25.
        progressVaccine.progress = (vaccines * 100 / GrowthViewModel.VACCINE_PLAN).coerceAtMost(100)

        // Redrawn with every state so the calendar marks and the day's list follow new records.
        renderDay(s)

        // The timeline and the suggestions are rebuilt from scratch on each render.
        llTimeline.removeAllViews()
        if (s.milestones.isEmpty()) llTimeline.addView(textRow(getString(R.string.growth_timeline_empty)))
        s.milestones.forEach { llTimeline.addView(textRow("${DateUtils.dateText(it.date)}  ${it.title}")) }

        // With no baby there are no tips and the section hides. Otherwise the baby's age in months
        // at s.now is passed with SUGGESTION_LIMIT.
        val tips = baby?.let { SuggestionRepository.forAgeMonths(DateUtils.ageMonths(it.birthday, s.now), SUGGESTION_LIMIT) }.orEmpty()
        llSuggestion.isVisible = tips.isNotEmpty()
        llSuggestionCard.removeAllViews()
        tips.forEach { llSuggestionCard.addView(textRow(getString(R.string.growth_suggestion_text, it.category, it.focus, it.practice, it.caution))) }
    }

    /** 日历（当前月，有记录的日子标记）与选中日的记录。 */
    private fun renderDay(s: GrowthViewModel.GrowthState) = with(binding) {
        // The day key is read as a year-month-day string: its first seven characters give the year
        // and month, and its last two give the day.
        val month = DateUtils.dayKey(s.now).take(7)
        // Only records in the month of s.now are marked, as day numbers; for example, a key ending
        // "-07" marks day 7.
        val marked = s.records.map { DateUtils.dayKey(it.timestamp) }.filter { it.startsWith(month) }.map { it.takeLast(2).toInt() }.toSet()
        calendar.setMonth(month.take(4).toInt(), month.takeLast(2).toInt(), marked, selectedDay)
        // Zero-padded to match dayKey, so day 5 becomes the month prefix plus "-05".
        val key = "%s-%02d".format(month, selectedDay)
        val records = s.records.filter { DateUtils.dayKey(it.timestamp) == key }.sortedBy { it.timestamp }
        // toInt drops the month's leading zero in the title.
        tvSelectedDayTitle.text = getString(R.string.growth_day_title, "${month.takeLast(2).toInt()}月${selectedDay}日", records.size)
        llSelectedDayRecords.removeAllViews()
        if (records.isEmpty()) llSelectedDayRecords.addView(textRow(getString(R.string.growth_day_empty)))
        records.forEach { r ->
            llSelectedDayRecords.addView(textRow("${DateUtils.timeText(r.timestamp)}  ${r.displayTitle(getString(r.type.labelRes))}").apply {
                // A tap opens the editor for that record's type and id, behind login.
                setOnClickListener { openEditor(r.type, r.id) }
            })
        }
    }

    private fun lineSet(entries: List<Entry>, labelRes: Int, colorRes: Int) =
        LineDataSet(entries, getString(labelRes)).apply { setColor(ContextCompat.getColor(requireContext(), colorRes)) }

    /**
     * A plain text row used for the timeline, suggestions, day records and empty messages.
     */
    private fun textRow(text: String) = TextView(requireContext()).apply {
        this.text = text
        setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
        setPadding(0, pad, 0, pad)
    }

    /**
     * A null recordId opens the editor for a new record.
     */
    private fun openEditor(type: RecordType, recordId: String? = null) {
        requireLogin { startActivity(RecordEditActivity.createIntent(requireContext(), type, recordId)) }
    }

    /** 列出某类特殊记录，"添加"先过登录。 */
    private fun showSpecials(kind: SpecialRecord.Kind, label: CharSequence) {
        // Built fresh from SpecialRepository.all() each time the dialog opens, newest first.
        val list = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val pad = resources.getDimensionPixelSize(R.dimen.spacing_lg)
            setPadding(pad, pad, pad, 0)
        }
        val items = SpecialRepository.all().filter { it.kind == kind }.sortedByDescending { it.timestamp }
        if (items.isEmpty()) list.addView(textRow(getString(R.string.growth_special_empty)))
        items.forEach { r ->
            ItemSpecialRecordBinding.inflate(layoutInflater, list, true).apply {
                tvSpecialTitle.text = r.title
                tvSpecialValue.text = num(r.amount)
                tvSpecialSummary.text = DateUtils.dateText(r.timestamp)
            }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(label)
            .setView(list)
            .setPositiveButton(R.string.growth_special_add) { _, _ -> requireLogin { showAddSpecial(kind, label) } }
            .setNegativeButton(R.string.common_close, null)
            .show()
    }

    private fun showAddSpecial(kind: SpecialRecord.Kind, label: CharSequence) {
        // Inflated with no parent because the dialog hosts it.
        val form = layoutInflater.inflate(R.layout.dialog_growth_special, null)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(label)
            .setView(form)
            .setPositiveButton(R.string.common_save, null)
            .setNegativeButton(R.string.common_cancel, null)
            .show()
        // Set after show() so that a refused input keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Anything that does not parse as a Double, empty input included, shows a toast and
            // keeps the dialog open.
            val amount = form.findViewById<EditText>(R.id.et_special_amount).text.toString().toDoubleOrNull()
            if (amount == null) {
                Toast.makeText(requireContext(), R.string.growth_special_amount_required, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A blank title falls back to the dialog label.
            val title = form.findViewById<EditText>(R.id.et_special_title).text.toString().trim().ifBlank { label.toString() }
            // Tied to the current baby and stamped with GrowthViewModel.now().
            val record = SpecialRecord(UUID.randomUUID().toString(), BabyRepository.currentId(), kind, title, amount, GrowthViewModel.now())
            viewLifecycleOwner.lifecycleScope.launch {
                // The dialog closes only on success. On failure it stays open with the input kept.
                SpecialRepository.save(record)
                    .onSuccess {
                        dialog.dismiss()
                        Toast.makeText(requireContext(), R.string.growth_saved, Toast.LENGTH_SHORT).show()
                        // Reopens the list so the new record shows.
                        showSpecials(kind, label)
                    }
                    .onFailure { Toast.makeText(requireContext(), R.string.growth_save_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    private fun share() {
        val s = viewModel.state.value
        // Title and age are read from the bound views, so sharing reflects the last render.
        val text = getString(R.string.growth_share_text, binding.tvGrowthCardTitle.text, binding.tvGrowthCardAge.text,
            rangeText(s.range), s.feedCount, num(s.sleepHours), s.milestoneCount)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.growth_share_chooser)))
    }

    /**
     * end is treated as exclusive; end - 1 shows the last day inside the range.
     */
    private fun rangeText(r: GrowthViewModel.Range): String {
        val f = SimpleDateFormat("M月d日", Locale.CHINA)
        return getString(R.string.growth_range, f.format(Date(r.start)), f.format(Date(r.end - 1)))
    }

    /**
     * The day of month comes from the day key's last two characters.
     */
    private fun dayOfMonth(ms: Long) = DateUtils.dayKey(ms).takeLast(2).toInt()

    /** 整数不带小数，其余保留一位。 */
    private fun num(v: Double) = if (v % 1.0 == 0.0) v.toLong().toString() else "%.1f".format(v)

    private companion object {
        const val SUGGESTION_LIMIT = 3
    }
}
