/*
 * Pressing the start button records completion in OnboardingPrefs, then sets RESULT_OK and
 * finishes. Leaving any other way returns no OK result.
 */
package com.elritra.babytrack.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elritra.babytrack.R
import com.elritra.babytrack.util.OnboardingPrefs

/** 首次使用的介绍页；点「开始使用」记为已完成并返回 RESULT_OK。 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<android.view.View>(R.id.btn_start).setOnClickListener {
            // This runs before finish, so completion is stored even if the caller ignores the
            // result.
            OnboardingPrefs.markCompleted()
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, OnboardingActivity::class.java)
    }
}
