/*
 * Feeds a RecyclerView grid of record-type cells from an order the caller supplies, optionally cut
 * short with a trailing "more" cell. fullOrder holds the whole order, and displayedTypes derives
 * the shown list from it, visibleTypeSlots and showMoreCell. Item count, view types and binding
 * all read that derived list. configure only changes the limits and notifies nothing, so the grid
 * reflects them after the next submitOrder or other refresh. moveItem maps drag positions back
 * into fullOrder, and currentOrder hands out a copy of it.
 */
package com.elritra.babytrack.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.RecordType

/**
 * 首页快捷记录网格：启用「更多」时只显示前 [visibleTypeSlots] 个类型格，
 * 并在最后追加一个入口格。
 */
class QuickGridAdapter(
    /** 点击回调：传入对应记录类型 */
    private val onClick: (RecordType) -> Unit = {},
    /** 「更多」格点击回调 */
    private val onMoreClick: () -> Unit = {},
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val fullOrder = mutableListOf<RecordType>()
    // The default applies until configure is called, and it limits the grid only while
    // showMoreCell is true.
    private var visibleTypeSlots = 8
    private var showMoreCell = false

    // When shown, the "more" cell is always the last position; for example, 12 types with 8 slots
    // give positions 0–7 for types, 8 for "more" and a count of 9.
    override fun getItemViewType(position: Int): Int =
        if (showMoreCell && position == itemCount - 1) VIEW_TYPE_MORE else VIEW_TYPE_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_quick_grid, parent, false)
        return if (viewType == VIEW_TYPE_MORE) MoreHolder(v, onMoreClick)
        else TypeHolder(v, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TypeHolder positions index displayedTypes, so the extra "more" position is never
        // looked up in the list.
        if (holder is TypeHolder) {
            holder.bind(displayedTypes()[position])
        } else if (holder is MoreHolder) {
            holder.bind()
        }
    }

    // With an empty order and the more cell enabled, the count is 1 and only the "more" cell
    // shows.
    override fun getItemCount(): Int = displayedTypes().size + if (showMoreCell) 1 else 0

    /** 更新限制：显示前 N 个类型，可选追加「更多」入口 */
    fun configure(visibleTypeSlots: Int, includeMoreCell: Boolean) {
        // The slot count is clamped against QUICK_ORDER rather than fullOrder; for example, 0
        // becomes 1. If fullOrder is shorter than the limit, take returns it whole.
        this.visibleTypeSlots = visibleTypeSlots.coerceIn(1, RecordType.QUICK_ORDER.size)
        showMoreCell = includeMoreCell
    }

    fun submitOrder(types: List<RecordType>) {
        fullOrder.clear()
        fullOrder.addAll(types)
        notifyDataSetChanged()
    }

    fun currentOrder(): List<RecordType> = fullOrder.toList()

    // from and to are positions in the shown list, so the "more" position is rejected. Both are
    // mapped to fullOrder by indexOf, which finds the first match.
    fun moveItem(from: Int, to: Int): Boolean {
        val view = displayedTypes()
        if (from !in view.indices || to !in view.indices) return false
        val moving = view[from]
        val replacingWith = view[to]
        val realFrom = fullOrder.indexOf(moving)
        // realTo is found before the removal; for [A,B,C,D], moving 0→2 removes A and inserts it
        // at 2, giving [B,C,A,D], which matches notifyItemMoved.
        val realTo = fullOrder.indexOf(replacingWith)
        return if (realFrom >= 0 && realTo >= 0) {
            val item = fullOrder.removeAt(realFrom)
            fullOrder.add(realTo, item)
            notifyItemMoved(from, to)
            true
        } else false
    }

    // Without the more cell, every type is shown whatever visibleTypeSlots says.
    private fun displayedTypes(): List<RecordType> =
        if (fullOrder.isEmpty()) emptyList()
        else if (showMoreCell) fullOrder.take(visibleTypeSlots)
        else fullOrder

    /** 普通类型格 ViewHolder */
    private class TypeHolder(
        view: View,
        private val onClick: (RecordType) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.iv_icon)
        private val labelView: TextView = view.findViewById(R.id.tv_label)

        fun bind(type: RecordType) {
            val ctx = itemView.context
            iconView.setImageResource(type.iconRes)
            iconView.setColorFilter(ContextCompat.getColor(ctx, type.colorRes))
            // mutate keeps this tint from changing other views that share the same background
            // drawable state. A missing background is skipped.
            iconView.background?.mutate()?.setTint(ContextCompat.getColor(ctx, type.tintRes))
            labelView.text = ctx.getString(type.labelRes)
            // The listener is reset on every bind, so a recycled holder reports the type it
            // currently shows.
            itemView.setOnClickListener { onClick(type) }
        }
    }

    private class MoreHolder(
        view: View,
        private val onMoreClick: () -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.iv_icon)
        private val labelView: TextView = view.findViewById(R.id.tv_label)

        /**
         * The "more" cell reuses the type-cell layout but always binds the same icon, colors and
         * label.
         */
        fun bind() {
            val ctx = itemView.context
            iconView.setImageResource(R.drawable.ic_more_horiz)
            iconView.setColorFilter(ContextCompat.getColor(ctx, R.color.brand_primary))
            iconView.background?.mutate()?.setTint(ContextCompat.getColor(ctx, R.color.brand_tint))
            labelView.text = ctx.getString(R.string.home_quick_more)
            itemView.setOnClickListener { onMoreClick() }
        }
    }

    // These values tell the two holder kinds apart in getItemViewType and onCreateViewHolder.
    private companion object {
        const val VIEW_TYPE_TYPE = 0
        const val VIEW_TYPE_MORE = 1
    }
}
