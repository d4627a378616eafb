/*
 * Hosts GrowthFragment as a secondary screen under the shared top bar, using the growth title.
 * openGrowth starts this screen from any context.
 */
package com.elritra.babytrack.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elritra.babytrack.R
import com.elritra.babytrack.ui.growth.GrowthFragment

/** 二级页宿主：返回栏 + 标题 + 一个 Fragment（成长页）。 */
class SecondaryFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTopBar(R.layout.activity_secondary, R.string.growth_title)
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // No back-stack entry is added, so both the system back button and iv_back finish the
            // activity.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, GrowthFragment()).commit()
        }
    }

    companion object {
        fun openGrowth(context: Context) {
            context.startActivity(Intent(context, SecondaryFragmentActivity::class.java))
        }
    }
}
