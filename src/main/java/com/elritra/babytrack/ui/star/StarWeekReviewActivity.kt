/*
 * Shows last week's stars: a fading total, one text row per day and a summary sentence, all read
 * from StarWeekRepository once when the screen is created. The summary can be copied to the
 * clipboard as plain text.
 */
package com.elritra.babytrack.ui.star

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elritra.babytrack.R
import com.elritra.babytrack.data.repository.StarWeekRepository
import com.elritra.babytrack.util.SystemBars.applySystemBarInsets
import com.elritra.babytrack.util.SystemBars.enableEdgeToEdge

class StarWeekReviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_star_week_review)
        findViewById<View>(R.id.star_review_root)
            .applySystemBarInsets(left = true, right = true, bottom = true)

        val summary = StarWeekRepository.lastWeekSummary()
        findViewById<TextView>(R.id.star_review_total).apply {
            text = getString(R.string.star_review_total_format, summary.totalStars)
            alpha = 0f
            animate().alpha(1f).setDuration(400).start()
        }

        val rows = findViewById<LinearLayout>(R.id.star_review_rows)
        rows.removeAllViews()
        StarWeekRepository.lastWeekDays().forEach { day ->
            val row = TextView(this, null, 0, R.style.TextAppearance_BabySchedule_Body)
            row.text = getString(R.string.star_review_row_format, day.label, day.score)
            row.setPadding(0, row.resources.getDimensionPixelSize(R.dimen.spacing_xs), 0, 0)
            rows.addView(row)
        }

        val note = findViewById<TextView>(R.id.star_review_note)
        // Fills the template with the total stars and the counts of feed and sleep days, all from
        // the same summary object.
        note.text = getString(
            R.string.star_review_summary_template,
            summary.totalStars,
            summary.feedDays,
            summary.sleepDays,
        )

        findViewById<TextView>(R.id.star_review_copy).setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever text the note view holds at tap time, under the clip label "star".
            cm.setPrimaryClip(ClipData.newPlainText("star", note.text))
            Toast.makeText(this, R.string.star_copied, Toast.LENGTH_SHORT).show()
        }
        // Back simply closes the screen; this activity keeps no state of its own.
        findViewById<TextView>(R.id.star_review_back).setOnClickListener { finish() }
    }
}
