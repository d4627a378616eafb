/*
 * A vertical card built in code with a tinted circular icon, a title, a value line and an optional
 * trend line. bind fills all four at once: it shows the hint text when the value is zero and hides
 * the trend line when no trend is given.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elritra.babytrack.R

/** 数据卡片：着色图标、标题、数值 + 单位（为 0 时显示提示）、可选的趋势行。 */
class MetricCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context).apply {
        setBackgroundResource(R.drawable.bg_icon_circle)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
        setPadding(pad, pad, pad, pad)
    }
    /**
     * Property initializers run in declaration order before init, so these views exist by the time
     * init adds them.
     */
    private val titleView = text(R.style.TextAppearance_BabySchedule_Caption)
    private val valueView = text(R.style.TextAppearance_BabySchedule_SectionTitle)
    private val trendView = text(R.style.TextAppearance_BabySchedule_Caption)

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.bg_card)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_md)
        setPadding(pad, pad, pad, pad)
        val size = resources.getDimensionPixelSize(R.dimen.type_icon_size)
        addView(iconView, LayoutParams(size, size))
        addView(titleView)
        addView(valueView)
        addView(trendView)
    }

    /**
     * Each text line gets the given style plus a small gap above it.
     */
    private fun text(style: Int) = TextView(context).apply {
        setTextAppearance(style)
        setPadding(0, resources.getDimensionPixelSize(R.dimen.spacing_xs), 0, 0)
    }

    fun bind(iconRes: Int, title: String, value: Int, unit: String, hint: String, trend: String?, colorRes: Int, tintRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.setColorFilter(ContextCompat.getColor(context, colorRes))
        // mutate gives this view its own copy of the background drawable, so the tint does not
        // spread to other views that share the same resource.
        iconView.background.mutate().setTint(ContextCompat.getColor(context, tintRes))
        titleView.text = title
        // A value of 0 shows hint; a value of 5 with unit "ml" shows "5 ml".
        valueView.text = if (value == 0) hint else "$value $unit"
        trendView.text = trend
        // A null trend makes the row GONE, so it takes up no space in the card.
        trendView.visibility = if (trend != null) View.VISIBLE else View.GONE
    }
}
