/*
 * Gives home-area tests one fixed BabyProfile, a BabyRecord factory tied to its id, and seeding
 * that always writes the profile before its records. Subclasses seed with loginWithBaby or save,
 * launch with startMain, wait on a tab with tabView, and force measure and layout with layout() so
 * that lists attach their item views before being read.
 */
package com.elritra.babytrack.ui.home

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import com.elritra.babytrack.AppTest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Helpers for the Home and Star week tests: a logged-in baby born 2025-06-01 with records. */
abstract class HomeAreaTest : AppTest() {
    /**
     * Captured once per test instance; it is the default timestamp for rec(), so records fall on
     * today.
     */
    val now = System.currentTimeMillis()
    val baby = BabyProfile("b1", "小米粒", DateUtils.startOfYearMonth(2025, 6))

    fun rec(type: RecordType, at: Long = now, ml: Double = 0.0, min: Int = 0, content: String = "", media: List<String> = emptyList()) =
        BabyRecord(babyId = baby.id, type = type, timestamp = at, amountMl = ml, sleepMinutes = min, content = content, mediaPaths = media)

    /**
     * Logs in before saving, so the writes go to a logged-in user.
     */
    fun loginWithBaby(vararg records: BabyRecord) = login().also { save(*records) }

    fun save(vararg records: BabyRecord) = runBlocking {
        // The profile is written again on every call, so save() can be called repeatedly with the
        // same baby.
        BabyRepository.save(baby).getOrThrow()
        records.forEach { RecordRepository.save(it).getOrThrow() }
    }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The tab's view once its first sync has ended. */
    fun tabView(main: MainActivity, tabId: Int): View {
        val fragment = main.supportFragmentManager.findFragmentByTag("tab_$tabId")!!
        // Tabs that are not SyncFragments are returned at once without waiting.
        if (fragment is SyncFragment) waitUntil("sync") {
            // NotLoggedIn counts as finished, so a guest tab does not keep the wait going.
            fragment.syncViewModel.syncState.value.let { it == SyncViewModel.SyncState.Done || it == SyncViewModel.SyncState.NotLoggedIn }
        }
        return fragment.requireView()
    }

    fun layout(main: MainActivity) = layout(main.window.decorView)

    /**
     * Height is always 1920; only the width can change.
     */
    fun layout(root: View, width: Int = 1080) = root.run {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, width, 1920)
    }

    fun homeFragment(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("tab_" + R.id.tab_home)!!

    /**
     * Returns the simple class name of the next started activity and fails when none was started.
     */
    fun opened(main: MainActivity): String = shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.')

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    fun View.click(id: Int) = findViewById<View>(id).performClick()
}
