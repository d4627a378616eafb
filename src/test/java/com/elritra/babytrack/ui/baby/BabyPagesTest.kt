package com.elritra.babytrack.ui.baby

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.Milestone
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.MilestoneRepository
import com.elritra.babytrack.data.repository.SeedData
import com.elritra.babytrack.ui.milestone.MilestoneLibraryActivity
import com.elritra.babytrack.ui.widget.FieldInputView
import com.elritra.babytrack.util.DateUtils
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BabyPagesTest : AppTest() {

    private fun profile(id: String) = Robolectric.buildActivity(
        BabyProfileActivity::class.java, BabyProfileActivity.createIntent(RuntimeEnvironment.getApplication(), id)
    ).setup().get()

    private fun pick(field: FieldInputView) = field.findViewById<View>(R.id.fl_field_box).performClick()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun desc(row: View) = row.findViewById<TextView>(R.id.tv_baby_desc)?.text ?: row.findViewById<TextView>(R.id.tv_setting_desc).text

    @Test
    fun newBabyProfileIsSavedWithAllFields() {
        login()
        val page = profile("")
        page.findViewById<FieldInputView>(R.id.field_nickname).text = "豆豆"
        pick(page.findViewById(R.id.field_birthday))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 15) }.getButton(BUTTON_POSITIVE).performClick()
        pick(page.findViewById(R.id.field_gender))
        shadowOf(dialog().listView).performItemClick(1)
        val photo = Uri.parse("content://test/avatar.png")
        shadowOf(page.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        page.findViewById<View>(R.id.iv_avatar).performClick()
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivity, Activity.RESULT_OK, Intent().setData(photo))
        waitUntil("avatar uploaded") { page.avatarPath.isNotEmpty() }
        page.findViewById<View>(R.id.tv_action).performClick()
        waitUntil("saved") { page.isFinishing }
        val baby = BabyRepository.current()!!
        assertEquals(listOf("豆豆", "2024-01-15", "女"), listOf(baby.nickname, DateUtils.dateText(baby.birthday), baby.gender))
        assertTrue(baby.avatarPath.startsWith("http://"))
    }

    @Test
    fun profileRefusesEmptyNicknameAndGatesGuests() {
        val page = profile("")
        page.findViewById<View>(R.id.tv_action).performClick()
        assertEquals("请填写宝宝昵称", ShadowToast.getTextOfLatestToast())
        page.findViewById<FieldInputView>(R.id.field_nickname).text = "豆豆"
        page.findViewById<View>(R.id.tv_action).performClick()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        val loginIntent = shadowOf(page).nextStartedActivity
        assertTrue(BabyRepository.all().isEmpty())
        login()
        shadowOf(page).receiveResult(loginIntent, Activity.RESULT_OK, Intent().putExtra("extra_login_success", true))
        waitUntil("saved after login") { BabyRepository.current()?.nickname == "豆豆" }
        assertEquals("豆豆", profile(BabyRepository.currentId()).findViewById<FieldInputView>(R.id.field_nickname).text)
    }

    @Test
    fun multiBabyListsSwitchesAddsAndEdits() {
        login()
        val babies = listOf("大宝", "二宝").map { BabyProfile(it.hashCode().toString(), it) }
        runBlocking { babies.forEach { BabyRepository.save(it).getOrThrow() } }
        val page = Robolectric.buildActivity(MultiBabyActivity::class.java).setup().get()
        val list = page.findViewById<ViewGroup>(R.id.ll_list)
        assertEquals(2, list.childCount)
        assertTrue(desc(list.getChildAt(0)).startsWith("当前宝宝"))
        list.getChildAt(1).performClick()
        waitUntil("switched") { BabyRepository.currentId() == babies[1].id }
        assertEquals("已切换到 二宝", ShadowToast.getTextOfLatestToast())
        assertTrue(desc(list.getChildAt(1)).startsWith("当前宝宝"))
        page.findViewById<View>(R.id.tv_action).performClick()
        assertEquals("", shadowOf(page).nextStartedActivity.getStringExtra("extra_baby_id"))
        list.getChildAt(0).findViewById<View>(R.id.tv_baby_edit).performClick()
        assertEquals(babies[0].id, shadowOf(page).nextStartedActivity.getStringExtra("extra_baby_id"))
    }

    @Test
    fun milestonePresetIsMarkedReachedAndEmptyTitleRefused() {
        login()
        runBlocking { BabyRepository.save(BabyProfile("b1", "豆豆")).getOrThrow() }
        val page = Robolectric.buildActivity(MilestoneLibraryActivity::class.java).setup().get()
        val list = page.findViewById<ViewGroup>(R.id.ll_list)
        val preset = SeedData.milestonePresets()[0]
        assertEquals(SeedData.milestonePresets().size, list.childCount)
        list.getChildAt(0).performClick()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        waitUntil("saved") { MilestoneRepository.all().isNotEmpty() }
        val saved: Milestone = MilestoneRepository.all().single()
        assertEquals(listOf("b1", preset.id, preset.title), listOf(saved.babyId, saved.presetId, saved.title))
        assertTrue(desc(list.getChildAt(0)).startsWith("已达成"))
        page.findViewById<View>(R.id.tv_action).performClick()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertEquals("请填写里程碑标题", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().isShowing)
        assertEquals(1, MilestoneRepository.all().size)
    }
}
