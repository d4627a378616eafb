/*
 * Overlays a page with either a thin indeterminate progress bar pinned to the top while loading,
 * or a centered block with title, message and action button for errors and for the signed-out
 * case. Each show method fills in the texts and click action, hides the other part and makes the
 * whole view visible, so these methods can be called in any order. hideState hides everything. The
 * overlay itself is not made clickable and so does not consume touches, while the state block is
 * clickable and fills the view, so it takes taps while shown.
 */
package com.elritra.babytrack.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elritra.babytrack.R

/**
 * 整页状态覆盖层：loading / 未登录 / 错误。
 */
class PageStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar: ProgressBar
    private val stateBlock: LinearLayout
    private val titleView: TextView
    private val messageView: TextView
    private val actionView: TextView

    init {
        isClickable = false
        isFocusable = false

        // 顶部细进度条（叠加在内容之上时，避免全屏盖住）
        progressBar = ProgressBar(context).apply {
            isIndeterminate = true
            visibility = GONE
            indeterminateTintList =
                ContextCompat.getColorStateList(context, R.color.brand_primary)
        }
        // The bar is twice the hairline height and pinned to the top; for example, a 1px hairline
        // gives a 2px bar. Page content under the overlay stays visible while loading.
        addView(progressBar, LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.hairline_height) * 2,
        ).apply { gravity = Gravity.TOP })

        val pad = resources.getDimensionPixelSize(R.dimen.spacing_md)
        val padLg = resources.getDimensionPixelSize(R.dimen.spacing_xl)

        // It fills the parent with the page background and is clickable, so while an error or
        // login prompt is shown it hides the content and takes taps meant for it.
        stateBlock = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(
                ContextCompat.getColor(context, R.color.page_background)
            )
            isClickable = true
            isFocusable = true
            visibility = GONE
            setPadding(padLg, pad, padLg, pad)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(stateBlock)

        titleView = TextView(context).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_SectionTitle)
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        stateBlock.addView(titleView)

        messageView = TextView(context).apply {
            setTextAppearance(R.style.TextAppearance_BabySchedule_Caption)
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.topMargin = pad
            }
            // The limit is measured from the display width once, at construction; for example, a
            // 1080px-wide display caps the message at 864px.
            maxWidth = (resources.displayMetrics.widthPixels * 0.8f).toInt()
        }
        stateBlock.addView(messageView)

        actionView = TextView(context).apply {
            setTextAppearance(R.style.Widget_BabySchedule_Button_Primary)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.topMargin = padLg
            }
        }
        stateBlock.addView(actionView)
    }

    /**
     * The state block is hidden here, but texts and the action listener from an earlier error or
     * login state stay set until the next show call replaces them.
     */
    fun showLoading() {
        progressBar.visibility = VISIBLE
        stateBlock.visibility = GONE
        visibility = VISIBLE
    }

    /**
     * This hides the bar, the block and the overlay itself, so nothing of it takes up space or
     * touches.
     */
    fun hideState() {
        progressBar.visibility = GONE
        stateBlock.visibility = GONE
        visibility = GONE
    }

    /**
     * Each call replaces the action's click listener, so only the most recent onRetry runs when
     * the button is tapped.
     */
    fun showError(message: String, onRetry: () -> Unit) {
        titleView.text = context.getString(R.string.state_error_title)
        messageView.text = message
        messageView.visibility = VISIBLE
        actionView.text = context.getString(R.string.state_retry)
        actionView.visibility = VISIBLE
        actionView.setOnClickListener { onRetry() }
        progressBar.visibility = GONE
        stateBlock.visibility = VISIBLE
        visibility = VISIBLE
    }

    /**
     * This follows the same steps as showError, using fixed string resources and the onLogin
     * action instead of a caller message.
     */
    fun showNotLoggedIn(onLogin: () -> Unit) {
        titleView.text = context.getString(R.string.state_not_logged_in_title)
        messageView.text = context.getString(R.string.state_not_logged_in_message)
        messageView.visibility = VISIBLE
        actionView.text = context.getString(R.string.state_go_login)
        actionView.visibility = VISIBLE
        actionView.setOnClickListener { onLogin() }
        progressBar.visibility = GONE
        stateBlock.visibility = VISIBLE
        visibility = VISIBLE
    }
}
