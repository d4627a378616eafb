/*
 * Lets the user edit the week's custom note: the field is filled from StarWeekRepository, and
 * saving writes it back, shows the saved label and closes shortly after.
 */
package com.elritra.babytrack.ui.star

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elritra.babytrack.R
import com.elritra.babytrack.data.repository.StarWeekRepository
import com.elritra.babytrack.util.SystemBars.applySystemBarInsets
import com.elritra.babytrack.util.SystemBars.enableEdgeToEdge

class StarWeekEditActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_star_week_edit)
        findViewById<android.view.View>(R.id.star_edit_root)
            .applySystemBarInsets(left = true, right = true, bottom = true)

        val note = findViewById<EditText>(R.id.star_custom_note)
        note.setText(StarWeekRepository.customNote())

        findViewById<TextView>(R.id.star_save).setOnClickListener {
            // Null text is stored as an empty string, which StarWeekFragment then replaces with
            // its default subtitle.
            StarWeekRepository.saveCustomNote(note.text?.toString().orEmpty())
            findViewById<TextView>(R.id.star_save).text = getString(R.string.saved)
            // The 200 ms delay keeps the saved label visible before the screen closes.
            findViewById<TextView>(R.id.star_save).postDelayed({ finish() }, 200)
        }
        // Back closes without saving.
        findViewById<TextView>(R.id.star_edit_back).setOnClickListener { finish() }
    }
}
