/*
 * Shows a help screen of collapsible question-and-answer rows. onCreate turns on edge-to-edge
 * drawing, pads the top bar for the system bars, sets the two section titles, and then passes each
 * container and its fixed list of string-resource pairs to buildGroup. buildGroup builds each row
 * with buildFaqRow and puts a divider between rows. Each row tracks its open or closed state only
 * through its answer view's visibility, so rows share no state and start collapsed whenever
 * onCreate rebuilds them.
 */
package com.elritra.babytrack.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.elritra.babytrack.R
import com.elritra.babytrack.ui.widget.SectionHeaderView
import com.elritra.babytrack.util.SystemBars.applySystemBarInsets
import com.elritra.babytrack.util.SystemBars.enableEdgeToEdge

class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_help)
        // Only the top bar gets system-bar insets, on its top and side edges.
        findViewById<View>(R.id.top_bar).applySystemBarInsets(top = true, left = true, right = true)

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<SectionHeaderView>(R.id.header_start).setTitle(getString(R.string.help_group_start))
        findViewById<SectionHeaderView>(R.id.header_faq).setTitle(getString(R.string.help_group_faq))

        buildGroup(
            findViewById(R.id.ll_group_start),
            listOf(
                FaqItem(R.string.help_q_first_record, R.string.help_a_first_record),
                FaqItem(R.string.help_q_multi_baby, R.string.help_a_multi_baby),
                FaqItem(R.string.help_q_milestone, R.string.help_a_milestone)
            )
        )

        buildGroup(
            findViewById(R.id.ll_group_faq),
            listOf(
                FaqItem(R.string.help_q_offline, R.string.help_a_offline),
                FaqItem(R.string.help_q_age, R.string.help_a_age),
                FaqItem(R.string.help_q_privacy, R.string.help_a_privacy)
            )
        )
    }

    private fun buildGroup(container: LinearLayout, items: List<FaqItem>) {
        // Clearing first means a repeated call does not duplicate rows. With the index check,
        // three items give five children: row, divider, row, divider, row, with no leading or
        // trailing divider.
        container.removeAllViews()
        items.forEachIndexed { index, item ->
            if (index > 0) {
                container.addView(divider())
            }
            container.addView(buildFaqRow(item))
        }
    }

    private fun buildFaqRow(item: FaqItem): View {
        // The row is inflated with no parent, so the layout params on its XML root are dropped.
        // addView then gives it the container's default params.
        val row = LayoutInflater.from(this).inflate(R.layout.item_help_faq, null, false)
        val tvQuestion = row.findViewById<TextView>(R.id.tv_question)
        val tvAnswer = row.findViewById<TextView>(R.id.tv_answer)
        val iv = row.findViewById<ImageView>(R.id.iv_arrow)
        tvQuestion.text = getString(item.questionRes)
        tvAnswer.text = getString(item.answerRes)
        // Answers start hidden, so every row opens collapsed.
        tvAnswer.visibility = View.GONE
        row.setOnClickListener {
            // The toggle is read from the current visibility. From GONE, expand is true, so the
            // answer shows, the arrow turns to 90 degrees and the description switches to the
            // collapse label. The next tap reverses all three.
            val expand = tvAnswer.visibility != View.VISIBLE
            tvAnswer.visibility = if (expand) View.VISIBLE else View.GONE
            iv.rotation = if (expand) 90f else 0f
            iv.contentDescription = getString(
                if (expand) R.string.help_collapse else R.string.help_expand
            )
        }
        return row
    }

    private fun divider(): View {
        return View(this).apply {
            // The divider fills the width, and its height comes from the hairline_height dimension
            // converted to pixels.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.hairline_height)
            )
            setBackgroundColor(getColor(R.color.hairline_divider))
        }
    }

    /**
     * Holds string resource IDs only; buildFaqRow resolves them into text with getString.
     */
    private data class FaqItem(val questionRes: Int, val answerRes: Int)
}
