package com.elritra.babytrack.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.data.model.AlbumCategory

// SKELETON (issue 6 fills it)
class AlbumCategoryAdapter(private val onClick: (AlbumCategory) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun submit(items: List<AlbumCategory>) {}
    fun setSelected(id: String?) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    override fun getItemCount(): Int = 0
}
