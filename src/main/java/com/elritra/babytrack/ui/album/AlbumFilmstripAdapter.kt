/*
 * Shows a list of photos through a ListAdapter. Rows are diffed by photo id and by equals. Each
 * bound row loads the photo's displayPath with Coil and passes taps to the onClick callback.
 */
package com.elritra.babytrack.ui.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.databinding.ItemAlbumFilmstripBinding

/** 本月照片胶片条，点一张打开大图。 */
class AlbumFilmstripAdapter(private val onClick: (PhotoItem) -> Unit) :
    ListAdapter<PhotoItem, AlbumFilmstripAdapter.Holder>(object : DiffUtil.ItemCallback<PhotoItem>() {
        /**
         * Rows are matched by id, so a changed photo keeps its row and is rebound rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(a: PhotoItem, b: PhotoItem) = a.id == b.id
        override fun areContentsTheSame(a: PhotoItem, b: PhotoItem) = a == b
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemAlbumFilmstripBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = getItem(position)
        // The placeholder shows while the image loads.
        holder.binding.ivFilmstrip.load(photo.displayPath) { placeholder(R.drawable.ic_baby_avatar_placeholder) }
        // The listener captures this bind's photo, so a recycled holder is re-pointed at its new
        // item on every bind.
        holder.itemView.setOnClickListener { onClick(photo) }
    }

    class Holder(val binding: ItemAlbumFilmstripBinding) : RecyclerView.ViewHolder(binding.root)
}
