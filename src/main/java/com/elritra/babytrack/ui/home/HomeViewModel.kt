package com.elritra.babytrack.ui.home

import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.base.SyncViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// SKELETON (issue 5 fills it)
class HomeViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.HOME

    data class HomeState(
        val baby: BabyProfile? = null,
        val ageText: String = "",
        val feedTotalMl: Double = 0.0,
        val sleepMinutes: Int = 0,
        val recordCount: Int = 0,
        val quickOrder: List<RecordType> = RecordType.QUICK_ORDER,
        val recentRecords: List<BabyRecord> = emptyList(),
        val dailyTip: String = "",
    )

    val state: StateFlow<HomeState> = MutableStateFlow(HomeState())

    fun nextTip() {}
    fun saveQuickOrder(order: List<RecordType>) {}
}
