/*
 * Tests the growth screen hosted in SecondaryFragmentActivity: the baby card and guest link, the
 * week and month board, collapsible charts with their summaries, the calendar day list, special
 * record dialogs, suggestions and milestone timeline, sharing, and GrowthViewModel's period and
 * daily-sum math. GrowthViewModel.now is a shared clock that fixClock pins before each test and
 * resetClock restores after it, so every range, age and count is fixed. seed() logs in and writes
 * one baby, records and milestones placed around the pinned day. open() then launches the screen
 * and waits for its first sync to end before binding the view.
 */
package com.elritra.babytrack.ui.growth

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.Milestone
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.model.SpecialRecord
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.MilestoneRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SpecialRepository
import com.elritra.babytrack.data.repository.SuggestionRepository
import com.elritra.babytrack.databinding.FragmentGrowthBinding
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.common.SecondaryFragmentActivity
import com.elritra.babytrack.ui.growth.GrowthViewModel.Period
import com.elritra.babytrack.ui.login.LoginActivity
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.github.mikephil.charting.data.ChartData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class GrowthFragmentTest : AppTest() {

    /** Local time on the given day (2025, December unless told). */
    private fun at(day: Int, hour: Int = 0, month: Int = 12, year: Int = 2025) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, 0) }.timeInMillis

    @Before
    fun fixClock() {
        GrowthViewModel.now = { at(17, 12) } // a Wednesday: week 15–21 Dec
    }

    @After
    fun resetClock() {
        // now is static, so leaving it pinned would carry into other tests.
        GrowthViewModel.now = { System.currentTimeMillis() }
    }

    private fun seed() = runBlocking {
        login()
        // Born on the 1st of month 6 at 08:00; at the pinned 17th of month 12 that gives the "6
        // months 16 days" age.
        BabyRepository.save(BabyProfile("b1", "小米", at(1, 8, month = 6), "女")).getOrThrow()
        fun rec(type: RecordType, ts: Long, ml: Double = 0.0, min: Int = 0, temp: Double = 0.0) =
            BabyRecord(babyId = "b1", type = type, timestamp = ts, amountMl = ml, sleepMinutes = min, temperature = temp)
        // In the pinned week (15th–21st): feeds of 100 and 120 ml, a 600-minute sleep, one
        // temperature and the growth entry. The month also adds a 150 ml feed, a 120-minute sleep,
        // a temperature and a vaccine earlier in the month.
        listOf(
            rec(RecordType.FEED, at(17, 8), ml = 120.0), rec(RecordType.FEED, at(16, 8), ml = 100.0),
            rec(RecordType.FEED, at(10, 8), ml = 150.0), rec(RecordType.SLEEP, at(16, 13), min = 600),
            rec(RecordType.SLEEP, at(9, 13), min = 120), rec(RecordType.TEMPERATURE, at(16, 20), temp = 37.2),
            rec(RecordType.TEMPERATURE, at(8, 20), temp = 38.0), rec(RecordType.VACCINE, at(5, 10)),
            BabyRecord(babyId = "b1", type = RecordType.GROWTH, timestamp = at(15, 9), heightCm = 68.0, weightKg = 8.2),
        ).forEach { RecordRepository.save(it).getOrThrow() }
        // One milestone falls in the week (16th), one only in the month (3rd) and one in the
        // previous month.
        listOf(Milestone("m1", "b1", "", "抬头", at(20, month = 11)), Milestone("m2", "b1", "", "会翻身", at(16)),
            Milestone("m3", "b1", "", "会笑", at(3))).forEach { MilestoneRepository.save(it).getOrThrow() }
    }

    private lateinit var activity: SecondaryFragmentActivity

    private fun open(): FragmentGrowthBinding {
        // openGrowth needs a caller; a plain Activity is enough, and its next started intent is
        // used to build the real host.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get() // Home / Star week call it from their activity
        SecondaryFragmentActivity.openGrowth(caller)
        activity = Robolectric.buildActivity(SecondaryFragmentActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SyncFragment
        // Idle counts as not finished here, so the wait ends only after a sync has actually run.
        waitUntil("sync") { fragment.syncViewModel.syncState.value.let { it != SyncViewModel.SyncState.Loading && it != SyncViewModel.SyncState.Idle } }
        return FragmentGrowthBinding.bind(fragment.requireView())
    }

    private fun click(v: View) = v.performClick().also { idle() }

    private fun started() = shadowOf(activity).nextStartedActivity

    /**
     * Returns the y values of one data set in entry order.
     */
    private fun ys(data: ChartData<*>, set: Int = 0) = data.getDataSetByIndex(set).let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }

    /**
     * Every child of the layout must be a TextView or the cast fails.
     */
    private fun texts(ll: LinearLayout) = (0 until ll.childCount).map { (ll.getChildAt(it) as TextView).text.toString() }

    @Test
    fun babyCardAndGuestLink() {
        var b = open()
        assertTrue(b.tvGrowthGuestLogin.isShown)
        click(b.tvGrowthGuestLogin)
        assertEquals(LoginActivity::class.java.name, started().component?.className)
        seed()
        // The screen is opened again because the first one was built as a guest.
        b = open()
        assertEquals("小米", b.tvGrowthCardTitle.text.toString())
        assertEquals("6个月16天", b.tvGrowthCardAge.text.toString())
        assertFalse(b.tvGrowthGuestLogin.isShown)
    }

    @Test
    fun periodChangesBoard() {
        seed()
        val b = open()
        // Week board: range, 2 feeds, 600 minutes as 10 hours, 1 milestone.
        assertEquals(listOf("12月15日 - 12月21日", "2", "10", "1"),
            listOf(b.tvPeriodRange, b.tvFeedCount, b.tvSleepHours, b.tvMilestoneCount).map { it.text.toString() })
        // Segment child 1 is the month: 3 feeds, 600 + 120 = 720 minutes as 12 hours, and the
        // milestones on the 16th and 3rd.
        click(b.segmentPeriod.getChildAt(1))
        assertEquals(listOf("12月1日 - 12月31日", "3", "12", "2"),
            listOf(b.tvPeriodRange, b.tvFeedCount, b.tvSleepHours, b.tvMilestoneCount).map { it.text.toString() })
    }

    @Test
    fun panelsChartsAndEditors() {
        seed()
        val b = open()
        // Each header toggles its chart: the first click hides it and the second shows it again.
        listOf(b.headerFeed to b.chartFeed, b.headerSleep to b.chartSleep, b.headerHw to b.chartGrowth, b.headerHealth to b.chartTemp)
            .forEach { (header, chart) ->
                click(header)
                assertFalse(chart.isShown)
                click(header)
                assertTrue(chart.isShown)
            }
        // One point per day from the 15th to the 21st: 100 ml on the 16th, 120 ml on the 17th,
        // zero elsewhere.
        assertEquals(listOf(0f, 100f, 120f, 0f, 0f, 0f, 0f), ys(b.chartFeed.data))
        assertEquals(listOf(0f, 10f, 0f, 0f, 0f, 0f, 0f), ys(b.chartSleep.data))
        // The growth chart keeps height in data set 0 and weight in data set 1.
        assertEquals(listOf(68f, 8.2f), listOf(ys(b.chartGrowth.data, 0)[0], ys(b.chartGrowth.data, 1)[0]))
        assertEquals(listOf(37.2f), ys(b.chartTemp.data))
        // Daily averages divide by all 7 days: 220 / 7 = 31.4 ml and 10 / 7 = 1.4 hours.
        assertEquals("共 2 次，合计 220 ml，日均 31.4 ml", b.tvFeedDesc.text.toString())
        assertEquals("合计 10 小时，日均 1.4 小时", b.tvSleepDesc.text.toString())
        assertEquals("身高 68 cm，体重 8.2 kg", b.tvHwDesc.text.toString())
        // The only vaccine record lies outside the week yet counts as 1, so vaccine progress is
        // not limited to the period.
        assertEquals("体温 1 次，最高 37.2℃；疫苗 1/10 针", b.tvHealthDesc.text.toString())
        assertEquals(10, b.progressVaccine.progress)
        click(b.btnChartHw)
        assertEquals(RecordEditActivity::class.java.name, started().component?.className)
        click(b.btnChartHealth)
        assertEquals(RecordEditActivity::class.java.name, started().component?.className)
    }

    @Test
    fun calendarListsDayRecords() {
        seed()
        val b = open()
        // Calendar cells are tagged with their day number; the 16th and 5th have records, the 1st
        // has none.
        assertEquals(listOf(true, true, false), listOf(16, 5, 1).map { b.calendar.findViewWithTag<View>(it).isActivated })
        click(b.calendar.findViewWithTag(16))
        assertEquals("12月16日 · 3 条记录", b.tvSelectedDayTitle.text.toString())
        // The day's three records are listed by time with their type label.
        assertEquals(listOf("08:00  喂奶", "13:00  睡眠", "20:00  体温"), texts(b.llSelectedDayRecords))
        click(b.llSelectedDayRecords.getChildAt(0))
        assertEquals(RecordEditActivity::class.java.name, started().component?.className)
    }

    @Test
    fun specialRecordsListAndAdd() {
        seed()
        runBlocking {
            // One record per Kind, each with a title built from the kind and amount 5.0.
            SpecialRecord.Kind.values().forEach { SpecialRepository.save(SpecialRecord("s$it", "b1", it, "旧$it", 5.0, at(1))).getOrThrow() }
        }
        val b = open()
        // Buttons are paired with Kind values in their declared order.
        listOf(b.btnSpecialPiggy, b.btnSpecialPrepaid, b.btnSpecialScore).zip(SpecialRecord.Kind.values()).forEach { (button, kind) ->
            click(button)
            val list = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("旧$kind", list.findViewById<TextView>(R.id.tv_special_title)!!.text.toString())
            // The list dialog's positive button opens the add dialog.
            click(list.getButton(DialogInterface.BUTTON_POSITIVE))
            val add = ShadowDialog.getLatestDialog() as AlertDialog
            // Saving without an amount is refused with a toast and the dialog stays open.
            click(add.getButton(DialogInterface.BUTTON_POSITIVE))
            assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
            assertTrue(add.isShowing)
            add.findViewById<EditText>(R.id.et_special_title)!!.setText("新$kind")
            add.findViewById<EditText>(R.id.et_special_amount)!!.setText("20")
            click(add.getButton(DialogInterface.BUTTON_POSITIVE))
            waitUntil("saved") { SpecialRepository.all().any { it.kind == kind && it.title == "新$kind" && it.amount == 20.0 } }
        }
    }

    @Test
    fun suggestionsAndTimeline() {
        seed()
        val b = open()
        // The timeline lists the newest milestone first; the text after two spaces is the title.
        assertEquals(listOf("会翻身", "会笑", "抬头"), texts(b.llTimeline).map { it.substringAfter("  ") })
        // A suggestion's focus is the text between the closing bracket and the first line break.
        fun focuses() = texts(b.llSuggestionCard).map { it.substringAfter("】").substringBefore("\n") }
        // The pinned clock gives 6 whole months of age, and the card shows 3 suggestions for it.
        assertEquals(SuggestionRepository.forAgeMonths(6, 3).map { it.focus }, focuses())
        GrowthViewModel.now = { at(2, 12, month = 7, year = 2026) } // 13 months old
        // Changing the clock alone does not refresh the screen, so a period click makes it
        // recompute.
        click(b.segmentPeriod.getChildAt(1))
        assertEquals(SuggestionRepository.forAgeMonths(13, 3).map { it.focus }, focuses())
        assertTrue(SuggestionRepository.forAgeMonths(13, 3).all { it.minMonths == 13 })
    }

    @Test
    fun shareSendsSummary() {
        seed()
        val b = open()
        click(b.btnShareGrowth)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals("小米 6个月16天\n12月15日 - 12月21日：喂奶 2 次，睡眠 10 小时，新里程碑 1 个", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun periodBoundsAndDailySums() {
        // A Sunday at 23:00 belongs to the week from Monday the 15th up to, but excluding, Monday
        // the 22nd: 7 days.
        val week = GrowthViewModel.range(Period.WEEK, at(21, 23)) // Sunday
        assertEquals(listOf(at(15), at(22), 7L), listOf(week.start, week.end, week.days.toLong()))
        // Midnight on Monday starts its own week rather than ending the previous one.
        assertEquals(at(15), GrowthViewModel.range(Period.WEEK, at(15)).start)
        val feb = GrowthViewModel.range(Period.MONTH, at(10, 9, month = 2, year = 2024))
        // A leap-year February runs to the 1st of March, giving 29 days.
        assertEquals(listOf(at(1, month = 2, year = 2024), at(1, month = 3, year = 2024), 29L), listOf(feb.start, feb.end, feb.days.toLong()))
        // Feeds just before the start, at the start, late on the first day, late on the last day
        // and exactly at the exclusive end.
        val feeds = listOf(at(15) - 1, at(15), at(15, 23), at(21, 23), at(22)).map { BabyRecord(type = RecordType.FEED, timestamp = it, amountMl = 10.0) }
        val state = GrowthViewModel.GrowthState(at(17), week, records = feeds)
        // The two feeds on the 15th sum to 20; the one on the 21st gives 10; the two outside the
        // range are dropped.
        assertEquals(listOf(20.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0), state.daily(RecordType.FEED) { it.amountMl })
        assertEquals(3, state.feedCount)
    }
}
