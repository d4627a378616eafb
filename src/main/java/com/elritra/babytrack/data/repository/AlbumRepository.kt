/*
 * Exposes photos and albums as cloud-backed collections and derives a backup summary from the
 * photo count, the diary count and the cached storage usage. Photo changes republish the summary
 * and album changes do not. Usage is fetched only in refresh and is cached as JSON in the user
 * scope, so backupStatus reads no network.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.AlbumCategory
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.source.LocalJsonStore
import com.elritra.babytrack.net.api.ApiClient
import com.elritra.babytrack.util.DateUtils
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 照片、相册与云端备份状态。照片按当前宝宝取。 */
object AlbumRepository {

    /**
     * remainingText is the formatted free quota, or "--" while no usage has been cached.
     */
    data class BackupStatus(val backedUpPhotos: Int, val backedUpDiaries: Int, val remainingText: String)

    private const val KEY_USAGE = "usage"

    /**
     * The change callback keeps backup in step with photo saves, deletes, refreshes and reloads.
     */
    private val photoStore = CloudCollection("photos", PhotoItem::class.java, { it.id }) { publishBackup() }
    private val albumStore = CloudCollection("albums", AlbumCategory::class.java, { it.id })

    val photos: StateFlow<List<PhotoItem>> = photoStore.items
    val albums: StateFlow<List<AlbumCategory>> = albumStore.items

    /**
     * Computed from local caches on first access to this object; this also initializes
     * BabyRepository and RecordRepository.
     */
    private val _backup = MutableStateFlow(backupStatus())
    val backup: StateFlow<BackupStatus> = _backup.asStateFlow()

    /**
     * Filters by the current baby on every call, so a switch of baby shows at once without a
     * refresh.
     */
    fun allPhotos(): List<PhotoItem> {
        val babyId = BabyRepository.currentId()
        return photos.value.filter { it.babyId == babyId }
    }

    /** 系统相册（全部照片、成长日记）在前，用户相册在后。 */
    fun allAlbums(): List<AlbumCategory> = listOf(
        AlbumCategory("system_photos", "全部照片", true, photoIds = allPhotos().map { it.id }),
        AlbumCategory("system_diaries", "成长日记", true,
            diaryIds = RecordRepository.all().filter { it.type == RecordType.DIARY }.map { it.id }),
    ) + albums.value

    /**
     * Month runs from 1 to 12, and the end bound is the exclusive start of the next month, so
     * month 12 rolls over to month 1 of the next year.
     */
    fun photosInYearMonth(year: Int, month: Int): List<PhotoItem> {
        val from = DateUtils.startOfYearMonth(year, month)
        val to = DateUtils.startOfYearMonth(if (month == 12) year + 1 else year, if (month == 12) 1 else month + 1)
        return allPhotos().filter { it.timestamp in from until to }
    }

    /**
     * Reads usage only from the local cache, and counts photos and diaries for the current baby.
     */
    fun backupStatus(): BackupStatus {
        val usage = LocalJsonStore.readString(KEY_USAGE, "", LocalJsonStore.Scope.USER)
            .takeIf { it.isNotEmpty() }
            ?.let { LocalJsonStore.gson().fromJson(it, ApiClient.Usage::class.java) }
        return BackupStatus(
            backedUpPhotos = allPhotos().size,
            backedUpDiaries = RecordRepository.all().count { it.type == RecordType.DIARY },
            remainingText = usage?.let { sizeText(it.quotaBytes - it.usedBytes) } ?: "--",
        )
    }

    suspend fun addPhoto(item: PhotoItem): Result<Unit> = photoStore.save(item)

    suspend fun deletePhoto(photo: PhotoItem): Result<Unit> = photoStore.delete(photo.id)

    suspend fun createAlbum(name: String): Result<Unit> = albumStore.save(AlbumCategory(UUID.randomUUID().toString(), name))

    suspend fun deleteAlbum(album: AlbumCategory): Result<Unit> = albumStore.delete(album.id)

    /**
     * Runs photos, albums and then usage in order and stops at the first failure; steps already
     * done stay applied, and the cached usage is kept.
     */
    suspend fun refresh(): Result<Unit> = runCatching {
        photoStore.refresh().getOrThrow()
        albumStore.refresh().getOrThrow()
        val usage = ApiClient.usage()
        LocalJsonStore.writeString(KEY_USAGE, LocalJsonStore.gson().toJson(usage), LocalJsonStore.Scope.USER)
        // Needed because the photo callback ran before the new usage was stored.
        publishBackup()
    }

    private fun publishBackup() {
        _backup.value = backupStatus()
    }

    /**
     * Uses binary units: 1L shl 30 bytes or more show as GB, otherwise MB; e.g. 1610612736 gives
     * 1.5GB and 524288000 gives 500.0MB, formatted in the default locale.
     */
    private fun sizeText(bytes: Long): String = when {
        bytes >= 1L shl 30 -> String.format("%.1fGB", bytes / (1L shl 30).toDouble())
        else -> String.format("%.1fMB", bytes / (1L shl 20).toDouble())
    }
}
