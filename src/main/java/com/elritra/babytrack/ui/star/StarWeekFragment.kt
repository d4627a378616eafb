/*
 * Builds the star week tab from StarWeekRepository: a row of day columns showing each day's score
 * as a symbol, and up to three goal cards for today. render clears and rebuilds both containers.
 * It runs on view creation and again on every resume, so changes made in the edit, review or
 * record screens appear on return. Buttons and goal cards only open other screens, and nothing
 * here writes data.
 */
package com.elritra.babytrack.ui.star

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.StarWeekRepository
import com.elritra.babytrack.ui.common.SecondaryFragmentActivity
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.elritra.babytrack.ui.widget.TabPromoCard

/**
 * 成长日历 — 星光周报 Tab
 */
class StarWeekFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_star_week, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(180).start()

        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            imageRes = R.drawable.img_tab_promo_growth,
            titleRes = R.string.tab_promo_growth_title,
            subtitleRes = R.string.tab_promo_growth_subtitle,
        )

        render(view)

        view.findViewById<TextView>(R.id.btn_edit_goal).setOnClickListener {
            startActivity(Intent(requireContext(), StarWeekEditActivity::class.java))
        }
        view.findViewById<TextView>(R.id.btn_last_week).setOnClickListener {
            startActivity(Intent(requireContext(), StarWeekReviewActivity::class.java))
        }
        view.findViewById<TextView>(R.id.btn_view_growth).setOnClickListener {
            SecondaryFragmentActivity.openGrowth(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        view?.let { render(it) }
    }

    private fun render(root: View) {
        val note = StarWeekRepository.customNote()
        root.findViewById<TextView>(R.id.star_subtitle).text =
            note.ifBlank { getString(R.string.star_week_subtitle_default) }

        val track = root.findViewById<LinearLayout>(R.id.star_track)
        // Clearing first is what keeps repeated renders from stacking duplicate columns.
        track.removeAllViews()
        StarWeekRepository.currentWeekDays().forEachIndexed { index, day ->
            val cell = layoutInflater.inflate(R.layout.item_star_day_column, track, false)
            cell.findViewById<TextView>(R.id.day_label).text = day.label
            val star = cell.findViewById<TextView>(R.id.day_star)
            // Scores of 3 or more get a filled star, 1 or 2 a hollow star, and 0 or below a
            // circle; only the filled star takes the brand colour.
            star.text = when {
                day.score >= 3 -> "★"
                day.score > 0 -> "☆"
                else -> "○"
            }
            star.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (day.score >= 3) R.color.brand_primary else R.color.text_tertiary,
                )
            )
            cell.alpha = 0f
            // Starts 12 dp below its place, converted to pixels by screen density.
            cell.translationY = 12f * resources.displayMetrics.density
            cell.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(220)
                .setStartDelay(index * 50L)
                .start()
            track.addView(cell)
        }

        val goals = root.findViewById<LinearLayout>(R.id.star_goals)
        goals.removeAllViews()
        // The third goal has no record type; tapping it opens the editor for FEED.
        val types = listOf(
            R.string.star_goal_feed to RecordType.FEED,
            R.string.star_goal_sleep to RecordType.SLEEP,
            R.string.star_goal_other to null,
        )
        val todayGoals = StarWeekRepository.todayGoals()
        // Goals are matched to labels by position. zip stops at the shorter list, so goals beyond
        // the third are not shown and fewer goals give fewer cards.
        todayGoals.zip(types).forEach { (goal, pair) ->
            val card = layoutInflater.inflate(R.layout.item_star_goal_card, goals, false)
            card.findViewById<TextView>(R.id.goal_title).text = getString(pair.first)
            card.findViewById<TextView>(R.id.goal_hint).text =
                getString(R.string.star_goal_count_format, goal.count)
            card.findViewById<TextView>(R.id.goal_status).text = getString(
                if (goal.done) R.string.star_goal_done else R.string.star_goal_todo
            )
            card.setOnClickListener {
                // A finished goal only shows a toast instead of opening the record editor.
                if (goal.done) {
                    Toast.makeText(requireContext(), R.string.star_goal_already, Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(
                        RecordEditActivity.createIntent(requireContext(), pair.second ?: RecordType.FEED)
                    )
                }
            }
            goals.addView(card)
        }
    }
}
