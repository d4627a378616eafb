package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.elritra.babytrack.R

/**
 * Segmented tab switcher.
 *
 * Built on [MaterialButtonToggleGroup] in `singleSelection + selectionRequired`
 * mode. Each segment is a MaterialButton with a tag holding the segment index,
 * styled in `setup()`.
 */
class SegmentedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialButtonToggleGroup(context, attrs, defStyleAttr) {

    var onSegmentSelected: ((Int) -> Unit)? = null

    init {
        isSingleSelection = true
        isSelectionRequired = true
        // Unchecking the previous button also fires this listener; only the newly checked one is
        // reported. The index is the child position, not the tag.
        addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val child = findViewById<View>(checkedId)
            val index = indexOfChild(child)
            if (index >= 0) onSegmentSelected?.invoke(index)
        }
    }

    /**
     * Replace the child set with [labels]. Each label becomes a MaterialButton
     * taking an equal share of the row width.
     */
    fun setup(labels: List<String>) {
        // Each call rebuilds every button, so child indices always match positions in labels.
        removeAllViews()
        labels.forEachIndexed { index, label ->
            val button = MaterialButton(context).apply {
                text = label
                isAllCaps = false
                // Width 0 with weight 1 splits the row equally, e.g. three labels take a third
                // each.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                insetTop = 0
                insetBottom = 0
                minHeight = resources.getDimensionPixelSize(R.dimen.touch_target_size)
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.segmented_button_bg)
                strokeWidth = 0
                cornerRadius = resources.getDimensionPixelSize(R.dimen.radius_md)
                setTextAppearance(R.style.TextAppearance_BabySchedule_Button)
                setTextColor(ContextCompat.getColorStateList(context, R.color.segmented_button_text))
                tag = index
            }
            addView(button, button.layoutParams)
        }
    }

    /**
     * Select a segment programmatically. [onSegmentSelected] fires only when
     * [notify] is true.
     */
    fun selectSegment(index: Int, notify: Boolean = false) {
        // An index outside the children yields null and nothing is selected.
        val button = getChildAt(index) ?: return
        // check() works by id, and buttons made in setup() have none until one is generated here.
        if (button.id == View.NO_ID) {
            button.id = View.generateViewId()
        }
        if (notify) {
            check(button.id)
        } else {
            // Bypass the listener: temporarily remove and re-add it so the
            // user-facing callback doesn't fire.
            clearOnButtonCheckedListeners()
            check(button.id)
            // Clearing also removed the init listener, so it is rebuilt here; without it later
            // taps would never reach onSegmentSelected.
            addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (!isChecked) return@addOnButtonCheckedListener
                val child = findViewById<View>(checkedId)
                val i = indexOfChild(child)
                if (i >= 0) onSegmentSelected?.invoke(i)
            }
        }
    }
}
