package com.elritra.babytrack.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordListItem

// SKELETON (issue 4 fills it)
class DateGroupedRecordAdapter(
    private val onItemClick: (BabyRecord) -> Unit,
    private val onAction: (BabyRecord, SwipeAction) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class SwipeAction { EDIT, FAVORITE, DELETE }
    fun submit(items: List<RecordListItem>) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    override fun getItemCount(): Int = 0
}
