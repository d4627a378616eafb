/*
 * Preloads each repository's data once by calling its read methods in turn and discarding the
 * results.
 */
package com.elritra.babytrack.data.repository

/**
 * 数据预热：仅执行一次，预先读取各仓库的数据。
 */
object DataInitializer {

    @Volatile
    private var initialized = false

    @Synchronized
    fun init() {
        if (initialized) return
        // The flag is set before loading, so a load that throws is never retried.
        initialized = true

        BabyRepository.currentId()

        RecordRepository.all()
        SpecialRepository.all()
        AlbumRepository.allPhotos()
        AlbumRepository.allAlbums()
        MilestoneRepository.count()
        SettingsRepository.allTags()
    }
}
