package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// SKELETON (issue 4 fills it)
class LabeledFabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun setLabel(label: String) {}
    fun setIcon(iconRes: Int) {}
    fun setOnFabClick(action: () -> Unit) { setOnClickListener { action() } }
}
