/*
 * Exercises the album tab of MainActivity: uploading picked images, month navigation and empty
 * texts, story and photo layouts, the photo viewer and long-press delete, user albums with filter
 * chips, diary entry, and the backup status bar. open() builds the activity and waits for the
 * tab's resume-time sync. A test then writes straight into AlbumRepository or RecordRepository and
 * reads the outcome back from the laid-out RecyclerViews through rows() and children().
 * Server-side state is checked with ApiClient.list, and dialogs are driven through the latest
 * AlertDialog that ShadowDialog captured.
 */
package com.elritra.babytrack.ui.album

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.AlbumCategory
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.AlbumRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.net.api.ApiClient
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.elritra.babytrack.util.DateUtils
import java.io.ByteArrayInputStream
import java.net.ServerSocket
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AlbumFragmentTest : AppTest() {

    /**
     * Set by open(); children() lays out this activity's window, so open() must run before any row
     * is read.
     */
    private lateinit var main: MainActivity
    /**
     * Read once per test instance, so photos added at this time fall under the "today" header.
     */
    private val now = System.currentTimeMillis()

    private fun open(): AlbumFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(R.id.tab_album)
        val f = main.supportFragmentManager.findFragmentByTag("tab_" + R.id.tab_album) as AlbumFragment
        // The refresh on resume must land before a test writes, or it would overwrite the local copy.
        waitUntil("sync") { f.viewModel.syncState.value != SyncViewModel.SyncState.Loading }
        return f
    }

    private fun AlbumFragment.view(id: Int): View = requireView().findViewById(id)

    /**
     * A RecyclerView attaches no item views until it is measured and laid out, so the whole window
     * is forced to 1080 by 1920 first.
     */
    private fun AlbumFragment.children(id: Int): List<View> {
        idle()
        main.window.decorView.apply {
            measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        val rv = view(id) as RecyclerView
        // childCount counts only attached views, so rows below the 1920-pixel height are missing
        // from the list.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The content list as H:date header, D:diary title, P<n>: a row of n photos. */
    private fun AlbumFragment.rows(): List<String> = children(R.id.rv_content).map { row ->
        row.findViewById<TextView>(R.id.tv_diary_title)?.let { "D:" + it.text }
            ?: row.findViewById<TextView>(R.id.tv_date_title)?.let { "H:" + it.text }
            ?: "P${(row as ViewGroup).childCount}"
    }

    /**
     * Each photo gets a random id and empty strings for its other text fields; getOrThrow makes a
     * failed write fail the test.
     */
    private fun addPhoto(ts: Long) = PhotoItem(UUID.randomUUID().toString(), "", "", ts, "", "")
        .also { runBlocking { AlbumRepository.addPhoto(it).getOrThrow() } }

    private fun addDiary(title: String, ts: Long) = BabyRecord(type = RecordType.DIARY, title = title, timestamp = ts)
        .also { runBlocking { RecordRepository.save(it).getOrThrow() } }

    /**
     * Calendar months are zero-based, so 5 is June. Seconds and milliseconds keep their values
     * from the current time, so only the day, hour and minute are fixed.
     */
    private fun june(day: Int, minute: Int = 0) = Calendar.getInstance().apply { set(2025, 5, day, 10, minute) }.timeInMillis

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Idling after the click lets the work started by the dialog's button run before the test
     * checks its effect.
     */
    private fun AlertDialog.confirm() { getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
    private fun AlertDialog.pick(i: Int) { listView.performItemClick(null, i, 0L); idle() }

    /**
     * Every item that is not a PhotoItem is cast to AlbumCategory, so a mixed or unexpected list
     * throws a ClassCastException.
     */
    private fun serverIds(collection: String, type: Class<*>) =
        runBlocking { ApiClient.list<Any>(collection, type) }.map { (it as? PhotoItem)?.id ?: (it as AlbumCategory).id }

    @Test
    fun uploadsPickedImagesAndReportsFailure() {
        login()
        val f = open()
        // Holds the last picked image after the loop so that the failure case can upload it again.
        var uri = Uri.EMPTY
        listOf("a", "b").forEachIndexed { i, name ->
            uri = Uri.parse("content://test/$name.jpg")
            // Registering a stream makes the content resolver return these bytes when the fragment
            // opens the URI.
            shadowOf(main.contentResolver).registerInputStream(uri, ByteArrayInputStream(name.toByteArray()))
            f.view(R.id.btn_upload).performClick()
            // The upload button launches a picker; its result, carrying the URI as data, is
            // returned through the activity to the fragment's handler.
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri))
            // The count must reach i + 1: one photo after "a", two after "b".
            waitUntil("upload $name") { AlbumRepository.allPhotos().size == i + 1 }
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(AlbumRepository.allPhotos().map { it.id }.toSet(), serverIds("photos", PhotoItem::class.java).toSet())
        assertEquals(View.VISIBLE, f.view(R.id.ll_spotlight).visibility)
        assertEquals(2, (f.view(R.id.rv_filmstrip) as RecyclerView).adapter!!.itemCount)
        // Both uploads are stamped today, so the content list is one header and a single row of
        // two photos.
        assertEquals(listOf("H:今天", "P2"), f.rows())

        // ServerSocket(0) takes a free port and closes it through use, so nothing listens there
        // and the next upload cannot connect.
        ApiClient.baseUrl = "http://localhost:${ServerSocket(0).use { it.localPort }}/"
        f.uploadPhoto(uri)
        waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == "上传失败，请稍后重试" }
    }

    @Test
    fun monthNavigationAndEmptyTexts() {
        val f = open()
        val title = f.view(R.id.tv_year_month) as TextView
        val empty = f.view(R.id.tv_empty_message) as TextView
        val cal = Calendar.getInstance()
        val thisMonth = "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"
        assertEquals(thisMonth, title.text)
        // Before login the empty state shows the sign-in prompt rather than the no-content text.
        assertEquals("登录后即可保存宝宝的照片和日记", empty.text)

        login()
        cal.add(Calendar.MONTH, -1)
        // The photo is dated one month back, so the current month stays empty but the prompt
        // changes to the logged-in text.
        addPhoto(cal.timeInMillis)
        idle()
        assertEquals("这个月还没有照片和日记", empty.text)
        val lastMonth = "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"
        f.view(R.id.btn_prev_month).performClick()
        assertEquals(lastMonth, title.text)
        // Two rows: the date header and one row holding the single photo.
        assertEquals(2, f.rows().size)
        assertEquals(View.GONE, f.view(R.id.ll_empty).visibility)
        f.view(R.id.btn_next_month).performClick()
        idle()
        assertEquals(thisMonth, title.text)
        assertEquals(View.VISIBLE, f.view(R.id.ll_empty).visibility)
        title.performClick()
        idle()
        // The month picker's labels are read from its adapter to find last month's index, rather
        // than relying on a fixed position.
        val months = dialog().listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }
        dialog().pick(months.indexOf(lastMonth))
        assertEquals(lastMonth, title.text)
    }

    @Test
    fun monthBounds() {
        login()
        val vm = open().viewModel
        val jan = DateUtils.startOfYearMonth(2026, 1)
        // jan - 1 is the last millisecond of December, so selecting January must exclude it and
        // December must include it.
        addPhoto(jan - 1)
        addPhoto(jan)
        fun shown() = vm.state.value.items.filterIsInstance<com.elritra.babytrack.ui.adapter.AlbumItem.PhotoRow>()
            .flatMap { it.photos }.map { it.timestamp }
        vm.selectYearMonth(2026, 1)
        assertEquals(listOf(jan), shown())
        vm.previousMonth()
        assertEquals("2025年12月", vm.state.value.yearMonthText)
        assertEquals(listOf(jan - 1), shown())
        vm.nextMonth()
        // Two steps forward from December land on February, which has no photos.
        vm.nextMonth()
        assertEquals("2026年2月", vm.state.value.yearMonthText)
        assertEquals(emptyList<Long>(), shown())
    }

    @Test
    fun storyAndPhotoModes() {
        login()
        val f = open()
        // Four photos on the same day, one minute apart, plus a diary that day and a diary alone
        // on the 9th.
        repeat(4) { addPhoto(june(10, it)) }
        addDiary("散步", june(10))
        addDiary("只有日记", june(9))
        f.viewModel.selectYearMonth(2025, 6)
        val day10 = "H:" + DateUtils.groupTitle(june(10))
        // Story mode groups a day's four photos into rows of three and one, then that day's diary,
        // then the next day's header and diary.
        val story = listOf(day10, "P3", "P1", "D:散步", "H:" + DateUtils.groupTitle(june(9)), "D:只有日记")
        assertEquals(story, f.rows())
        f.view(R.id.tv_mode_photos).performClick()
        // Photo mode puts each photo in its own row and drops diaries, so the 9th loses its
        // header.
        assertEquals(listOf(day10, "P1", "P1", "P1", "P1"), f.rows())
        assertEquals(true, f.view(R.id.tv_mode_photos).isSelected)
        f.view(R.id.tv_mode_story).performClick()
        assertEquals(story, f.rows())
    }

    @Test
    fun photoOpensViewerAndLongPressDeletes() {
        login()
        val f = open()
        addPhoto(now - 1000)
        val newer = addPhoto(now)
        // Row 1 is the photo row under today's header; cell 1 is the second photo.
        val row = f.children(R.id.rv_content)[1] as ViewGroup
        row.getChildAt(1).performClick()
        // The viewer is a dialog whose content view holds a ViewPager2, opened at the tapped
        // photo's position.
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        assertEquals(1, pager.currentItem)

        // The long-pressed cell holds the older photo, since only the newer one remains, so the
        // row lists newest first.
        row.getChildAt(1).performLongClick()
        idle()
        dialog().confirm()
        waitUntil("deleted") { AlbumRepository.allPhotos() == listOf(newer) }
        assertEquals(listOf(newer.id), serverIds("photos", PhotoItem::class.java))
        assertEquals(listOf("H:今天", "P1"), f.rows())
    }

    @Test
    fun albumsCreateFilterAndManage() {
        login()
        val f = open()
        addPhoto(june(10))
        addDiary("散步", june(9))
        f.viewModel.selectYearMonth(2025, 6)
        f.view(R.id.btn_add_album).performClick()
        idle()
        // Confirming the new-album dialog with an empty name creates no album.
        dialog().confirm()
        assertEquals(emptyList<AlbumCategory>(), AlbumRepository.albums.value)
        f.view(R.id.btn_add_album).performClick()
        idle()
        // Searches the view tree depth-first and returns the first EditText found.
        fun View.editText(): EditText? = this as? EditText
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
        dialog().window!!.decorView.editText()!!.setText("出游")
        dialog().confirm()
        waitUntil("album created") { AlbumRepository.albums.value.map { it.title } == listOf("出游") }
        val chips = f.children(R.id.rv_categories)
        // Two system chips come before user albums; the first chip counts the single photo.
        assertEquals(listOf("全部照片", "成长日记", "出游"), chips.map { it.findViewById<TextView>(R.id.tv_title).text })
        assertEquals("1 项", chips[0].findViewById<TextView>(R.id.tv_count).text)

        val day10 = "H:" + DateUtils.groupTitle(june(10))
        val day9 = "H:" + DateUtils.groupTitle(june(9))
        val all = listOf(day10, "P1", day9, "D:散步")
        // The second chip narrows the list to diaries; tapping it again returns to the full list,
        // so chips toggle.
        chips[1].performClick()
        assertEquals(listOf(day9, "D:散步"), f.rows())
        // Children are read again because the chip list is rebound after each click.
        f.children(R.id.rv_categories)[1].performClick()
        assertEquals(all, f.rows())
        f.children(R.id.rv_categories)[0].performClick()
        assertEquals(listOf(day10, "P1"), f.rows())
        f.view(R.id.tv_filter_all).performClick()
        assertEquals(all, f.rows())

        f.view(R.id.btn_album_manage).performClick()
        idle()
        // Item 0 is a system category, which cannot be deleted and only shows a message; item 2 is
        // the user album.
        dialog().pick(0)
        assertEquals("这是系统分类，不能删除", dialog().message())
        f.view(R.id.btn_album_manage).performClick()
        idle()
        dialog().pick(2)
        dialog().confirm()
        waitUntil("album deleted") { AlbumRepository.albums.value.isEmpty() }
        assertEquals(emptyList<String>(), serverIds("albums", AlbumCategory::class.java))
    }

    @Test
    fun writeDiaryOpensEditorAndSavedDiaryShows() {
        login()
        val f = open()
        f.view(R.id.fab_write_diary).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(RecordEditActivity::class.java.name, started.component?.className)
        // Extras are compared as strings because Bundle has no value equality.
        assertEquals(RecordEditActivity.createIntent(main, RecordType.DIARY).extras?.toString(), started.extras?.toString())

        val diary = addDiary("第一次翻身", now)
        assertEquals(listOf("H:今天", "D:第一次翻身"), f.rows())
        // Row 1 is the diary under today's header; tapping it opens the editor with that diary's
        // id.
        f.children(R.id.rv_content)[1].performClick()
        assertEquals(
            RecordEditActivity.createIntent(main, RecordType.DIARY, diary.id).extras?.toString(),
            shadowOf(main).nextStartedActivity.extras?.toString(),
        )
    }

    @Test
    fun backupBarShowsServerStatusAndSettingDialog() {
        login()
        // The photo is written before open() so that the first usage fetch already counts it.
        addPhoto(now)
        val f = open()
        val status = f.view(R.id.tv_backup_status) as TextView
        // The status ends with "--" until the server's usage figures arrive.
        waitUntil("usage") { !status.text.endsWith("--") }
        assertEquals("已备份 1 张 · 剩余空间 1024.0MB", status.text)
        f.view(R.id.tv_backup_setting).performClick()
        idle()
        assertEquals(main.getString(R.string.album_backup_setting_hint), dialog().message())
    }
}
