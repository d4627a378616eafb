/*
 * Shows RecordListItem rows built elsewhere: headers are plain TextViews made in code, and records
 * use a row layout. A row binds the type icon and tint, title, time, a summary of the type value
 * and content, the mood emoji and an optional thumbnail. The long-press dialog maps the chosen
 * position to a SwipeAction.
 */
package com.elritra.babytrack.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordListItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.databinding.ItemRecordRowBinding
import com.elritra.babytrack.util.DateUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** 按天分组的记录列表：日期标题 + 记录行；点一下打开，长按选择 编辑/收藏/删除。 */
class DateGroupedRecordAdapter(
    private val onItemClick: (BabyRecord) -> Unit,
    private val onAction: (BabyRecord, SwipeAction) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The order must match the dialog labels, because the chosen index picks the constant: 0 is
     * EDIT, 1 is FAVORITE, 2 is DELETE.
     */
    enum class SwipeAction { EDIT, FAVORITE, DELETE }

    private val items = mutableListOf<RecordListItem>()

    fun submit(items: List<RecordListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 0 for headers and 1 for records; onCreateViewHolder branches on the same numbers.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is RecordListItem.DateHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            // The header needs no layout file; its holder is an anonymous ViewHolder, and binding
            // reaches the text through itemView.
            val header = TextView(parent.context).apply {
                setTextAppearance(R.style.TextAppearance_BabySchedule_SectionTitle)
                val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)
                setPadding(0, pad, 0, pad)
            }
            object : RecyclerView.ViewHolder(header) {}
        } else {
            RowHolder(ItemRecordRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header text combines the day title and its record count in one string resource.
        when (val item = items[position]) {
            is RecordListItem.DateHeader -> (holder.itemView as TextView).text =
                holder.itemView.context.getString(R.string.records_header, item.title, item.count)
            is RecordListItem.RecordRow -> (holder as RowHolder).bind(item.record)
        }
    }

    override fun getItemCount(): Int = items.size

    private inner class RowHolder(private val binding: ItemRecordRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: BabyRecord) {
            val ctx = itemView.context
            binding.ivTypeIcon.setImageResource(record.type.iconRes)
            // The icon's background takes the type's light tint color.
            binding.ivTypeIcon.backgroundTintList = ContextCompat.getColorStateList(ctx, record.type.tintRes)
            binding.tvRecordTitle.text = record.displayTitle(ctx.getString(record.type.labelRes))
            binding.tvRecordTime.text = DateUtils.timeText(record.timestamp)
            // Blank parts are dropped before joining, e.g. a 120 ml feed without content shows
            // only the amount, and a diary shows only its content.
            binding.tvRecordSummary.text = listOf(valueText(record), record.content)
                .filter { it.isNotBlank() }.joinToString(" · ")
            binding.tvMood.text = record.mood?.emoji.orEmpty()
            val photo = record.mediaPaths.firstOrNull()
            // Visibility is set on every bind, so a recycled row hides a thumbnail it no longer
            // needs.
            binding.ivThumb.visibility = if (photo == null) View.GONE else View.VISIBLE
            if (photo != null) {
                // Loads through the shared Coil image loader straight into the thumbnail view.
                Coil.imageLoader(ctx).enqueue(ImageRequest.Builder(ctx).data(photo).target(binding.ivThumb).build())
            }
            itemView.setOnClickListener { onItemClick(record) }
            itemView.setOnLongClickListener {
                // The favorite label flips with the record's current state; the choice itself is
                // only passed on to onAction.
                val labels = arrayOf(
                    ctx.getString(R.string.record_action_edit),
                    ctx.getString(if (record.favorite) R.string.record_action_unfavorite else R.string.record_action_favorite),
                    ctx.getString(R.string.common_delete),
                )
                MaterialAlertDialogBuilder(ctx)
                    .setItems(labels) { _, which -> onAction(record, SwipeAction.values()[which]) }
                    .show()
                // Consumes the long press so the click listener does not fire as well.
                true
            }
        }

        private fun valueText(r: BabyRecord): String {
            val ctx = itemView.context
            // Only feed, sleep, temperature and growth have a value part; every other type gives
            // an empty string, which the summary filter drops.
            return when (r.type) {
                RecordType.FEED -> ctx.getString(R.string.record_summary_feed, num(r.amountMl))
                RecordType.SLEEP -> ctx.getString(R.string.record_summary_sleep, r.sleepMinutes)
                RecordType.TEMPERATURE -> ctx.getString(R.string.record_summary_temperature, num(r.temperature))
                RecordType.GROWTH -> ctx.getString(R.string.record_summary_growth, num(r.heightCm), num(r.weightKg))
                else -> ""
            }
        }

        /**
         * Drops the ".0" of a whole number, e.g. 37.0 gives "37" while 36.5 stays "36.5".
         */
        private fun num(value: Double): String = value.toString().removeSuffix(".0")
    }
}
