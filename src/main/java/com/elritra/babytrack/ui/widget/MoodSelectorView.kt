/*
 * Shows a horizontal row of tappable emoji cells, one for each entry of Mood.ORDER, and tracks
 * which one is chosen. The init block builds each cell and stores it in itemViews. A tap goes
 * through setSelectedMood to restyle every cell and then reports the mood through onMoodSelected.
 * Calling setSelectedMood directly restyles the cells without firing the callback.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.Mood

class MoodSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Filled once in init and never changed; setSelectedMood walks it to restyle every cell.
     */
    private val itemViews = LinkedHashMap<Mood, TextView>()
    private var selected: Mood? = null

    var onMoodSelected: ((Mood) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        Mood.ORDER.forEachIndexed { index, mood ->
            val cell = TextView(context).apply {
                text = mood.emoji
                gravity = Gravity.CENTER
                // 选中/未选的背景会通过代码改写，这里先留空
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_emoji))
                isClickable = true
                isFocusable = true
                contentDescription = context.getString(mood.labelRes)
            }
            // Cells are square, with both sides equal to the touch target dimension.
            val size = resources.getDimensionPixelSize(R.dimen.touch_target_size)
            cell.layoutParams = LayoutParams(size, size).also { lp ->
                if (index < Mood.ORDER.lastIndex) {
                    lp.marginEnd = resources.getDimensionPixelSize(R.dimen.spacing_sm)
                }
            }
            cell.setOnClickListener {
                // The selection is applied before the callback, so a listener that reads
                // selectedMood() already sees the new mood.
                setSelectedMood(mood)
                onMoodSelected?.invoke(mood)
            }
            itemViews[mood] = cell
            addView(cell)
        }
    }

    /**
     * Cells have no background until this is first called. Passing null gives every cell the
     * normal background at full opacity.
     */
    fun setSelectedMood(mood: Mood?) {
        selected = mood
        itemViews.forEach { (m, view) ->
            val isSelected = (m == mood)
            view.setBackgroundResource(
                if (isSelected) R.drawable.bg_mood_selected else R.drawable.bg_mood_normal
            )
            // With something selected, only the matching cell stays opaque and every other cell
            // drops to 0.5. A mood with no cell dims them all.
            view.alpha = if (mood == null || isSelected) 1f else 0.5f
        }
    }

    fun selectedMood(): Mood? = selected
}
