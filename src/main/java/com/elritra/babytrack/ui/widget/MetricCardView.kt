package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// SKELETON (issue 5 fills it)
class MetricCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun bind(iconRes: Int, title: String, value: Int, unit: String, hint: String, trend: String?, colorRes: Int, tintRes: Int) {}
}
