/*
 * Album entry; AlbumRepository builds the system ones in memory, filling photoIds or diaryIds.
 */
package com.elritra.babytrack.data.model

data class AlbumCategory(
    val id: String = "",
    val title: String = "",
    val isSystem: Boolean = false,
    val photoIds: List<String> = emptyList(),
    val diaryIds: List<String> = emptyList(),
)
