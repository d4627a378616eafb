/*
 * Drives the app's launch path under Robolectric: the splash screen's privacy dialog, the hand-off
 * to onboarding and back, and the timed move into MainActivity, plus a check that every main tab
 * opens cleanly without a login. Each test builds a fresh SplashActivity or MainActivity and reads
 * what it did through Robolectric's shadows: the latest dialog, the latest toast, and the next
 * started intent. PrivacyPrefs and OnboardingPrefs hold the first-run flags that decide which path
 * the splash takes, so a test sets or checks them directly.
 */
package com.elritra.babytrack

import android.view.View
import android.widget.CheckBox
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.onboarding.OnboardingActivity
import com.elritra.babytrack.ui.splash.SplashActivity
import com.elritra.babytrack.util.OnboardingPrefs
import com.elritra.babytrack.util.PrivacyPrefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class StartupTest : AppTest() {

    /**
     * setup() runs the whole create-to-resume lifecycle, so the privacy dialog that the splash
     * shows on a first start is already the latest dialog when this returns.
     */
    private fun startSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstStartGoesThroughPrivacyAndOnboardingIntoMain() {
        val splash = startSplash()
        val dialog = ShadowDialog.getLatestDialog()
        // The checkbox is ticked first because clicking agree with it unticked is refused, as the
        // second test shows.
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        assertFalse(dialog.isShowing)
        val onboardingIntent = shadowOf(splash).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboardingIntent.component?.className)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
        onboarding.findViewById<View>(R.id.btn_start).performClick()
        assertTrue(onboarding.isFinishing)
        assertTrue(OnboardingPrefs.isCompleted())
        // Robolectric does not deliver results between activities built on their own, so
        // onboarding's result code is handed to the splash by hand. The splash must start nothing
        // at once in reply.
        shadowOf(splash).receiveResult(onboardingIntent, shadowOf(onboarding).resultCode, null)
        assertNull(shadowOf(splash).nextStartedActivity)

        // Advancing the main looper by four simulated seconds runs the splash's posted delay,
        // after which it starts MainActivity and finishes itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeClosesAndUntickedAgreeIsRefused() {
        val splash = startSplash()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // A refused agree leaves the dialog open, shows the need-check toast and stores no
        // consent.
        assertTrue(dialog.isShowing)
        assertEquals(splash.getString(R.string.privacy_need_check), ShadowToast.getTextOfLatestToast())
        assertFalse(PrivacyPrefs.isAgreed())
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.findViewById<View>(R.id.btn_disagree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed())
    }

    @Test
    fun secondStartSkipsPrivacyAndOnboarding() {
        // With both flags set, the splash skips the dialog and onboarding and goes straight to its
        // countdown.
        PrivacyPrefs.markAgreed()
        OnboardingPrefs.markCompleted()
        val splash = startSplash()
        assertNull(ShadowDialog.getLatestDialog())
        // Posted work must run before the skip container becomes visible.
        idle()
        val skip = splash.findViewById<View>(R.id.splash_skip_container)
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun everyTabOpensInItsGuestState() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab fragments are tagged "tab_" plus the menu item id, which is how each is looked up
        // below.
        for (tab in listOf(R.id.tab_home, R.id.tab_record, R.id.tab_album, R.id.tab_growth, R.id.tab_mine)) {
            main.selectTab(tab)
            idle()
            val fragment = main.supportFragmentManager.findFragmentByTag("tab_$tab")!!
            assertTrue(fragment.isVisible)
            val state = fragment.requireView().findViewById<View?>(R.id.page_state)
            // Passes when the tab's layout has no page_state view, or has one that is not showing.
            assertTrue(state == null || state.visibility != View.VISIBLE)
        }
    }
}
