/*
 * Robolectric UI tests for the "mine" tab of MainActivity and the pages it opens: the baby
 * profile, the multi-baby manager, the milestone library, help, general settings and the web
 * pages. Each test sets up state with the AppTest helpers (login(), idle(), waitUntil()). It then
 * opens MainActivity on the mine tab through open(), or another activity through page(), and
 * drives views by id. Results are read back from repositories, started intents, the latest dialog
 * or the latest toast. main and root are shared mutable state: page() replaces both, so click(),
 * text() and similar helpers then act on that page's decor view instead of the fragment.
 */
package com.elritra.babytrack.ui.mine

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.data.repository.AlbumRepository
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.LocalDataCleaner
import com.elritra.babytrack.data.repository.MilestoneRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SeedData
import com.elritra.babytrack.data.repository.SettingsRepository
import com.elritra.babytrack.ui.baby.BabyProfileActivity
import com.elritra.babytrack.ui.baby.MultiBabyActivity
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.help.HelpActivity
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.milestone.MilestoneLibraryActivity
import com.elritra.babytrack.ui.settings.GeneralSettingsActivity
import com.elritra.babytrack.ui.webview.WebViewActivity
import com.elritra.babytrack.ui.widget.FieldInputView
import com.elritra.babytrack.ui.widget.SettingRowView
import com.elritra.babytrack.util.DateUtils
import com.elritra.babytrack.util.UserPrefs
import java.io.ByteArrayInputStream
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

class MineTest : AppTest() {

    /**
     * The activity whose started intents started() reads; open() and page() both reassign it.
     */
    private lateinit var main: Activity
    /**
     * The view every id lookup searches; it starts as the mine fragment's view and becomes a
     * page's decor view after page().
     */
    private lateinit var root: View

