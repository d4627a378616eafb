/*
 * Robolectric tests for the records tab (RecordsFragment inside MainActivity): adding and editing
 * through the editor, category, date, search and type filters, the row actions and guest mode. Two
 * further tests call RecordsDateFilter and RecordsViewModel directly, with no UI. The top-level
 * helpers are shared with other tests in the package: layout() forces a measure pass, all()
 * collects views by class, text() flattens text, and seed() saves records synchronously. items()
 * idles, lays out the RecyclerView and returns its attached children, so every read reflects the
 * latest state.
 */
package com.elritra.babytrack.ui.record

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordCategory
import com.elritra.babytrack.data.model.RecordListItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.net.api.ApiClient
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.record.RecordsDateFilter.ALL
import com.elritra.babytrack.ui.record.RecordsDateFilter.THIS_WEEK
import com.elritra.babytrack.ui.record.RecordsDateFilter.TODAY
import com.elritra.babytrack.ui.record.RecordsDateFilter.YESTERDAY
import com.elritra.babytrack.ui.widget.FieldInputView
import com.elritra.babytrack.ui.widget.QuickRecordGridView
import com.elritra.babytrack.ui.widget.RecordTypePickerSheet
import com.elritra.babytrack.util.DateUtils
import com.elritra.babytrack.util.UserPrefs
import com.google.android.material.chip.Chip
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Lays [root] out at phone size so RecyclerViews create their rows. */
fun layout(root: View) {
    // EXACTLY specs make the root take exactly 1080×1920 px whatever its own layout parameters
    // say.
    val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
    root.measure(spec(1080), spec(1920))
    root.layout(0, 0, 1080, 1920)
}

/**
 * Checks the view itself first, then recurses into children in index order, so first { } finds the
 * earliest match in a depth-first walk.
 */
fun <T : View> View.all(cls: Class<T>): List<T> = listOfNotNull(cls.takeIf { it.isInstance(this) }?.cast(this)) +
    ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(cls) } } ?: emptyList())

/**
 * Joins every TextView's text with one space, the view itself included; an empty TextView leaves a
 * double space, as in "喂奶  08:30 120 ml".
 */
fun text(v: View) = v.all(TextView::class.java).joinToString(" ") { it.text }

/** The first number field of the editor (it follows the time field). */
fun amountField(editor: RecordEditActivity) = editor.findViewById<ViewGroup>(R.id.ll_fields).getChildAt(1) as FieldInputView

/**
 * Saves in order and throws on the first failed save.
 */
fun seed(vararg records: BabyRecord) = runBlocking { records.forEach { RecordRepository.save(it).getOrThrow() } }

class RecordsTabTest : AppTest() {

    private lateinit var main: MainActivity
    private lateinit var tab: View

