package com.elritra.babytrack.ui.record

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.elritra.babytrack.data.model.RecordType

// SKELETON (issue 4 fills it)
class RecordEditActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, type: RecordType, recordId: String? = null): Intent =
            Intent(context, RecordEditActivity::class.java)
    }
}
