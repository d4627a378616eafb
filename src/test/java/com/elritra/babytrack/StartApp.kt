/*
 * Drives the app's launch flow through Robolectric and prints each step instead of asserting. The
 * splash activity is created, its dialog and buttons are clicked, and every activity it starts is
 * built by hand from the recorded intent, because Robolectric only records the start.
 */
package com.elritra.babytrack

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.onboarding.OnboardingActivity
import com.elritra.babytrack.ui.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Not a test: the app's start under Robolectric (`mvn -q test -Dtest=StartApp`), with the backend stand-in
 * running. Walks the first start (privacy dialog -> onboarding -> countdown) into MainActivity, then a second
 * start through the skip button, printing where each run lands.
 */
class StartApp : AppTest() {

    @Test
    fun run() {
        println("backend stand-in on http://localhost:${backend.port()}/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val privacy = ShadowDialog.getLatestDialog()
        println("first start: privacy dialog showing = ${privacy.isShowing}")
        // The box is ticked before agree is pressed. The next activity the splash starts is then
        // taken as onboarding.
        privacy.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        privacy.findViewById<View>(R.id.btn_agree).performClick()
        val onboardingIntent = shadowOf(splash).nextStartedActivity
        println("agreed -> ${onboardingIntent.component?.shortClassName}")
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
        onboarding.findViewById<View>(R.id.btn_start).performClick()
        // Onboarding's result code is handed back to the splash as if returned by the system, with
        // an empty intent.
        shadowOf(splash).receiveResult(onboardingIntent, shadowOf(onboarding).resultCode, Intent())
        idle()
        println("onboarding done -> countdown: ${splash.findViewById<android.widget.TextView>(R.id.tv_skip).text}")
        // Four seconds of main-looper time are advanced so the countdown can finish and the splash
        // starts its next activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        land(splash)

        // A second splash runs in the same test, after the first run's agreement and onboarding,
        // and is driven through its skip button.
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("second start: skip shown = ${second.findViewById<View>(R.id.splash_skip_container).visibility == View.VISIBLE}")
        second.findViewById<View>(R.id.splash_skip_container).performClick()
        land(second)
    }

    /**
     * Builds MainActivity from the last activity the splash started and prints the title of the
     * selected bottom tab.
     */
    private fun land(splash: Activity) {
        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_nav)
        println("landed in ${main.javaClass.simpleName}, tab: ${nav.menu.findItem(nav.selectedItemId).title}")
    }
}
