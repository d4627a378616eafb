/*
 * Rebuilds a single HomeState whenever the record stream or the current baby emits, and again
 * after the tip or the quick-record order is changed here. The flows only serve as triggers:
 * rebuild reads today's records, all records, the baby, the stored order and the tip list
 * directly. tipIndex is the only state kept between rebuilds.
 */
package com.elritra.babytrack.ui.home

import androidx.lifecycle.viewModelScope
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SeedData
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.data.source.LocalJsonStore
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** 首页：当前宝宝、今日速览、快捷记录顺序、最近记录与小贴士；记录或宝宝变化时重建。 */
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

    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()

    // 每天从不同的一条开始
    private var tipIndex = (System.currentTimeMillis() / DateUtils.DAY_MS % SeedData.dailyTips.size).toInt()

    init {
        viewModelScope.launch {
            // combine emits once both sources have a value, and after that on every change of
            // either one.
            combine(RecordRepository.records, BabyRepository.currentBaby) { _, _ -> }.collect { rebuild() }
        }
    }

    fun nextTip() {
        tipIndex = (tipIndex + 1) % SeedData.dailyTips.size
        rebuild()
    }

    fun saveQuickOrder(order: List<RecordType>) {
        // The store is not one of the observed flows, so rebuild is called here to show the new
        // order at once.
        LocalJsonStore.writeList(KEY_QUICK_ORDER, order, LocalJsonStore.Scope.GLOBAL)
        rebuild()
    }

    /** 保存的顺序须含全部类型，否则用默认顺序。 */
    private fun quickOrder(): List<RecordType> {
        val saved = LocalJsonStore.readList<RecordType?>(KEY_QUICK_ORDER, RecordType::class.java, LocalJsonStore.Scope.GLOBAL)
        // Requiring equal size and equal sets rejects duplicates and missing types. A saved list
        // with one type twice has the right size but a smaller set, so the default order is used.
        return if (saved.size == RecordType.QUICK_ORDER.size && saved.toSet() == RecordType.QUICK_ORDER.toSet()) {
            saved.filterNotNull()
        } else RecordType.QUICK_ORDER
    }

    private fun rebuild() {
        val baby = BabyRepository.current()
        val today = RecordRepository.todayRecords()
        _state.value = HomeState(
            baby = baby,
            ageText = DateUtils.ageText(baby?.birthday ?: 0L),
            feedTotalMl = today.filter { it.type == RecordType.FEED }.sumOf { it.amountMl },
            sleepMinutes = today.filter { it.type == RecordType.SLEEP }.sumOf { it.sleepMinutes },
            recordCount = today.size,
            quickOrder = quickOrder(),
            recentRecords = RecordRepository.all().take(RECENT_LIMIT),
            dailyTip = SeedData.dailyTips[tipIndex],
        )
    }

    private companion object {
        const val KEY_QUICK_ORDER = "home_quick_order"
        const val RECENT_LIMIT = 10
    }
}
