package com.elritra.babytrack.ui.album

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.data.model.PhotoItem

// SKELETON (issue 6 fills it)
class AlbumFilmstripAdapter(private val onClick: (PhotoItem) -> Unit) :
    ListAdapter<PhotoItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<PhotoItem>() {
        override fun areItemsTheSame(a: PhotoItem, b: PhotoItem) = a.id == b.id
        override fun areContentsTheSame(a: PhotoItem, b: PhotoItem) = a == b
    }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