    /**
     * Waits until the sync leaves Loading, as MineTest.open() does.
     */
    private fun openTab() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(R.id.tab_record)
        idle()
        val fragment = main.supportFragmentManager.findFragmentByTag("tab_" + R.id.tab_record) as RecordsFragment
        tab = fragment.requireView()
        waitUntil("synced") { fragment.syncViewModel.syncState.value != SyncViewModel.SyncState.Loading }
    }

    /** Date headers (plain TextViews) and record rows, as text. */
    private fun items(): List<View> {
        idle()
        val rv = tab.findViewById<RecyclerView>(R.id.rv_records)
        layout(rv)
        // Only attached children come back, so only rows that fit the 1920 px height are seen.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Date headers are plain TextViews and record rows are not, so this keeps only the rows.
     */
    private fun shown() = items().filter { it !is TextView }.map(::text)

    /**
     * The first item whose text contains part; it throws when no item matches.
     */
    private fun row(part: String) = items().first { part in text(it) }

    private fun click(id: Int) = tab.findViewById<View>(id).performClick().also { idle() }

    private fun chip(groupId: Int, label: String) {
        tab.findViewById<View>(groupId).all(Chip::class.java).first { it.text == label }.performClick()
    }

    /**
     * A long click opens the row's action list, and index picks the action: these tests use 1 for
     * favourite, 2 for delete and 0 as a guest.
     */
    private fun rowAction(part: String, index: Int) {
        row(part).performLongClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(index)
        idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Returns null while the bar is hidden.
     */
    private fun filterBar() = tab.findViewById<View>(R.id.ll_filter_bar).takeIf { it.visibility == View.VISIBLE }
        ?.let { text(it.findViewById(R.id.tv_filter_bar)) }

    /**
     * start must cause main to launch the editor; the intent it started is then built into a real
     * activity.
     */
    private fun editorFrom(start: () -> Unit): RecordEditActivity {
        start()
        idle()
        return Robolectric.buildActivity(RecordEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun saveAndWait(editor: RecordEditActivity) {
        editor.findViewById<View>(R.id.btn_save).performClick()
        waitUntil("saved") { editor.isFinishing }
    }

    @Test
    fun addFeedThroughPickerSheetAtChosenTime() {
        login()
        openTab()
        val editor = editorFrom {
            click(R.id.fab_add)
            val sheet = main.supportFragmentManager.findFragmentByTag(RecordTypePickerSheet.TAG) as RecordTypePickerSheet
            // The sheet's dialog is laid out so the grid creates its cells.
            layout(sheet.dialog!!.window!!.decorView)
            // Keeping only the grid's direct children means nested TextViews cannot match.
            sheet.requireView().findViewById<QuickRecordGridView>(R.id.quick_grid).all(View::class.java)
                .first { it.parent is QuickRecordGridView && "喂奶" in text(it) }.performClick()
        }
        assertEquals("记录喂奶", editor.findViewById<TextView>(R.id.tv_title).text)

        // The time field opens a date dialog and then a time dialog; today's date with 08:30 is
        // picked.
        editor.findViewById<View>(R.id.field_time).findViewById<View>(R.id.fl_field_box).performClick()
        val now = Calendar.getInstance()
        (ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).apply {
            updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
            getButton(BUTTON_POSITIVE).performClick()
        }
        idle()
        (ShadowDialog.getLatestDialog() as android.app.TimePickerDialog).apply {
            updateTime(8, 30)
            getButton(BUTTON_POSITIVE).performClick()
        }
        idle()
        amountField(editor).text = "120"
        saveAndWait(editor)
        // The list shows one header for today with a count of 1, followed by the row with its time
        // and amount.
        assertEquals(listOf("今天 · 1 条", "喂奶  08:30 120 ml"), items().map(::text))
    }

    @Test
    fun openRowShowsValuesAndSavesChange() {
        login()
        seed(BabyRecord(type = RecordType.FEED, amountMl = 120.0))
        openTab()
        val editor = editorFrom { row("120 ml").performClick() }
        // The stored 120.0 is shown as "120", without decimals.
        assertEquals("120", amountField(editor).text)
        amountField(editor).text = "150"
        saveAndWait(editor)
        assertTrue(shown().single().endsWith("150 ml"))
    }

    private fun seedThree() {
        login()
        val now = System.currentTimeMillis()
        // One feed record at the current time with a tag, one sleep record an hour before today's
        // midnight (yesterday at 23:00), and one diary 20 days back.
        seed(
            BabyRecord(type = RecordType.FEED, amountMl = 90.0, tags = listOf("出门玩")),
            BabyRecord(type = RecordType.SLEEP, content = "午睡很香", timestamp = DateUtils.startOfDay(now) - 3_600_000),
            BabyRecord(type = RecordType.DIARY, title = "翻身啦", timestamp = now - 20 * 86_400_000L),
        )
        openTab()
    }

    @Test
    fun categoryAndDateChipsFilterTheList() {
        seedThree()
        chip(R.id.chip_group_category, "成长")
        assertTrue(shown().single().startsWith("翻身啦"))
        chip(R.id.chip_group_category, "全部")
        // The category is reset first, because category and date filters apply together.
        chip(R.id.chip_group_date, "今天")
        assertTrue(shown().single().endsWith("90 ml"))
        assertEquals("筛选中，共 1 条", filterBar())
        chip(R.id.chip_group_date, "昨天")
        assertTrue(shown().single().endsWith("午睡很香"))
        chip(R.id.chip_group_date, "本周")
        // The week includes today's feed and excludes the 20-day-old diary; yesterday's sleep
        // depends on the weekday, so it is not asserted.
        assertTrue(shown().any { it.endsWith("90 ml") } && shown().none { "翻身啦" in it })
        // Clearing resets every filter and hides the bar.
        click(R.id.tv_clear_filter)
        assertEquals(3, shown().size)
        assertNull(filterBar())
    }

    @Test
    fun searchAndTypeFilterDialogs() {
        seedThree()
        click(R.id.iv_search)
        // The search matches the tag text of the feed record.
        dialog().window!!.decorView.all(EditText::class.java).single().setText("出门")
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertTrue(shown().single().endsWith("90 ml"))
        click(R.id.tv_clear_filter)

        click(R.id.iv_filter)
        // Each radio button's tag holds its RecordType.
        dialog().window!!.decorView.all(RadioButton::class.java).first { it.tag == RecordType.SLEEP }.performClick()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertTrue(shown().single().endsWith("午睡很香"))
        assertEquals("筛选中，共 1 条", filterBar())
        click(R.id.iv_filter)
        // The all-types button removes the type filter, so the filter bar goes away.
        dialog().findViewById<View>(R.id.btn_filter_all_types)!!.performClick()
        assertEquals(3, shown().size)
        assertNull(filterBar())
    }

    @Test
    fun favouriteAndDeleteFromRow() {
        login()
        seed(BabyRecord(type = RecordType.FEED, amountMl = 120.0))
        openTab()
        // Action 1 toggles favourite; a second use under the favourite category removes the row
        // from that view.
        rowAction("120 ml", 1)
        waitUntil("favourite") { ShadowToast.getTextOfLatestToast() == "已收藏" }
        chip(R.id.chip_group_category, "收藏")
        assertEquals(1, shown().size)
        rowAction("120 ml", 1)
        waitUntil("unfavourite") { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        assertEquals(0, shown().size)

        chip(R.id.chip_group_category, "全部")
        rowAction("120 ml", 2)
        dialog().getButton(BUTTON_POSITIVE).performClick()
        waitUntil("deleted") { ShadowToast.getTextOfLatestToast() == "已删除" }
        assertEquals(0, shown().size)
        // The server list, read through ApiClient, is empty too.
        assertTrue(runBlocking { ApiClient.list<BabyRecord>("records", BabyRecord::class.java) }.isEmpty())
    }

    @Test
    fun guestSeesGuestTextAndRowActionsAskForLogin() {
        openTab()
        assertEquals("登录后即可记录和查看宝宝的日常", text(tab.findViewById(R.id.tv_empty)))
        login()
        seed(BabyRecord(type = RecordType.FEED, amountMl = 120.0))
        // Logs out while the seeded record stays, so a row exists for a guest to act on.
        UserPrefs.clear()
        openTab()
        rowAction("120 ml", 0)
        assertTrue(dialog().isShowing && "需要登录" in text(dialog().window!!.decorView))
        // The guest is shown the login dialog and no page is started.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun dateFilterBounds() {
        // clear() zeroes every field first, so may(15) is exactly midnight local time on 15 May
        // 2024.
        fun may(day: Int, hour: Int = 0) = Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, day, hour, 0) }.timeInMillis
        val now = may(15, 10) // a Wednesday; its week runs Monday 13 to Sunday 19
        assertTrue(ALL.matches(0, now))
        // TODAY starts at midnight inclusive, so one millisecond earlier no longer matches.
        assertTrue(TODAY.matches(may(15), now) && !TODAY.matches(may(15) - 1, now))
        assertTrue(YESTERDAY.matches(may(14), now) && YESTERDAY.matches(may(15) - 1, now))
        assertFalse(YESTERDAY.matches(may(14) - 1, now) || YESTERDAY.matches(may(15), now))
        // The week is half-open, from Monday 13 at 00:00 up to but not including Monday 20 at
        // 00:00.
        assertTrue(THIS_WEEK.matches(may(13), now) && THIS_WEEK.matches(may(20) - 1, now))
        assertFalse(THIS_WEEK.matches(may(13) - 1, now) || THIS_WEEK.matches(may(20), now))
        // On Sunday the week still began the Monday before.
        assertTrue(THIS_WEEK.matches(may(13), may(19, 23)) && !THIS_WEEK.matches(may(20), may(19, 23)))
    }

    @Test
    fun groupsDaysNewestFirstSearchesAndListsFavourites() {
        login()
        val today = DateUtils.startOfDay(System.currentTimeMillis())
        val feed = BabyRecord(type = RecordType.FEED, timestamp = today + 3_600_000, tags = listOf("出门玩"))
        val diary = BabyRecord(type = RecordType.DIARY, timestamp = today + 7_200_000, title = "翻身")
        val sleep = BabyRecord(type = RecordType.SLEEP, timestamp = today - 3_600_000, content = "午睡很香", favorite = true)
        seed(feed, sleep, diary)
        // The view model is tested directly, with no UI.
        val vm = RecordsViewModel()
        fun shown() = vm.state.value.items.map {
            when (it) {
                is RecordListItem.DateHeader -> "${it.title}:${it.count}"
                is RecordListItem.RecordRow -> it.record.id
            }
        }
        // Days are newest first, and so are rows within a day: the diary at 02:00 comes before the
        // feed at 01:00, under a header counting 2.
        assertEquals(listOf("今天:2", diary.id, feed.id, "昨天:1", sleep.id), shown())

        for ((keyword, record) in listOf("出门" to feed, "午睡" to sleep, "翻身" to diary)) {
            vm.search(keyword)
            // drop(1) removes the single date header, so one matching record remains.
            assertEquals(listOf(record.id), shown().drop(1))
            assertTrue(vm.state.value.filtering && vm.state.value.matchCount == 1)
        }
        // An empty search clears the keyword, so the favourite category keeps only the sleep
        // record under its own header.
        vm.search("")
        vm.selectCategory(RecordCategory.FAVORITE)
        assertEquals(listOf("昨天:1", sleep.id), shown())
    }
}
