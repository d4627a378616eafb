/*
 * Extensions for edge-to-edge layout. enableEdgeToEdge lets the window draw under the system bars,
 * and applySystemBarInsets then pads the chosen sides of a view by the bar sizes.
 */
package com.elritra.babytrack.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** 沉浸式系统栏：内容画到系统栏下方，再按需给视图补上系统栏的内边距。 */
object SystemBars {

    fun Activity.enableEdgeToEdge(lightStatusBar: Boolean = true, lightNavigationBar: Boolean = true) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // A light appearance means dark bar icons, suited to light backgrounds.
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }

    fun View.applySystemBarInsets(
        left: Boolean = false,
        top: Boolean = false,
        right: Boolean = false,
        bottom: Boolean = false,
    ) {
        // The padding is captured once, so each inset pass adds the bar size to the original value
        // instead of stacking. A top padding of 8 with a 24-pixel status bar stays 32 on every
        // pass.
        val start = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                start[0] + if (left) bars.left else 0,
                start[1] + if (top) bars.top else 0,
                start[2] + if (right) bars.right else 0,
                start[3] + if (bottom) bars.bottom else 0,
            )
            insets
        }
    }
}
