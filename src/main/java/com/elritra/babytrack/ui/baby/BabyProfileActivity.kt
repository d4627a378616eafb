package com.elritra.babytrack.ui.baby

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

// SKELETON (issue 8 fills it)
class BabyProfileActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, babyId: String): Intent = Intent(context, BabyProfileActivity::class.java)
    }
}
