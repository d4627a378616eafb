/*
 * Renders a flat list of AlbumItem built elsewhere, and the item subtype picks the view type and
 * the holder. Photo rows are built in code: each bind clears the row and inflates one view per
 * photo, a full-width spotlight for a single photo and a fixed square for each photo otherwise.
 * Photo taps, long presses and diary taps go to the constructor callbacks.
 */
package com.elritra.babytrack.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.databinding.ItemAlbumDateHeaderBinding
import com.elritra.babytrack.databinding.ItemAlbumDiaryBinding
import com.elritra.babytrack.databinding.ItemAlbumFilmstripBinding
import com.elritra.babytrack.databinding.ItemAlbumSpotlightBinding
import com.elritra.babytrack.util.DateUtils

/** 相册内容列表：日期头、照片行（一行三张方图，单张一行为宽图）、日记卡片。 */
class AlbumContentAdapter(
    private val onPhotoClick: (PhotoItem) -> Unit,
    private val onPhotoLongClick: (PhotoItem) -> Unit,
    private val onDiaryClick: (BabyRecord) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<AlbumItem>()

    fun submit(list: List<AlbumItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The when is exhaustive over the sealed AlbumItem, so a new subtype does not compile until it
     * gets a view type.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is AlbumItem.DateHeader -> TYPE_HEADER
        is AlbumItem.PhotoRow -> TYPE_PHOTOS
        is AlbumItem.DiaryCard -> TYPE_DIARY
    }

    /**
     * Every type other than header or diary becomes a photo row, so TYPE_PHOTOS ends up in the
     * else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderHolder(ItemAlbumDateHeaderBinding.inflate(inflater, parent, false))
            TYPE_DIARY -> DiaryHolder(ItemAlbumDiaryBinding.inflate(inflater, parent, false))
            else -> PhotoRowHolder(LinearLayout(parent.context).apply {
                // The row root needs RecyclerView LayoutParams; it lays children out horizontally,
                // which is LinearLayout's default.
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
        }
    }

    /**
     * The casts rely on getItemViewType having chosen the matching holder for the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is AlbumItem.DateHeader -> (holder as HeaderHolder).bind(item)
            is AlbumItem.PhotoRow -> (holder as PhotoRowHolder).bind(item.photos)
            is AlbumItem.DiaryCard -> (holder as DiaryHolder).bind(item.record)
        }
    }

    override fun getItemCount(): Int = items.size

    private class HeaderHolder(val binding: ItemAlbumDateHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AlbumItem.DateHeader) {
            binding.tvDateTitle.text = item.title
            // The format gets the photo count first, then the diary count.
            binding.tvDateCount.text = itemView.context.getString(R.string.album_day_count, item.photoCount, item.diaryCount)
        }
    }

    private inner class PhotoRowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        fun bind(photos: List<PhotoItem>) {
            // Clearing comes first because the holder is recycled and would otherwise keep the
            // previous row's photos.
            row.removeAllViews()
            val inflater = LayoutInflater.from(row.context)
            // 一行只有一张时铺满整行（列表模式），否则每张占三分之一宽的方格。
            val size = (row.resources.displayMetrics.widthPixels -
                row.resources.getDimensionPixelSize(R.dimen.spacing_lg) * 2) / 3 -
                row.resources.getDimensionPixelSize(R.dimen.spacing_sm)
            // Square side example: a 1080 px wide screen with 48 px spacing_lg and 8 px spacing_sm
            // gives (1080 - 96) / 3 - 8 = 320 px.
            photos.forEach { photo ->
                val (card, image) = if (photos.size == 1) {
                    // Inflating with attach true adds the view to the row, and the spotlight keeps
                    // the size set in its layout.
                    ItemAlbumSpotlightBinding.inflate(inflater, row, true).let { it.root to it.ivSpotlight }
                } else {
                    ItemAlbumFilmstripBinding.inflate(inflater, row, true).let {
                        // Both sides get the same value, so every tile is square whatever the
                        // image shape.
                        it.root.layoutParams.width = size
                        it.root.layoutParams.height = size
                        it.root to it.ivFilmstrip
                    }
                }
                (card.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    row.resources.getDimensionPixelSize(R.dimen.spacing_sm)
                // displayPath prefers the remote URL; the placeholder shows while the image loads.
                image.load(photo.displayPath) { placeholder(R.drawable.ic_baby_avatar_placeholder) }
                card.setOnClickListener { onPhotoClick(photo) }
                // Returning true consumes the long press, so no click follows it.
                card.setOnLongClickListener { onPhotoLongClick(photo); true }
            }
        }
    }

    private inner class DiaryHolder(val binding: ItemAlbumDiaryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: BabyRecord) {
            // An untitled diary shows its type label instead.
            binding.tvDiaryTitle.text = record.displayTitle(itemView.context.getString(record.type.labelRes))
            binding.tvDiaryContent.text = record.content
            binding.tvDiaryTime.text = DateUtils.timeText(record.timestamp)
            val cover = record.mediaPaths.firstOrNull()
            // Clearing the cover when there is none keeps a recycled card from showing another
            // diary's image.
            if (cover == null) binding.ivDiaryCover.setImageDrawable(null) else binding.ivDiaryCover.load(cover)
            itemView.setOnClickListener { onDiaryClick(record) }
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_PHOTOS = 1
        const val TYPE_DIARY = 2
    }
}
