/*
 * One settings row. init inflates view_setting_row into this horizontal layout and keeps its five
 * child views. The caller then picks one bind method, bindWithIcon for a tinted icon row or
 * bindSwitch for a toggle row, and both finish in bindText.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.elritra.babytrack.R

/** 设置行：着色图标 + 标题 + 描述 + 箭头；开关行用开关代替图标和箭头。 */
class SettingRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val icon: ImageView
    private val title: TextView
    private val description: TextView
    private val arrow: ImageView
    private val switch: SwitchCompat

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The minimum height matches the touch target size, so short rows stay easy to tap.
        minimumHeight = resources.getDimensionPixelSize(R.dimen.touch_target_size)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_lg)
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.view_setting_row, this)
        icon = findViewById(R.id.iv_setting_icon)
        title = findViewById(R.id.tv_setting_title)
        description = findViewById(R.id.tv_setting_desc)
        arrow = findViewById(R.id.iv_setting_arrow)
        switch = findViewById(R.id.switch_setting)
    }

    fun bindWithIcon(iconResId: Int, tintResId: Int, title: String, description: CharSequence?) {
        icon.setImageResource(iconResId)
        // The color filter tints the icon image with the given color resource.
        icon.setColorFilter(ContextCompat.getColor(context, tintResId))
        bindText(title, description)
    }

    fun bindSwitch(title: String, description: String, checked: Boolean, onChanged: (Boolean) -> Unit) {
        icon.visibility = View.GONE
        arrow.visibility = View.GONE
        switch.visibility = View.VISIBLE
        bindText(title, description)
        // The old listener is removed before isChecked is set, so setting the starting state does
        // not call onChanged. The new listener is attached only after that.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked -> onChanged(isChecked) }
    }

    private fun bindText(title: String, description: CharSequence?) {
        this.title.text = title
        this.description.text = description
        // A null or empty description hides the second line entirely.
        this.description.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
