/*
 * A labelled form field. The label and text box come from an inflated layout, text reads back
 * trimmed, and setOnPickClick turns the whole field into a tap target that opens a picker instead
 * of taking typing.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.elritra.babytrack.databinding.ViewFieldInputBinding

/** 表单字段：标签 + 输入框；选择类字段显示箭头，点击整行打开选择器。 */
class FieldInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding: ViewFieldInputBinding

    init {
        orientation = VERTICAL
        // Passing this as the parent attaches the inflated layout directly to this view.
        binding = ViewFieldInputBinding.inflate(LayoutInflater.from(context), this)
    }

    var label: CharSequence
        get() = binding.tvFieldLabel.text
        set(value) { binding.tvFieldLabel.text = value }

    /**
     * Reading trims surrounding spaces, so "  5 " comes back as "5". Writing stores the value
     * exactly as given.
     */
    var text: String
        get() = binding.etField.text.toString().trim()
        set(value) { binding.etField.setText(value) }

    fun setInputType(type: Int) {
        binding.etField.inputType = type
    }

    /** 变成选择类字段：不可直接输入，点击时执行 [onPick]。 */
    fun setOnPickClick(onPick: () -> Unit) {
        // Without focus the box takes no typing. Both the box and its frame run onPick, so a tap
        // anywhere in the field opens the picker.
        binding.etField.isFocusable = false
        binding.etField.isCursorVisible = false
        binding.ivFieldArrow.visibility = View.VISIBLE
        binding.etField.setOnClickListener { onPick() }
        binding.flFieldBox.setOnClickListener { onPick() }
    }
}
