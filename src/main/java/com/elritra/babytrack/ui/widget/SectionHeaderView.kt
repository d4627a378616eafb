/*
 * Builds a horizontal header row in code: a fixed-size brand-colored bar, then a title TextView
 * spaced from it by a start margin, both centered vertically. setTitle only changes the text.
 * setOnHeaderClickListener puts the click on the whole LinearLayout, not on either child.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elritra.babytrack.R

/**
 * Section header strip: a primary-color vertical bar followed by a
 * section-title TextView. Tappable via [setOnHeaderClickListener]; the
 * entire row is the hit target.
 */
class SectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val barView: View

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // The bar size comes from dimension resources (width spacing_xs, height
        // section_bar_height), so it stays fixed whatever the title length.
        barView = View(context).apply {
            layoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.spacing_xs),
                resources.getDimensionPixelSize(R.dimen.section_bar_height),
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.brand_primary))
        }
        addView(barView)

        titleView = TextView(context).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_SectionTitle)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = resources.getDimensionPixelSize(R.dimen.spacing_sm)
            }
        }
        addView(titleView)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setOnHeaderClickListener(listener: ((View) -> Unit)?) {
        // The Kotlin lambda is wrapped in an OnClickListener that always passes this header view;
        // a null listener clears the click handler.
        setOnClickListener(listener?.let { callback -> OnClickListener { callback(this) } })
        // Set explicitly because setOnClickListener(null) does not make a view unclickable again,
        // so a header with no listener would otherwise still take taps.
        isClickable = listener != null
    }
}
