package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// SKELETON (issue 8 fills it)
class SettingRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun bindWithIcon(iconResId: Int, tintResId: Int, title: String, description: CharSequence?) {}
    fun bindSwitch(title: String, description: String, checked: Boolean, onChanged: (Boolean) -> Unit) {}
}
