/*
 * Decides when the launch screen may hand over to the main screen. Stored privacy consent is
 * checked first, and consent leads to onboarding if it is not yet completed. Only after that does
 * a three-second countdown run. The countdown either finishes on its own or is cut short by the
 * skip control, and both paths go through tryNavigateToMain, which starts MainActivity at most
 * once. The three flags are the state these callbacks share to keep that order.
 */
package com.elritra.babytrack.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.elritra.babytrack.R
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.onboarding.OnboardingActivity
import com.elritra.babytrack.ui.privacy.PrivacyGuideDialog
import com.elritra.babytrack.util.OnboardingPrefs
import com.elritra.babytrack.util.PrivacyPrefs
import com.elritra.babytrack.util.SystemBars.applySystemBarInsets
import com.elritra.babytrack.util.SystemBars.enableEdgeToEdge

/**
 * 应用启动引导页：
 * - 首次启动时提示隐私协议，未同意则不进入主界面；
 * - 同意且完成首次入驻后，再开始启动倒计时，并支持点击跳过。
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Set by the first successful navigation, so a skip tap racing the timer's finish cannot open
     * MainActivity twice.
     */
    private var hasNavigated = false
    private var hasAgreed = false
    private var countdownStarted = false

    private lateinit var tvSkip: TextView
    private lateinit var skipContainer: View

    /**
     * Runs for any result code, so leaving onboarding by back or by finishing it both lead to the
     * countdown.
     */
    private val onboardingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        startSplashCountdownIfNeeded()
    }

    private val countDownTimer = object : CountDownTimer(3_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up to whole seconds for display: 2995 ms left gives 2 + 1 = 3, and 950 ms
            // gives 0 + 1 = 1.
            val seconds = (millisUntilFinished / 1000L + 1L).toInt()
            tvSkip.text = getString(R.string.splash_skip_with_seconds, seconds)
            skipContainer.visibility = View.VISIBLE
        }

        override fun onFinish() {
            tvSkip.text = getString(R.string.splash_skip)
            skipContainer.visibility = View.VISIBLE
            tryNavigateToMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(false, false)
        setContentView(R.layout.activity_splash)

        tvSkip = findViewById(R.id.tv_skip)
        skipContainer = findViewById(R.id.splash_skip_container)
        skipContainer.applySystemBarInsets(left = true, bottom = true)
        ViewCompat.requestApplyInsets(skipContainer)
        // Hidden until the first tick, so the skip control can only be tapped once the countdown
        // is running.
        skipContainer.visibility = View.GONE
        skipContainer.setOnClickListener {
            countDownTimer.cancel()
            tryNavigateToMain()
        }

        if (PrivacyPrefs.isAgreed()) {
            hasAgreed = true
            proceedAfterPrivacy()
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        PrivacyGuideDialog.show(
            activity = this,
            onAgree = {
                PrivacyPrefs.markAgreed()
                hasAgreed = true
                proceedAfterPrivacy()
            },
            onExit = {
                finishAffinity()
            }
        )
    }

    private fun proceedAfterPrivacy() {
        if (!OnboardingPrefs.isCompleted()) {
            onboardingLauncher.launch(OnboardingActivity.createIntent(this))
        } else {
            startSplashCountdownIfNeeded()
        }
    }

    private fun startSplashCountdownIfNeeded() {
        if (!hasAgreed || countdownStarted) return
        countdownStarted = true
        countDownTimer.start()
    }

    private fun tryNavigateToMain() {
        // Refuses navigation before consent, so nothing reaches the main screen while the privacy
        // dialog is pending.
        if (hasNavigated || !hasAgreed) return
        hasNavigated = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Cancelling here stops onTick or onFinish from touching views or navigating after the
        // activity is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }
}
