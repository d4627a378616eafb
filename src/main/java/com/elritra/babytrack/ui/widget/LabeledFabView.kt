/*
 * A floating action button with a text chip beside it, in one horizontal row. setLabel fills both
 * the chip and the button's content description, and setOnFabClick wires one action to the
 * container, the chip and the button.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elritra.babytrack.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** 带文字标签的悬浮按钮；点标签、按钮或调用 performClick() 都执行同一个动作。 */
class LabeledFabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val labelView = TextView(context).apply {
        setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
        setBackgroundResource(R.drawable.bg_chip_normal)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
        // Horizontal padding is twice the vertical padding.
        setPadding(pad * 2, pad, pad * 2, pad)
    }
    private val fab = FloatingActionButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(labelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginEnd = resources.getDimensionPixelSize(R.dimen.spacing_sm)
        })
        addView(fab)
        // This is the default icon until setIcon is called.
        setIcon(R.drawable.ic_add)
    }

    fun setLabel(label: String) {
        labelView.text = label
        // The content description gives the icon-only button the same words for accessibility
        // services.
        fab.contentDescription = label
    }

    fun setIcon(iconRes: Int) = fab.setImageResource(iconRes)

    fun setOnFabClick(action: () -> Unit) {
        // The container's own listener is the one that performClick() on this view triggers.
        setOnClickListener { action() }
        labelView.setOnClickListener { action() }
        fab.setOnClickListener { action() }
    }
}
