/*
 * Robolectric tests for RecordEditActivity's save path: filling in fields for each record type,
 * required-field checks, and the login gate that guards saving. editor() launches the activity for
 * a type through createIntent, and save() clicks the save button and idles. The tests then wait
 * for isFinishing as the sign that the record reached RecordRepository. amountField() and text()
 * are the top-level helpers from RecordsTabTest.kt in the same package.
 */
package com.elritra.babytrack.ui.record

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.Mood
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.ui.widget.FieldInputView
import com.elritra.babytrack.util.UserPrefs
import com.google.android.material.chip.Chip
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class RecordEditActivityTest : AppTest() {

    private fun editor(type: RecordType) = Robolectric.buildActivity(
        RecordEditActivity::class.java,
        RecordEditActivity.createIntent(RuntimeEnvironment.getApplication(), type),
    ).setup().get()

    /**
     * save() only idles; an asynchronous save still needs a waitUntil on isFinishing.
     */
    private fun save(editor: RecordEditActivity) {
        editor.findViewById<View>(R.id.btn_save).performClick()
        idle()
    }

    @Test
    fun addSleepAndDiaryWithMoodTagsAndPhoto() {
        login()
        val sleep = editor(RecordType.SLEEP)
        // For SLEEP, the first number field holds minutes, so 90 is stored as sleepMinutes = 90.
        amountField(sleep).text = "90"
        save(sleep)
        waitUntil("sleep saved") { sleep.isFinishing }
        assertEquals(90, RecordRepository.all().single().sleepMinutes)

        val diary = editor(RecordType.DIARY)
        diary.findViewById<FieldInputView>(R.id.field_title).text = "第一次翻身"
        diary.findViewById<FieldInputView>(R.id.field_content).text = "今天宝宝自己翻过身来了，还冲着我们一直笑呢"
        // The first mood option is expected to map to Mood.HAPPY.
        diary.findViewById<ViewGroup>(R.id.mood_selector).getChildAt(0).performClick()
        // Selects the first two tag chips in view order; the stored tags are asserted in that
        // order.
        diary.findViewById<View>(R.id.chip_group_tags).all(Chip::class.java).take(2).forEach { it.performClick() }
        val uri = Uri.parse("content://photos/1.jpg")
        shadowOf(diary.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        diary.findViewById<View>(R.id.btn_add_photo).performClick()
        // Returns the picked URI to the pick intent. The upload is asynchronous, so the test waits
        // until one media child appears.
        shadowOf(diary).receiveResult(shadowOf(diary).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil("photo uploaded") { diary.findViewById<ViewGroup>(R.id.ll_media).childCount == 1 }
        save(diary)
        waitUntil("diary saved") { diary.isFinishing }

        val saved = RecordRepository.all().first { it.type == RecordType.DIARY }
        assertEquals("第一次翻身", saved.title)
        assertEquals(Mood.HAPPY, saved.mood)
        assertEquals(listOf("第一次", "好厉害"), saved.tags)
        assertTrue(saved.mediaPaths.single().startsWith("http"))
    }

    @Test
    fun blankRequiredFieldsAreRefused() {
        login()
        // Each type is refused with a toast that names its first missing required field.
        save(editor(RecordType.FEED))
        assertEquals("请填写奶量 (ml)", ShadowToast.getTextOfLatestToast())
        val diary = editor(RecordType.DIARY)
        save(diary)
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast())
        // For GROWTH, filling only the first number field still leaves the weight empty, so the
        // weight toast is expected.
        val growth = editor(RecordType.GROWTH)
        (growth.findViewById<ViewGroup>(R.id.ll_fields).getChildAt(1) as FieldInputView).text = "75"
        save(growth)
        assertEquals("请填写体重 (kg)", ShadowToast.getTextOfLatestToast())
        // None of the refused saves reached the repository.
        assertTrue(RecordRepository.all().isEmpty())
    }

    /**
     * Requires the latest dialog to be showing with the login prompt somewhere in its text.
     */
    private fun loginDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).also {
        assertTrue(it.isShowing && "需要登录" in text(it.window!!.decorView))
    }

    @Test
    fun saveIsGatedByLogin() {
        val feed = editor(RecordType.FEED)
        amountField(feed).text = "120"
        save(feed)
        // A guest save shows the login dialog, and confirming it starts the login page.
        loginDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val loginIntent = shadowOf(feed).nextStartedActivity
        login()
        // After the login result, the pending save finishes on its own.
        shadowOf(feed).receiveResult(loginIntent, Activity.RESULT_OK, Intent().putExtra("extra_login_success", true))
        waitUntil("saved after login") { feed.isFinishing }
        assertEquals(120.0, RecordRepository.all().single().amountMl, 0.0)

        // A token the server refuses: the save asks for login again.
        UserPrefs.save("expired", UserPrefs.userId, UserPrefs.userPhone, UserPrefs.nickname)
        val again = editor(RecordType.FEED)
        amountField(again).text = "130"
        // Kept so the wait below detects a newly shown dialog by identity, not just any dialog.
        val before = ShadowDialog.getLatestDialog()
        save(again)
        waitUntil("login asked") { ShadowDialog.getLatestDialog() !== before }
        loginDialog()
        // The refused second save leaves only the first record.
        assertEquals(1, RecordRepository.all().size)
    }
}
