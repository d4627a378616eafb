/*
 * Checks the home tab: the baby bar and switching babies, today's overview card, the daily quests
 * and their rules, the quick record grid with its picker sheet and saved order, the recent records
 * list and the daily tip. Tests seed data through HomeAreaTest, launch MainActivity and read views
 * by id. DailyQuestRepository and HomeViewModel are also called directly to pin rules that the
 * screen only partly shows.
 */
package com.elritra.babytrack.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.model.RecordType.*
import com.elritra.babytrack.data.repository.*
import com.elritra.babytrack.data.repository.DailyQuestRepository.Quest
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.elritra.babytrack.ui.widget.QuickRecordGridView
import com.elritra.babytrack.ui.widget.RecordTypePickerSheet
import com.elritra.babytrack.util.DateUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeFragmentTest : HomeAreaTest() {

    private fun home(main: MainActivity) = tabView(main, R.id.tab_home)
    private fun pickerShown(main: MainActivity) = homeFragment(main).childFragmentManager.findFragmentByTag(RecordTypePickerSheet.TAG) as RecordTypePickerSheet
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Each overview card's value is the third child, at index 2, of its layout.
     */
    private fun cardValue(v: View, i: Int) = ((v.findViewById<ViewGroup>(R.id.ll_overview).getChildAt(i) as ViewGroup).getChildAt(2) as TextView).text.toString()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a cut-off age chip shows
    fun babyBar() {
        var v = home(startMain())
        assertEquals("我的宝宝", v.text(R.id.tv_nickname))
        assertEquals("登录后开始记录宝宝的成长", v.text(R.id.tv_age))
        login()
        // Logged in but with no baby saved, the switch button only shows a message.
        v.click(R.id.btn_switch_baby)
        assertEquals("还没有宝宝资料，去完善一下吧", dialog().findViewById<TextView>(android.R.id.message)!!.text)

        loginWithBaby(rec(FEED, ml = 90.0))
        // A second baby, a copy with a new id and nickname, so the switch list has two entries.
        runBlocking { BabyRepository.save(baby.copy(id = "b2", nickname = "二宝")) }
        val main = startMain()
        v = home(main)
        assertEquals("小米粒", v.text(R.id.tv_nickname))
        assertEquals("宝宝 " + DateUtils.ageText(baby.birthday), v.text(R.id.tv_age))
        // Laid out at width 360 with native graphics so the age chip's real text width is
        // measured.
        layout(main.window.decorView, 360)
        assertEquals(0, v.findViewById<TextView>(R.id.tv_age).layout.getEllipsisCount(0))
        v.click(R.id.iv_notification)
        assertEquals("暂时没有新消息", ShadowToast.getTextOfLatestToast())
        v.click(R.id.tv_view_growth)
        assertEquals("SecondaryFragmentActivity", opened(main))
        v.click(R.id.btn_switch_baby)
        val list = dialog().listView
        assertEquals(2, list.count)
        // Item 1 is the second baby; it has no records, so the first card shows its prompt instead
        // of an amount.
        shadowOf(list).performItemClick(1)
        waitUntil("switched") { v.text(R.id.tv_nickname) == "二宝" }
        assertEquals("去记录", cardValue(v, 0))
    }

    @Test
    fun overviewSumsTodayAndOpensEditorOrPicker() {
        loginWithBaby()
        val main = startMain()
        val v = home(main)
        // With no records today, tapping the overview moves to the record tab and opens the type
        // picker, which pickerShown fails without.
        v.click(R.id.ll_overview)
        idle()
        assertEquals(R.id.tab_record, main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        pickerShown(main)

        // The 500 ml feed is a day old and excluded: 120 + 30 = 150 ml, 45 minutes, and 3 records
        // today.
        save(rec(FEED, ml = 120.0), rec(FEED, ml = 30.0), rec(SLEEP, min = 45), rec(FEED, now - 86_400_000L, ml = 500.0))
        idle()
        assertEquals(listOf("150 毫升", "45 分钟", "3 条"), (0..2).map { cardValue(v, it) })
        // Once there is data, tapping a card opens the editor instead of the picker.
        v.findViewById<ViewGroup>(R.id.ll_overview).getChildAt(1).performClick()
        assertEquals("RecordEditActivity", opened(main))
    }

    @Test
    fun dailyQuests() {
        loginWithBaby(rec(FEED, ml = 60.0))
        val v = home(startMain())
        val rows = v.findViewById<LinearLayout>(R.id.ll_quest_rows)
        fun statuses() = (0..3).map { rows.getChildAt(it).text(R.id.tv_quest_status) }
        // The 60 ml feed completes the first quest without any tap.
        assertEquals(listOf("已完成", "待完成", "待完成", "待完成"), statuses())
        assertEquals("已完成 1/4", v.text(R.id.tv_quest_summary))
        // Tapping a pending row ticks it by hand.
        rows.getChildAt(2).performClick()
        assertEquals(listOf("已完成", "待完成", "已完成", "待完成"), statuses())
        // Each press of the done button completes one more pending quest, so two presses finish
        // the last two.
        repeat(2) { v.click(R.id.btn_quest_done) }
        assertEquals("已完成 4/4", v.text(R.id.tv_quest_summary))
        // With every quest done, the button only shows a toast.
        v.click(R.id.btn_quest_done)
        assertEquals("今天的任务都完成啦", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun questRules() = with(DailyQuestRepository) {
        // The first diary has longer text and a photo path, the second only short text; with both
        // saved, DIARY and PHOTO count as done.
        loginWithBaby(rec(DIARY, content = "今天宝宝第一次自己翻身了，好开心", media = listOf("p.jpg")), rec(DIARY, content = "短"))
        fun done(at: Long = now) = progress(at).filter { it.done }.map { it.quest }
        assertEquals(listOf(Quest.DIARY, Quest.PHOTO), done())
        toggleManual(Quest.FEED, now)
        // Toggling a quest that is already done from records leaves it done.
        toggleManual(Quest.DIARY, now)
        assertEquals(listOf(Quest.FEED, Quest.DIARY, Quest.PHOTO), done())
        toggleManual(Quest.FEED, now)
        save(rec(SLEEP))
        // Un-ticking FEED removes it, and a SLEEP record completes BONUS.
        assertEquals(listOf(Quest.DIARY, Quest.PHOTO, Quest.BONUS), done())
        // ticks clear on the next day
        markManualDone(Quest.FEED, now)
        // A day later nothing counts as done, neither the manual tick nor the record-based quests.
        assertEquals(emptyList<Quest>(), done(now + 86_400_000L))
        assertEquals(listOf(Quest.DIARY, Quest.PHOTO, Quest.BONUS), done())
    }

    @Test
    fun quickGridOpensEditorOrPickerAndKeepsOrder() {
        loginWithBaby()
        var main = startMain()
        val grid = home(main).findViewById<QuickRecordGridView>(R.id.quick_grid)
        layout(main)
        // The home grid shows seven cells.
        assertEquals(7, grid.childCount)
        grid.getChildAt(0).performClick()
        assertEquals("RecordEditActivity", opened(main))
        // The last cell opens the picker sheet instead of the editor.
        grid.getChildAt(6).performClick()
        idle()
        val sheet = pickerShown(main)
        // The sheet lives in its own dialog window, which must be laid out separately for its grid
        // to attach cells.
        layout(sheet.dialog!!.window!!.decorView)
        val cells = sheet.requireView().findViewById<QuickRecordGridView>(R.id.quick_grid).run { (0 until childCount).map(::getChildAt) }
        // The sheet lists every type in QUICK_ORDER, in that order.
        assertEquals(RecordType.QUICK_ORDER.map { main.getString(it.labelRes) }, cells.map { it.text(R.id.tv_label) })
        cells.last().performClick()
        val editor = Robolectric.buildActivity(RecordEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("记录洗澡", editor.findViewById<TextView>(R.id.tv_title).text)
        val fragment = homeFragment(main)

        val order = RecordType.QUICK_ORDER.reversed()
        // Calling the grid's order callback directly simulates a drag; a fresh MainActivity must
        // then read the saved order.
        grid.onOrderChanged!!(order)
        main = startMain()
        assertEquals(order, home(main).findViewById<QuickRecordGridView>(R.id.quick_grid).currentOrder())
        // a saved order that lacks a type falls back to the default
        val vm = ViewModelProvider(fragment)[HomeViewModel::class.java]
        // A saved order covering only two types is not kept; the default QUICK_ORDER is used
        // instead.
        vm.saveQuickOrder(listOf(BATH, FEED))
        assertEquals(RecordType.QUICK_ORDER, vm.state.value.quickOrder)
    }

    @Test
    fun recentRecords() {
        val main = startMain()
        val v = home(main)
        val empty = v.findViewById<TextView>(R.id.tv_recent_empty)
        assertEquals("登录后就能看到最近的记录", empty.text.toString())
        loginWithBaby()
        idle()
        assertEquals("今天还没有记录，用快捷记录开始吧", empty.text.toString())
        // BATH is at now, FEED one minute earlier and SLEEP two minutes earlier, so the list runs
        // newest first.
        save(rec(FEED, now - 60_000), rec(BATH), rec(SLEEP, now - 120_000))
        idle()
        layout(main)
        assertEquals(View.GONE, empty.visibility)
        val rv = v.findViewById<RecyclerView>(R.id.rv_recent)
        assertEquals(listOf("洗澡", "喂奶", "睡眠"), (0 until rv.childCount).map { rv.getChildAt(it).text(R.id.tv_type) })
        rv.getChildAt(0).performClick()
        assertEquals("RecordEditActivity", opened(main))
    }

    @Test
    fun dailyTipCycles() {
        val v = home(startMain())
        val tips = SeedData.dailyTips
        // The first tip shown may be any entry, so its index is looked up.
        val first = tips.indexOf(v.text(R.id.tv_daily_tip))
        v.click(R.id.btn_next_tip)
        idle()
        // The next tip wraps around through the modulo.
        assertEquals(tips[(first + 1) % tips.size], v.text(R.id.tv_daily_tip))
        // Together with the earlier click this makes tips.size presses, a full cycle back to the
        // first tip.
        repeat(tips.size - 1) { v.click(R.id.btn_next_tip) }
        idle()
        assertEquals(tips[first], v.text(R.id.tv_daily_tip))
    }
}
