/*
 * Robolectric tests of the weekly star screen on MainActivity's growth tab and of the scoring in
 * StarWeekRepository. Each test seeds records through the HomeAreaTest helpers, then opens the tab
 * and checks the star row, goal rows, toasts and which activity each click starts. Follow-up
 * screens are built from the intent that MainActivity just started, so they receive what the real
 * click put in it. The last test calls the repository directly for daily scores, goal counts and
 * the previous week's summary.
 */
package com.elritra.babytrack.ui.star

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType.*
import com.elritra.babytrack.data.repository.StarWeekRepository
import com.elritra.babytrack.ui.home.HomeAreaTest
import com.elritra.babytrack.ui.main.MainActivity
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StarWeekTest : HomeAreaTest() {

    /**
     * One week in milliseconds (7 × 86,400,000 = 604,800,000), so now - week falls on today's
     * weekday a week earlier.
     */
    private val week = 7 * 86_400_000L

    /**
     * The tab is selected before tabView reads it, so the growth tab's view is the one returned.
     */
    private fun starTab(main: MainActivity): View {
        main.selectTab(R.id.tab_growth)
        return tabView(main, R.id.tab_growth)
    }

    @Test
    fun weekStarsGoalsAndGrowthLink() {
        loginWithBaby(rec(FEED), rec(SLEEP))
        val main = startMain()
        val v = starTab(main)
        assertEquals("每天坚持记录，点亮一周的星星", v.text(R.id.star_subtitle))
        val track = v.findViewById<LinearLayout>(R.id.star_track)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 makes the index
        // Monday-first: Monday (2) gives 0, Wednesday (4) gives 2, Sunday (1) gives 6.
        val todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        // With a feed and a sleep logged today, only today's cell holds ☆ and every other day
        // holds ○.
        assertEquals((0..6).map { if (it == todayIndex) "☆" else "○" }, (0..6).map { track.getChildAt(it).text(R.id.day_star) })
        val goals = v.findViewById<LinearLayout>(R.id.star_goals)
        assertEquals(listOf("已达成", "已达成", "去记录"), (0..2).map { goals.getChildAt(it).text(R.id.goal_status) })
        // Tapping a goal that is already met only shows a toast, while the unmet third goal opens
        // the record editor.
        goals.getChildAt(0).performClick()
        assertEquals("这个目标今天已经完成啦", ShadowToast.getTextOfLatestToast())
        goals.getChildAt(2).performClick()
        assertEquals("RecordEditActivity", opened(main))
        v.click(R.id.btn_view_growth)
        assertEquals("SecondaryFragmentActivity", opened(main))
    }

    @Test
    fun editNoteIsCutAndShownOnReturn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val v = starTab(controller.get())
        v.click(R.id.btn_edit_goal)
        // The edit screen is built from MainActivity's last started intent, so it gets that
        // intent's extras.
        val edit = Robolectric.buildActivity(StarWeekEditActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.star_custom_note).setText("宝宝每天都要开开心心地长大哦")
        edit.findViewById<View>(R.id.star_save).performClick()
        // This advances the main looper 300 ms so that work posted with a delay after save has run
        // before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(edit.isFinishing)
        // Pausing and resuming lets the tab reread the note. The 14-character input comes back as
        // its first 12 characters.
        controller.pause().resume()
        assertEquals("宝宝每天都要开开心心地长", v.text(R.id.star_subtitle))
        // A 13-character note saved straight to the repository also keeps 12, so the cut happens
        // at save time.
        StarWeekRepository.saveCustomNote("一二三四五六七八九十一二三")
        assertEquals("一二三四五六七八九十一二", StarWeekRepository.customNote())
    }

    @Test
    fun lastWeekReviewCopiesSummary() {
        loginWithBaby(rec(FEED, now - week), rec(SLEEP, now - week), rec(BATH, now - week), rec(FEED))
        val main = startMain()
        starTab(main).click(R.id.btn_last_week)
        val review = Robolectric.buildActivity(StarWeekReviewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val r = review.window.decorView
        // The three records from a week ago share one day and are three kinds, giving 3 stars.
        // Today's feed is not counted.
        assertEquals("共 3 颗星", r.text(R.id.star_review_total))
        assertEquals(7, r.findViewById<LinearLayout>(R.id.star_review_rows).childCount)
        val note = r.text(R.id.star_review_note)
        assertEquals("上周一共收集了 3 颗星，其中 1 天记录了喂奶，1 天记录了睡眠。继续加油！", note)
        r.click(R.id.star_review_copy)
        // The !! fails the test if the copy left no clip.
        val clip = (review.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(note, clip.getItemAt(0).text.toString())
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weekScores() {
        loginWithBaby(rec(FEED), rec(FEED), rec(FEED), rec(SLEEP), rec(FEED, now - week), rec(DIARY, now - week))
        // Three feeds and one sleep today score 2, so the score counts record kinds, not records.
        assertEquals(2, StarWeekRepository.scoreForDay(now))
        save(rec(DIARY))
        assertEquals(3, StarWeekRepository.scoreForDay(now))
        // Goal counts are per record type: 3 feeds, 1 sleep, 1 diary.
        assertEquals(listOf(3, 1, 1), StarWeekRepository.todayGoals(now).map { it.count })
        // Last week's one day holds a FEED and a DIARY, which gives the 2. That day has a feed but
        // no sleep, in line with the 1 and 0.
        assertEquals(StarWeekRepository.LastWeekSummary(2, 1, 0), StarWeekRepository.lastWeekSummary(now))
    }
}
