/*
 * Shows BabyRecord items as cards in a RecyclerView. submit replaces the whole list and redraws
 * every row. Each Holder looks up its three text views once, and bind fills them from a record and
 * hands that record to the onClick callback given to the adapter.
 */
package com.elritra.babytrack.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.util.DateUtils

class HomeRecentAdapter(
    private val onClick: (BabyRecord) -> Unit
) : RecyclerView.Adapter<HomeRecentAdapter.Holder>() {

    private val items = mutableListOf<BabyRecord>()

    /**
     * The records are copied into items, so later changes to the caller's list do not show until
     * submit is called again. notifyDataSetChanged rebinds every visible row.
     */
    fun submit(records: List<BabyRecord>) {
        items.clear()
        items.addAll(records)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_recent_card, parent, false)
        return Holder(view, onClick)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class Holder(
        itemView: View,
        private val onClick: (BabyRecord) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val typeView: TextView = itemView.findViewById(R.id.tv_type)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val summaryView: TextView = itemView.findViewById(R.id.tv_summary)

        fun bind(record: BabyRecord) {
            val ctx = itemView.context
            typeView.text = ctx.getString(record.type.labelRes)
            timeView.text = DateUtils.timeText(record.timestamp)
            // When content is empty or only whitespace, the card shows displayTitle built from the
            // type label instead.
            summaryView.text = record.content.ifBlank { record.displayTitle(ctx.getString(record.type.labelRes)) }
            // The listener is reset on every bind, so a recycled view reports the record it
            // currently shows.
            itemView.setOnClickListener { onClick(record) }
        }
    }
}
