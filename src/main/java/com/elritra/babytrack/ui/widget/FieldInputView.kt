package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// SKELETON (issue 4 fills it)
class FieldInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
