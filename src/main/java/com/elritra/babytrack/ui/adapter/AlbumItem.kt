/*
 * Flat rows for AlbumContentAdapter: a PhotoRow with one photo shows as a wide image and one with
 * more shows as square tiles.
 */
package com.elritra.babytrack.ui.adapter

import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem

sealed class AlbumItem {
    data class DateHeader(val title: String, val photoCount: Int, val diaryCount: Int) : AlbumItem()
    data class PhotoRow(val photos: List<PhotoItem>) : AlbumItem()
    data class DiaryCard(val record: BabyRecord) : AlbumItem()
}
