/*
 * Draws one month as a grid of TextView cells. setMonth clears the view, adds a weekday header row
 * and then one row per week. A click on a day cell rebuilds the same month with that day selected,
 * then reports the day through onDaySelected.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elritra.babytrack.R
import java.util.Calendar

/**
 * 月历：一行一周（周一开头）的日期格。有记录的日子标记（isActivated，浅色底），选中日描边
 * （isSelected）；点一天回调 [onDaySelected]（当月第几天）。日期格的 tag 为当月第几天。
 */
class MonthCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var onDaySelected: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /** 显示 [year] 年 [month] 月（1–12）。 */
    fun setMonth(year: Int, month: Int, marked: Set<Int>, selected: Int) {
        removeAllViews()
        // clear() zeroes the time fields so only year, month and day are set. The month is
        // converted to Calendar's zero-based form.
        val first = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        // Counts the blank cells before the 1st in a Monday-first week: Monday (2) gives 0, Sunday
        // (1) gives 6, Saturday (7) gives 5.
        val lead = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        var row = addRow()
        "一二三四五六日".forEach { row.addView(cell(it.toString())) }
        // Blank cells before the 1st and after the last day keep every column the same width.
        for (i in 0 until (lead + days + 6) / 7 * 7) {
            // The first index opens a new row, so the header row holds only the weekday labels.
            // With lead 6 and 31 days, the loop runs 42 times, which makes six full rows.
            if (i % 7 == 0) row = addRow()
            val day = i - lead + 1
            if (day !in 1..days) {
                row.addView(cell(""))
                continue
            }
            row.addView(cell(day.toString()).apply {
                tag = day
                isActivated = day in marked
                isSelected = day == selected
                // Resource 0 removes any background. The selected outline takes priority over the
                // marked tint.
                setBackgroundResource(
                    if (isSelected) R.drawable.bg_chip_selected else if (isActivated) R.drawable.bg_tag_brand_tint else 0
                )
                setOnClickListener {
                    // The old selection loses its outline because the whole grid is rebuilt.
                    setMonth(year, month, marked, day)
                    onDaySelected?.invoke(day)
                }
            })
        }
    }

    private fun addRow() = LinearLayout(context).also { addView(it) }

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
        layoutParams = LayoutParams(0, resources.getDimensionPixelSize(R.dimen.touch_target_size), 1f)
    }
}
