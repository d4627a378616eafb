package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

// SKELETON (issue 7 fills it)
class MonthCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
