package com.elritra.babytrack.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem

// SKELETON (issue 6 fills it)
class AlbumContentAdapter(
    private val onPhotoClick: (PhotoItem) -> Unit,
    private val onPhotoLongClick: (PhotoItem) -> Unit,
    private val onDiaryClick: (BabyRecord) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun submit(items: List<AlbumItem>) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    override fun getItemCount(): Int = 0
}
