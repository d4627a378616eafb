package com.elritra.babytrack.ui.common

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

// SKELETON (issue 7 fills it)
class SecondaryFragmentActivity : AppCompatActivity() {
    companion object {
        fun openGrowth(context: Context) {
            context.startActivity(Intent(context, SecondaryFragmentActivity::class.java))
        }
    }
}
