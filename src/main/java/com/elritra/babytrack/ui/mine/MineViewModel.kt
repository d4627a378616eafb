package com.elritra.babytrack.ui.mine

import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.base.SyncViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// SKELETON (issue 8 fills it)
class MineViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.MINE

    data class MineState(
        val baby: BabyProfile? = null,
        val daysWithBaby: Int = 0,
        val recordCount: Int = 0,
        val photoCount: Int = 0,
        val tagCount: Int = 0,
    )

    val state: StateFlow<MineState> = MutableStateFlow(MineState())

    fun setNotifyWeekly(checked: Boolean) {}
}
