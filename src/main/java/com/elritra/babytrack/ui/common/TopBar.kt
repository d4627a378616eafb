/*
 * Sets up a secondary screen: content is drawn edge to edge, the given layout is set, and the
 * included top bar is wired with back, title and an optional right-side action.
 */
package com.elritra.babytrack.ui.common

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elritra.babytrack.R
import com.elritra.babytrack.util.SystemBars.applySystemBarInsets
import com.elritra.babytrack.util.SystemBars.enableEdgeToEdge

/** 二级页的开头：沉浸式布局，顶栏（include_top_bar）带返回键、标题和可选的右侧操作。 */
fun AppCompatActivity.setContentWithTopBar(layoutRes: Int, titleRes: Int, actionRes: Int = 0, onAction: () -> Unit = {}) {
    enableEdgeToEdge()
    setContentView(layoutRes)
    // Insets go to the top bar only, on its top and sides; any bottom inset is left to each
    // layout.
    findViewById<View>(R.id.top_bar).applySystemBarInsets(top = true, left = true, right = true)
    findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    findViewById<TextView>(R.id.tv_title).setText(titleRes)
    // An actionRes of 0 means no action: tv_action keeps its layout state and onAction is never
    // attached.
    if (actionRes != 0) findViewById<TextView>(R.id.tv_action).apply {
        setText(actionRes)
        setOnClickListener { onAction() }
    }
}
