/*
 * sync refreshes babies, settings and records first, then the extra collections the scope needs;
 * HOME and RECORD need none. Any failure stops the remaining steps and is returned in the Result.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.net.api.AuthRequiredException
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.util.UserPrefs

/** 按页面范围从云端刷新本地副本。 */
object SyncCoordinator {

    enum class SyncScope { HOME, RECORD, ALBUM, GROWTH, MINE }

    suspend fun sync(scope: SyncScope): Result<Unit> = runCatching {
        // Checked before any network call, so a logged-out user fails at once with
        // AuthRequiredException.
        if (!UserPrefs.isLoggedIn()) throw AuthRequiredException()
        // Babies and settings come first so that the current baby id is settled before records are
        // filtered.
        BabyRepository.refresh().getOrThrow()
        SettingsRepository.refresh().getOrThrow()
        RecordRepository.refresh().getOrThrow()
        when (scope) {
            SyncScope.HOME, SyncScope.RECORD -> Unit
            SyncScope.ALBUM -> AlbumRepository.refresh().getOrThrow()
            SyncScope.GROWTH -> {
                SpecialRepository.refresh().getOrThrow()
                MilestoneRepository.refresh().getOrThrow()
            }
            SyncScope.MINE -> {
                AlbumRepository.refresh().getOrThrow()
                MilestoneRepository.refresh().getOrThrow()
            }
        }
    }

    /** 退出登录后：丢掉登录前暂存、尚未执行的操作。 */
    fun resetState() = AuthGuard.clearPendingAction()
}
