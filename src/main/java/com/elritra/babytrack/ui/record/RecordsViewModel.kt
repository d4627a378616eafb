/*
 * Holds the records screen's filter state and turns the repository's records into a flat list of
 * day headers and record rows. Each filter setter copies its value into the state flow before
 * calling rebuild, which reads that state back, so the copy must come first. Rebuild also runs at
 * construction and whenever the repository's records flow emits. Favorite toggling and deletion go
 * to the repository by record id.
 */
package com.elritra.babytrack.ui.record

import androidx.lifecycle.viewModelScope
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordCategory
import com.elritra.babytrack.data.model.RecordListItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 按天分组的"记录"页 ViewModel。 */
class RecordsViewModel : SyncViewModel() {
    override val syncScope = SyncCoordinator.SyncScope.RECORD

    data class RecordsState(
        val category: RecordCategory = RecordCategory.ALL,
        val keyword: String = "",
        val typeFilter: RecordType? = null,
        val items: List<RecordListItem> = emptyList(),
        val matchCount: Int = 0,
        val filtering: Boolean = false,
        val dateFilter: RecordsDateFilter = RecordsDateFilter.ALL,
    )

    private val _state = MutableStateFlow(RecordsState())
    val state: StateFlow<RecordsState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            RecordRepository.records.collect { rebuild() }
        }
        /**
         * Fills the state at once, since the collector above only starts when the launched
         * coroutine runs.
         */
        rebuild()
    }

    fun selectCategory(category: RecordCategory) {
        _state.value = _state.value.copy(category = category)
        rebuild()
    }

    fun search(keyword: String) {
        _state.value = _state.value.copy(keyword = keyword)
        rebuild()
    }

    fun filterByType(type: RecordType?) {
        _state.value = _state.value.copy(typeFilter = type)
        rebuild()
    }

    fun clearFilters() {
        // Resets every field to its default, including the category, which the filtering flag does
        // not count.
        _state.value = RecordsState()
        rebuild()
    }

    fun selectDateFilter(filter: RecordsDateFilter) {
        _state.value = _state.value.copy(dateFilter = filter)
        rebuild()
    }

    /**
     * The repository's result reaches the callback from inside the coroutine launched in
     * viewModelScope.
     */
    fun toggleFavorite(record: BabyRecord, onResult: (Result<Unit>) -> Unit) {
        viewModelScope.launch { onResult(RecordRepository.toggleFavorite(record.id)) }
    }

    suspend fun delete(record: BabyRecord): Result<Unit> = RecordRepository.delete(record.id)

    /**
     * Narrows by keyword and category in the repository, then by type, then by date, checking
     * every date against one shared now. matchCount counts records, not list items, and a category
     * alone never sets filtering.
     */
    private fun rebuild() {
        val current = _state.value
        val now = System.currentTimeMillis()
        var list = RecordRepository.search(current.keyword, current.category)
        current.typeFilter?.let { t -> list = list.filter { it.type == t } }
        list = list.filter { current.dateFilter.matches(it.timestamp, now) }
        val grouped = groupByDay(list)
        _state.value = current.copy(
            items = grouped,
            matchCount = list.size,
            filtering = current.keyword.isNotBlank() || current.typeFilter != null ||
                current.dateFilter != RecordsDateFilter.ALL,
        )
    }

    /**
     * Days keep the order in which groupBy first meets them in the input, and rows within a day
     * run newest first. Three records over two days give five items: two headers, each followed by
     * its rows.
     */
    private fun groupByDay(records: List<BabyRecord>): List<RecordListItem> {
        if (records.isEmpty()) return emptyList()
        val grouped = records.groupBy { DateUtils.dayKey(it.timestamp) }
        val out = ArrayList<RecordListItem>(grouped.size * 2)
        for ((day, items) in grouped) {
            val sorted = items.sortedByDescending { it.timestamp }
            out += RecordListItem.DateHeader(
                title = DateUtils.groupTitle(sorted.first().timestamp),
                dayKey = day,
                count = sorted.size,
            )
            for (r in sorted) out += RecordListItem.RecordRow(r, highlight = "")
        }
        return out
    }
}
