package com.elritra.babytrack.ui.mine

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.data.repository.AlbumRepository
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.LocalDataCleaner
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SettingsRepository
import com.elritra.babytrack.ui.baby.BabyProfileActivity
import com.elritra.babytrack.ui.baby.MultiBabyActivity
import com.elritra.babytrack.ui.help.HelpActivity
import com.elritra.babytrack.ui.login.LoginActivity
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.milestone.MilestoneLibraryActivity
import com.elritra.babytrack.ui.settings.GeneralSettingsActivity
import com.elritra.babytrack.ui.webview.WebViewActivity
import com.elritra.babytrack.util.UserPrefs
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MineFragmentTest : AppTest() {

    private lateinit var main: MainActivity
    private lateinit var root: View

    private fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(R.id.tab_mine)
        idle()
        root = main.supportFragmentManager.findFragmentByTag("tab_" + R.id.tab_mine)!!.requireView()
    }

    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun row(group: Int, i: Int): View = root.findViewById<ViewGroup>(group).getChildAt(i * 2)
    private fun tap(group: Int, i: Int) = row(group, i).performClick().also { idle() }
    private fun started(): Intent = shadowOf(main).nextStartedActivity
    private fun startedClass() = started().component?.className
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun baby(name: String, birthday: Long = 0L) =
        BabyProfile(java.util.UUID.randomUUID().toString(), name, birthday).also { runBlocking { BabyRepository.save(it).getOrThrow() } }

    @Test
    fun userCardLogsInAndOut() {
        open()
        assertEquals("未登录", text(R.id.tv_user_info))
        root.findViewById<View>(R.id.ll_user_info).performClick()
        val loginIntent = started()
        assertEquals(LoginActivity::class.java.name, loginIntent.component?.className)
        val phone = login()
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, Intent().putExtra("extra_login_success", true))
        idle()
        assertTrue(text(R.id.tv_user_info).endsWith(UserPrefs.maskPhone(phone)))
        root.findViewById<View>(R.id.ll_user_info).performClick()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(UserPrefs.isLoggedIn())
        assertEquals("未登录", text(R.id.tv_user_info))
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_logout).visibility)
    }

    @Test
    fun statsFollowTheData() {
        open()
        assertEquals("陪伴天数 0", text(R.id.tv_days_with_baby))
        login()
        val born = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -9) }.timeInMillis
        val b = baby("豆豆", born)
        runBlocking {
            RecordRepository.save(BabyRecord(babyId = b.id)).getOrThrow()
            AlbumRepository.addPhoto(PhotoItem("p1", babyId = b.id)).getOrThrow()
        }
        idle()
        assertEquals("陪伴天数 10", text(R.id.tv_days_with_baby))
        assertEquals("记录 1", text(R.id.tv_record_total))
        assertEquals("照片 1", text(R.id.tv_photo_total))
    }

    @Test
    fun segmentsShowTheirGroups() {
        open()
        val segment = root.findViewById<ViewGroup>(R.id.segment_mine)
        val groups = listOf(R.id.ll_baby_group, R.id.ll_tool_group, R.id.ll_help_group, R.id.ll_other_group)
        fun shown() = groups.map { root.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(true, false, false, false), shown())
        segment.getChildAt(1).performClick()
        assertEquals(listOf(false, true, false, false), shown())
        segment.getChildAt(2).performClick()
        assertEquals(listOf(false, false, true, true), shown())
    }

    @Test
    fun profileAvatarAndMilestoneOpenTheirPages() {
        login()
        val b = baby("豆豆")
        open()
        root.findViewById<View>(R.id.iv_user_avatar).performClick()
        assertEquals(b.id, started().getStringExtra("extra_baby_id"))
        tap(R.id.ll_baby_group, 0)
        val intent = started()
        assertEquals(BabyProfileActivity::class.java.name, intent.component?.className)
        assertEquals(b.id, intent.getStringExtra("extra_baby_id"))
        tap(R.id.ll_baby_group, 1)
        assertEquals(MilestoneLibraryActivity::class.java.name, startedClass())
    }

    @Test
    fun switchBabyOpensManagerOrDialog() {
        login()
        open()
        root.findViewById<View>(R.id.btn_switch_baby).performClick()
        assertEquals(MultiBabyActivity::class.java.name, startedClass())
        baby("大宝")
        val second = baby("二宝")
        root.findViewById<View>(R.id.btn_switch_baby).performClick()
        shadowOf(dialog().listView).performItemClick(1)
        waitUntil("switched") { BabyRepository.currentId() == second.id }
        assertEquals("已切换到 二宝", ShadowToast.getTextOfLatestToast())
        root.findViewById<View>(R.id.btn_switch_baby).performClick()
        dialog().getButton(BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(MultiBabyActivity::class.java.name, startedClass())
    }

    @Test
    fun notifyWeeklyIsKeptOnTheServerAndShownInSettings() {
        login()
        open()
        row(R.id.ll_tool_group, 0).findViewById<SwitchCompat>(R.id.switch_setting).performClick()
        waitUntil("saved") { SettingsRepository.notifyWeekly.value }
        LocalDataCleaner.clearAll()
        runBlocking { SettingsRepository.refresh().getOrThrow() }
        open()
        assertTrue(row(R.id.ll_tool_group, 0).findViewById<SwitchCompat>(R.id.switch_setting).isChecked)
        val settings = Robolectric.buildActivity(GeneralSettingsActivity::class.java).setup().get()
        assertTrue(settings.findViewById<SwitchCompat>(R.id.switch_setting).isChecked)
    }

    @Test
    fun tagRowShowsCountAndTags() {
        open()
        val count = SettingsRepository.allTags().size
        assertEquals("共 $count 个标签", row(R.id.ll_tool_group, 1).findViewById<TextView>(R.id.tv_setting_desc).text)
        tap(R.id.ll_tool_group, 1)
        assertEquals(count, dialog().listView.adapter.count)
    }

    @Test
    fun helpQuestionsExpandAndCollapse() {
        open()
        tap(R.id.ll_help_group, 0)
        val help = Robolectric.buildActivity(HelpActivity::class.java, started()).setup().get()
        val rows = listOf(R.id.ll_group_start, R.id.ll_group_faq).flatMap { id ->
            val group = help.findViewById<ViewGroup>(id)
            (0 until group.childCount step 2).map { group.getChildAt(it) }
        }
        assertEquals(6, rows.size)
        rows.forEach { row ->
            val answer = row.findViewById<View>(R.id.tv_answer)
            row.performClick()
            assertEquals(View.VISIBLE, answer.visibility)
            row.performClick()
            assertEquals(View.GONE, answer.visibility)
        }
    }

    @Test
    fun aboutRowsMailDialogsPagesAndCache() {
        open()
        listOf(1 to "联系我们", 2 to "意见反馈").forEach { (i, subject) ->
            tap(R.id.ll_help_group, i)
            val mail = started()
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto:", mail.dataString)
            assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        listOf(0 to "更新日志", 1 to "关于我们").forEach { (i, title) ->
            tap(R.id.ll_other_group, i)
            assertEquals(title, dialog().findViewById<TextView>(R.id.alertTitle)!!.text)
        }
        listOf(2 to main.getString(R.string.privacy_policy_title), 3 to main.getString(R.string.user_agreement_title)).forEach { (i, title) ->
            tap(R.id.ll_other_group, i)
            val page = started()
            assertEquals(WebViewActivity::class.java.name, page.component?.className)
            assertEquals(title, page.getStringExtra("extra_title"))
            assertTrue(page.getStringExtra("extra_url")!!.startsWith("https://"))
        }
        tap(R.id.ll_other_group, 4)
        assertEquals(GeneralSettingsActivity::class.java.name, startedClass())
        tap(R.id.ll_other_group, 5)
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
    }
}
