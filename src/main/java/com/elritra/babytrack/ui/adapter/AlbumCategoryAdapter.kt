/*
 * Holds its own copy of the albums and of the selected id, and both submit and setSelected redraw
 * every row. A tap only reports the album to the caller, which must call setSelected itself to
 * move the highlight.
 */
package com.elritra.babytrack.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.AlbumCategory
import com.elritra.babytrack.databinding.ItemAlbumCategoryBinding

/** 分类栏：系统分类与用户分类，选中的一项高亮。 */
class AlbumCategoryAdapter(private val onClick: (AlbumCategory) -> Unit) :
    RecyclerView.Adapter<AlbumCategoryAdapter.Holder>() {

    private val items = mutableListOf<AlbumCategory>()
    /**
     * Null means no chip is highlighted; the value is compared with AlbumCategory.id.
     */
    private var selectedId: String? = null

    fun submit(albums: List<AlbumCategory>) {
        items.clear()
        items.addAll(albums)
        notifyDataSetChanged()
    }

    fun setSelected(id: String?) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemAlbumCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val album = items[position]
        val binding = holder.binding
        binding.tvTitle.text = album.title
        // The count sums both id lists, e.g. a system photo album with 12 ids and no diaries shows
        // 12.
        binding.tvCount.text = holder.itemView.context.getString(
            R.string.album_category_count, album.photoIds.size + album.diaryIds.size
        )
        // The background is set on every bind, so a recycled row drops an old highlight.
        binding.root.setBackgroundResource(
            if (album.id == selectedId) R.drawable.bg_chip_selected else R.drawable.bg_chip_normal
        )
        binding.root.setOnClickListener { onClick(album) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(val binding: ItemAlbumCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
