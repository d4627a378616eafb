/*
 * Exposes MineState, a snapshot of the current baby plus counts of records, photos and tags. It is
 * rebuilt whenever the current baby, the records or the photos emit. The flows only trigger build,
 * which reads every value from the repositories again. Tags are counted on each build, but a
 * change to them alone does not trigger one.
 */
package com.elritra.babytrack.ui.mine

import androidx.lifecycle.viewModelScope
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.repository.AlbumRepository
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SettingsRepository
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** 我的：当前宝宝与累计数据。 */
class MineViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.MINE

    data class MineState(
        val baby: BabyProfile? = null,
        val daysWithBaby: Int = 0,
        val recordCount: Int = 0,
        val photoCount: Int = 0,
        val tagCount: Int = 0,
    )

    // 当前宝宝、记录、照片变化时重建。
    val state: StateFlow<MineState> =
        combine(BabyRepository.currentBaby, RecordRepository.records, AlbumRepository.photos) { _, _, _ -> build() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, build())

    fun setNotifyWeekly(checked: Boolean) {
        // The setting is written in viewModelScope, so a write still pending when this ViewModel
        // is cleared is cancelled.
        viewModelScope.launch { SettingsRepository.setNotifyWeekly(checked) }
    }

    private fun build(): MineState {
        val baby = BabyRepository.current()
        return MineState(
            baby = baby,
            daysWithBaby = DateUtils.daysSince(baby?.birthday ?: 0L),
            recordCount = RecordRepository.all().size,
            photoCount = AlbumRepository.allPhotos().size,
            tagCount = SettingsRepository.allTags().size,
        )
    }
}
