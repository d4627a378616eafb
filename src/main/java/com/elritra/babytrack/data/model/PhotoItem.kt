/*
 * Photo entry; displayPath uses remoteUrl and falls back to localPath only while remoteUrl is
 * blank.
 */
package com.elritra.babytrack.data.model

data class PhotoItem(
    val id: String = "",
    val albumId: String = "",
    val babyId: String = "",
    val timestamp: Long = 0L,
    val localPath: String = "",
    val remoteUrl: String = "",
) {
    val displayPath: String get() = remoteUrl.ifBlank { localPath }
}