    /**
     * Builds MainActivity fully, switches to the mine tab and flushes pending work. It finds the
     * fragment by the tag "tab_" plus the tab id, then waits for its sync to leave Loading so
     * assertions never see a half-loaded screen.
     */
    private fun open() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.selectTab(R.id.tab_mine)
        idle()
        main = activity
        val fragment = activity.supportFragmentManager.findFragmentByTag("tab_" + R.id.tab_mine) as MineFragment
        root = fragment.requireView()
        // The wait is on "not Loading" rather than on success, so a failed sync also ends it.
        waitUntil("synced") { fragment.viewModel.syncState.value != SyncViewModel.SyncState.Loading }
    }

    /**
     * Casts main to MainActivity, so this only works while no page() call has replaced main; it
     * returns the view of the fragment tagged "tab_" plus the id.
     */
    private fun tab(id: Int): View = (main as MainActivity).run { selectTab(id); idle(); supportFragmentManager.findFragmentByTag("tab_$id")!!.requireView() }
    /**
     * findViewsWithText on TextViews matches a case-insensitive substring, so any view whose text
     * contains the given text counts.
     */
    private fun shows(tab: Int, text: String) = ArrayList<View>().also { tab(tab).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Only SettingRowView children are counted, so index i skips headers and other children inside
     * the group.
     */
    private fun row(group: Int, i: Int): View = root.findViewById<ViewGroup>(group).children.filterIsInstance<SettingRowView>().elementAt(i)
    private fun tap(group: Int, i: Int) = row(group, i).performClick().also { idle() }
    private fun click(id: Int) = root.findViewById<View>(id).performClick().also { idle() }
    /**
     * Clicks the inner box of a FieldInputView rather than the field itself, and does not call
     * idle().
     */
    private fun pick(id: Int) = root.findViewById<View>(id).findViewById<View>(R.id.fl_field_box).performClick()
    /**
     * Each call takes the next intent off main's started-activity queue, so two calls in a row
     * return two different intents.
     */
    private fun started(): Intent = shadowOf(main).nextStartedActivity
    private fun startedClass() = started().component?.shortClassName
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun desc(row: View, id: Int = R.id.tv_setting_desc) = row.findViewById<TextView>(id).text.toString()
    /**
     * The id comes from name.hashCode(), so the same name always gives the same id; the save runs
     * synchronously and throws if it fails.
     */
    private fun baby(name: String, birthday: Long = 0L) =
        BabyProfile(name.hashCode().toString(), name, birthday).also { runBlocking { BabyRepository.save(it).getOrThrow() } }
    /**
     * Any activity built here becomes main, and its decor view becomes root, so the shared helpers
     * act on it.
     */
    private fun <T : Activity> page(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().get().also { main = it; root = it.window.decorView }
    private fun profile(id: String) = page(BabyProfileActivity::class.java, BabyProfileActivity.createIntent(main, id))
    /**
     * Sends RESULT_OK with extra_login_success set to the activity that started the login intent,
     * as if the login page had finished.
     */
    private fun loggedIn(loginIntent: Intent) =
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, Intent().putExtra("extra_login_success", true))

    @Test
    fun userCardLogsInAndOut() {
        open()
        assertEquals("未登录", text(R.id.tv_user_info))
        click(R.id.ll_user_info)
        val loginIntent = started()
        assertEquals(".ui.login.LoginActivity", loginIntent.component?.shortClassName)
        // The value returned by login() is compared below through its masked form.
        val phone = login()
        loggedIn(loginIntent)
        idle()
        // After the login result arrives, the card text ends with the masked phone.
        assertTrue(text(R.id.tv_user_info).endsWith(UserPrefs.maskPhone(phone)))
        val guestTexts = listOf(R.id.tab_home to "登录后开始记录宝宝的成长", R.id.tab_record to "登录后即可记录和查看宝宝的日常", R.id.tab_album to "登录后即可保存宝宝的照片和日记")
        // While a user is logged in, none of the three tabs shows its guest prompt.
        assertEquals(listOf(false, false, false), guestTexts.map { shows(it.first, it.second) })
        // tab() left another tab in front, so root is reset to the mine tab's view before the
        // logout button is looked up.
        root = tab(R.id.tab_mine)
        click(R.id.ll_logout)
        dialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(UserPrefs.isLoggedIn())
        assertEquals("未登录", text(R.id.tv_user_info))
        // the other tabs drop their logged-in look once shown again
        assertEquals(listOf(true, true, true), guestTexts.map { shows(it.first, it.second) })
    }

    @Test
    fun statsCountDaysRecordsAndPhotos() {
        open()
        // Before login and with no baby, the day count is 0.
        assertEquals("陪伴天数 0", text(R.id.tv_days_with_baby))
        login()
        // A birthday nine days back is expected to show 10, so the birthday itself counts as a
        // day.
        val b = baby("豆豆", Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -9) }.timeInMillis)
        runBlocking {
            RecordRepository.save(BabyRecord(babyId = b.id)).getOrThrow()
            AlbumRepository.addPhoto(PhotoItem("p1", babyId = b.id)).getOrThrow()
        }
        // No navigation follows; the open tab is expected to pick up these repository changes
        // after idle().
        idle()
        val ids = listOf(R.id.tv_days_with_baby, R.id.tv_record_total, R.id.tv_photo_total)
        assertEquals(listOf("陪伴天数 10", "记录 1", "照片 1"), ids.map(::text))
    }

    @Test
    fun segmentsShowTheirGroups() {
        open()
        val segment = root.findViewById<ViewGroup>(R.id.segment_mine)
        val groups = listOf(R.id.ll_baby_group, R.id.ll_tool_group, R.id.ll_help_group, R.id.ll_other_group)
        fun shown() = groups.map { root.findViewById<View>(it).visibility == View.VISIBLE }
        // At first only the baby group is visible, and the other headers are not shown either.
        assertEquals(listOf(true, false, false, false), shown())
        assertFalse(listOf(R.id.header_tool, R.id.header_help, R.id.header_other).any { root.findViewById<View>(it).isShown })
        // These segment clicks are not followed by idle(); the visibility change is checked right
        // away.
        segment.getChildAt(1).performClick()
        assertEquals(listOf(false, true, false, false), shown())
        segment.getChildAt(2).performClick()
        // The third segment shows two groups at once, help and other.
        assertEquals(listOf(false, false, true, true), shown())
    }

    @Test
    fun babyProfileCreatesACurrentBabyWithAllFields() {
        login()
        open()
        // Tapping the avatar on the mine tab opens the baby profile page, which page() then makes
        // current.
        click(R.id.iv_user_avatar)
        val page = page(BabyProfileActivity::class.java, started())
        page.findViewById<FieldInputView>(R.id.field_nickname).text = "豆豆"
        // DatePickerDialog months start at 0, so updateDate(2024, 0, 15) selects 2024-01-15.
        pick(R.id.field_birthday)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 15) }.getButton(BUTTON_POSITIVE).performClick()
        pick(R.id.field_gender)
        // Item 1 of the gender list is expected to store the value asserted below.
        shadowOf(dialog().listView).performItemClick(1)
        val photo = Uri.parse("content://test/avatar.png")
        // Registers three bytes for the content URI so the page can read the picked image.
        shadowOf(page.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        click(R.id.iv_avatar)
        // Returns the picked URI to the page. The upload runs asynchronously, so the test waits on
        // avatarPath before saving.
        shadowOf(page).receiveResult(started(), Activity.RESULT_OK, Intent().setData(photo))
        waitUntil("avatar uploaded") { page.avatarPath.isNotEmpty() }
        click(R.id.tv_action)
        waitUntil("saved") { page.isFinishing }
        val baby = BabyRepository.current()!!
        assertEquals(listOf("豆豆", "2024-01-15", "女"), listOf(baby.nickname, DateUtils.dateText(baby.birthday), baby.gender))
        // The stored avatar is expected to be an http URL from the upload, not the content URI.
        assertTrue(baby.avatarPath.startsWith("http://"))
    }

    @Test
    fun babyProfileRefusesEmptyNicknameAndGatesGuests() {
        open()
        // As a guest, the first row of the baby group opens the profile page; the baby id is taken
        // from its intent.
        tap(R.id.ll_baby_group, 0)
        profile(started().getStringExtra("extra_baby_id")!!)
        // An empty nickname is refused with a toast before any login check.
        click(R.id.tv_action)
        assertEquals("请填写宝宝昵称", toast())
        root.findViewById<FieldInputView>(R.id.field_nickname).text = "豆豆"
        click(R.id.tv_action)
        // With a nickname, a guest save shows a dialog, and its positive button starts the login
        // page.
        dialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        val loginIntent = started()
        // Nothing is stored before the login result arrives.
        assertTrue(BabyRepository.all().isEmpty())
        login()
        loggedIn(loginIntent)
        // After the login result, the pending save completes without another tap.
        waitUntil("saved after login") { BabyRepository.current()?.nickname == "豆豆" }
        assertEquals("豆豆", profile(BabyRepository.currentId()).findViewById<FieldInputView>(R.id.field_nickname).text)
    }

    @Test
    fun switchBabyOpensManagerOrDialog() {
        login()
        open()
        // With no babies saved, the switch button opens the manager directly instead of a dialog.
        click(R.id.btn_switch_baby)
        assertEquals(".ui.baby.MultiBabyActivity", startedClass())
        baby("大宝")
        val second = baby("二宝")
        click(R.id.btn_switch_baby)
        // With two babies the button shows a list dialog; item 1 is expected to be the second baby
        // saved.
        shadowOf(dialog().listView).performItemClick(1)
        waitUntil("switched") { BabyRepository.currentId() == second.id }
        assertEquals("已切换到 二宝", toast())
        click(R.id.btn_switch_baby)
        // The neutral button of the same dialog opens the manager.
        dialog().getButton(BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(".ui.baby.MultiBabyActivity", startedClass())
    }

    @Test
    fun multiBabyListsSwitchesAddsAndEdits() {
        login()
        val first = baby("大宝")
        val second = baby("二宝")
        val list = page(MultiBabyActivity::class.java).findViewById<ViewGroup>(R.id.ll_list)
        assertEquals(2, list.childCount)
        // The first row is expected to be the current baby.
        assertTrue(desc(list.getChildAt(0), R.id.tv_baby_desc).startsWith("当前宝宝"))
        // Tapping a row switches the current baby, then the toast confirms it and the current
        // marker moves.
        list.getChildAt(1).performClick()
        waitUntil("switched") { BabyRepository.currentId() == second.id }
        assertEquals("已切换到 二宝", toast())
        assertTrue(desc(list.getChildAt(1), R.id.tv_baby_desc).startsWith("当前宝宝"))
        click(R.id.tv_action)
        // The add action opens the profile with an empty baby id, while the edit link passes that
        // row's id.
        assertEquals("", started().getStringExtra("extra_baby_id"))
        list.getChildAt(0).findViewById<View>(R.id.tv_baby_edit).performClick()
        assertEquals(first.id, started().getStringExtra("extra_baby_id"))
    }

    @Test
    fun milestoneLibraryMarksSavedPresetAndRefusesEmptyTitle() {
        login()
        val b = baby("豆豆")
        open()
        tap(R.id.ll_baby_group, 1)
        val list = page(MilestoneLibraryActivity::class.java, started()).findViewById<ViewGroup>(R.id.ll_list)
        // The list has one row per preset, in SeedData order.
        val preset = SeedData.milestonePresets()[0]
        assertEquals(SeedData.milestonePresets().size, list.childCount)
        list.getChildAt(0).performClick()
        // Confirming a preset saves one milestone that links the current baby, the preset id and
        // the preset title.
        dialog().getButton(BUTTON_POSITIVE).performClick()
        waitUntil("saved") { MilestoneRepository.all().isNotEmpty() }
        val saved = MilestoneRepository.all().single()
        assertEquals(listOf(b.id, preset.id, preset.title), listOf(saved.babyId, saved.presetId, saved.title))
        assertTrue(desc(list.getChildAt(0)).startsWith("已达成"))
        click(R.id.tv_action)
        // Confirming the custom-milestone dialog with an empty title shows a toast, keeps the
        // dialog open and stores nothing more.
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertEquals("请填写里程碑标题", toast())
        assertTrue(dialog().isShowing)
        assertEquals(1, MilestoneRepository.all().size)
    }

    @Test
    fun notifyWeeklyIsKeptOnTheServerAndShownInSettings() {
        login()
        open()
        row(R.id.ll_tool_group, 0).findViewById<View>(R.id.switch_setting).performClick()
        waitUntil("saved") { SettingsRepository.notifyWeekly.value }
        // Local data is wiped and settings are reloaded from the server, so a checked switch after
        // reopening shows the value was kept server-side.
        LocalDataCleaner.clearAll()
        runBlocking { SettingsRepository.refresh().getOrThrow() }
        open()
        assertTrue(row(R.id.ll_tool_group, 0).findViewById<SwitchCompat>(R.id.switch_setting).isChecked)
        // Row 4 of the other group opens general settings, which shows the same switch state.
        tap(R.id.ll_other_group, 4)
        assertTrue(page(GeneralSettingsActivity::class.java, started()).findViewById<SwitchCompat>(R.id.switch_setting).isChecked)
    }

    @Test
    fun tagRowShowsCountAndTags() {
        open()
        val count = SettingsRepository.allTags().size
        // The row description and the dialog's item count both follow
        // SettingsRepository.allTags().
        assertEquals("共 $count 个页签", desc(row(R.id.ll_tool_group, 1)))
        tap(R.id.ll_tool_group, 1)
        assertEquals(count, dialog().listView.adapter.count)
    }

    @Test
    fun helpQuestionsExpandAndCollapse() {
        open()
        tap(R.id.ll_help_group, 0)
        val help = page(HelpActivity::class.java, started())
        // Every second child of each group, from index 0, is treated as a question row.
        val rows = listOf(R.id.ll_group_start, R.id.ll_group_faq).map { help.findViewById<ViewGroup>(it) }
            .flatMap { group -> (0 until group.childCount step 2).map { group.getChildAt(it) } }
        // The two groups hold six question rows together.
        assertEquals(6, rows.size)
        rows.forEach { row ->
            val answer = row.findViewById<View>(R.id.tv_answer)
            // Each click toggles the row's answer: the first shows it, the second hides it.
            row.performClick()
            assertEquals(View.VISIBLE, answer.visibility)
            row.performClick()
            assertEquals(View.GONE, answer.visibility)
        }
    }

    @Test
    fun aboutRowsMailDialogsPagesAndCache() {
        open()
        // Help rows 1 and 2 each start an ACTION_SENDTO intent with a bare mailto: URI and their
        // own subject.
        listOf(1 to "联系我们", 2 to "意见反馈").forEach { (i, subject) ->
            tap(R.id.ll_help_group, i)
            val mail = started()
            assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", subject), listOf(mail.action, mail.dataString, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        }
        // Other rows 0 and 1 open dialogs whose title is checked through the AppCompat alertTitle
        // view.
        listOf(0 to "更新日志", 1 to "关于我们").forEach { (i, title) ->
            tap(R.id.ll_other_group, i)
            assertEquals(title, dialog().findViewById<TextView>(R.id.alertTitle)!!.text)
        }
        // Rows 2 and 3 open WebViewActivity with the matching string resource as extra_title.
        listOf(2 to R.string.privacy_policy_title, 3 to R.string.user_agreement_title).forEach { (i, title) ->
            tap(R.id.ll_other_group, i)
            val page = started()
            assertEquals(".ui.webview.WebViewActivity", page.component?.shortClassName)
            assertEquals(main.getString(title), page.getStringExtra("extra_title"))
            val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
            // The back control is found by content description; single() requires exactly one
            // match.
            ArrayList<View>().also { web.window.decorView.findViewsWithText(it, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single().performClick()
            assertTrue(web.isFinishing)
        }
        // Row 5 clears the cache and confirms with a toast.
        tap(R.id.ll_other_group, 5)
        assertEquals("缓存已清除", toast())
    }
}
