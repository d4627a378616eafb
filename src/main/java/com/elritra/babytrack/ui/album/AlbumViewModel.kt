/*
 * Holds the album page state: the selected year and month, the grid or list mode, the day-grouped
 * items, the album list and backup figures. Four collectors and every navigation or mode change
 * funnel into rebuild(), which reads the repositories directly rather than using the emitted
 * values. rebuild() only acts once year and month are set, and resetToCurrentMonth() sets them
 * during init. Callers observe the result through the read-only state flow.
 */
package com.elritra.babytrack.ui.album

import androidx.lifecycle.viewModelScope
import com.elritra.babytrack.data.model.AlbumCategory
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.AlbumRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.adapter.AlbumItem
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.util.DateUtils
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 相册 ViewModel —— 专注相册自身的筛选/视图管理。
 *
 * 状态聚合：监听 [AlbumRepository] 与 [RecordRepository] 的 StateFlow，
 * 任一更新时统一重算 [AlbumState]。任一筛选变化（切月、切视图模式）会重新组装状态。
 */
class AlbumViewModel : SyncViewModel() {

    /** 相册属于 ALBUM 同步范围 */
    override val syncScope = SyncCoordinator.SyncScope.ALBUM

    /** 相册页面状态：当前查看的年月、视图模式、列表项与备份信息 */
    data class AlbumState(
        val year: Int = 0,
        val month: Int = 0,
        val yearMonthText: String = "",           // 标题位显示, 例如 "2026年5月"
        val viewMode: ViewMode = ViewMode.GRID,
        val items: List<AlbumItem> = emptyList(),
        val albums: List<AlbumCategory> = emptyList(),
        val backedUpPhotos: Int = 0,
        val backedUpDiaries: Int = 0,
        val remainingText: String = "--"
    )

    enum class ViewMode { GRID, LIST }

    /**
     * Year and month start at 0, which rebuild() treats as "no month selected yet".
     */
    private val _state = MutableStateFlow(AlbumState())
    val state: StateFlow<AlbumState> = _state.asStateFlow()

    init {
        // 监听照片/日记/相册/备份数据变化 → 全量重算 items 与备份状态
        viewModelScope.launch {
            // Each emission triggers a full rebuild. The emitted value is ignored because
            // rebuild() re-reads every repository itself.
            RecordRepository.records.collect { rebuild() }
        }
        viewModelScope.launch {
            AlbumRepository.photos.collect { rebuild() }
        }
        viewModelScope.launch {
            AlbumRepository.albums.collect { rebuild() }
        }
        viewModelScope.launch {
            AlbumRepository.backup.collect { rebuild() }
        }
        // 默认跳到当前月
        resetToCurrentMonth()
    }

    /** 切换到当前月 */
    fun resetToCurrentMonth() {
        val cal = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        val y = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added; months in the state run from 1 to 12.
        val m = cal.get(Calendar.MONTH) + 1
        // Both branches call rebuild(). The check only decides whether year and month are copied
        // into the state first.
        if (_state.value.year != y || _state.value.month != m) {
            _state.value = _state.value.copy(year = y, month = m)
            rebuild()
        } else {
            rebuild()  // 即使月份没变也要刷一次
        }
    }

    /** 上一月 */
    fun previousMonth() {
        val s = _state.value
        // The month is converted back to zero-based, and day 1 is used so moving by a month cannot
        // spill over a short month. For example, 2026/1 minus one month gives 2025/12.
        val cal = Calendar.getInstance().apply { set(s.year, s.month - 1, 1) }
        cal.add(Calendar.MONTH, -1)
        _state.value = s.copy(
            year = cal.get(Calendar.YEAR),
            month = cal.get(Calendar.MONTH) + 1
        )
        rebuild()
    }

    /** 下一月 */
    fun nextMonth() {
        val s = _state.value
        val cal = Calendar.getInstance().apply { set(s.year, s.month - 1, 1) }
        // Calendar carries the year over, so 2025/12 plus one month gives 2026/1.
        cal.add(Calendar.MONTH, 1)
        _state.value = s.copy(
            year = cal.get(Calendar.YEAR),
            month = cal.get(Calendar.MONTH) + 1
        )
        rebuild()
    }

    /** 选定年月 */
    fun selectYearMonth(year: Int, month: Int) {
        val s = _state.value
        // Choosing the month already shown skips the rebuild. The values are stored without range
        // checks.
        if (s.year == year && s.month == month) return
        _state.value = s.copy(year = year, month = month)
        rebuild()
    }

    /** 从云端刷新相册数据 */
    fun refreshFromCloud() {
        viewModelScope.launch {
            // Refreshed data reaches the state only through the collectors started in init.
            AlbumRepository.refresh()
        }
    }

    /** 切换网格/列表视图 */
    fun toggleViewMode() {
        val next = if (_state.value.viewMode == ViewMode.GRID) ViewMode.LIST else ViewMode.GRID
        setViewMode(next)
    }

    /** 直接设置视图模式 */
    fun setViewMode(mode: ViewMode) {
        // Returns early only when the mode is unchanged and a month is already selected. Before
        // that, the mode is still stored, but rebuild() returns at once.
        if (_state.value.viewMode == mode && _state.value.year != 0) return
        _state.value = _state.value.copy(viewMode = mode)
        rebuild()
    }

    /** 基于当前筛选条件重新装配 items / albums / backup 信息 */
    internal fun rebuild() {
        val s = _state.value
        // Without a selected month there is nothing to filter, so the previous items stay in
        // place.
        if (s.year == 0 || s.month == 0) return

        val photos = AlbumRepository.photosInYearMonth(s.year, s.month)
        val diaries = diariesOfMonth(s.year, s.month)
        val backup = AlbumRepository.backupStatus()

        // Built from the snapshot s, so year, month and viewMode keep the values read at the
        // start.
        _state.value = s.copy(
            yearMonthText = "${s.year}年${s.month}月",
            items = buildItems(photos, diaries, s.viewMode),
            albums = AlbumRepository.allAlbums(),
            backedUpPhotos = backup.backedUpPhotos,
            backedUpDiaries = backup.backedUpDiaries,
            remainingText = backup.remainingText
        )
    }

    /** 取指定年月的日记 */
    private fun diariesOfMonth(year: Int, month: Int): List<BabyRecord> {
        val from = DateUtils.startOfYearMonth(year, month)
        // The exclusive upper bound is the start of the next month, and December rolls over to
        // January of the next year. For example, 2025/12 covers from the start of 2025/12 up to
        // the start of 2026/1.
        val to = DateUtils.startOfYearMonth(if (month == 12) year + 1 else year, if (month == 12) 1 else month + 1)
        return RecordRepository.all()
            .filter { it.type == RecordType.DIARY && it.timestamp >= from && it.timestamp < to }
            .sortedByDescending { it.timestamp }
    }

    /** 把照片 + 日记组装成按日分组的 UI 项列表 */
    private fun buildItems(
        photos: List<PhotoItem>,
        diaries: List<BabyRecord>,
        mode: ViewMode
    ): List<AlbumItem> {
        if (photos.isEmpty() && diaries.isEmpty()) return emptyList()

        // 按日分组照片与日记，日期倒序
        val photosByDay = photos.groupBy { DateUtils.dayKey(it.timestamp) }
        val diariesByDay = diaries.groupBy { DateUtils.dayKey(it.timestamp) }
        // Taking the union of both key sets lists each day once, even when it has both photos and
        // diaries.
        val days = (photosByDay.keys + diariesByDay.keys).sortedDescending()

        val result = mutableListOf<AlbumItem>()
        for (day in days) {
            val dayPhotos = photosByDay[day].orEmpty().sortedByDescending { it.timestamp }
            // List mode drops diaries entirely. A day that has only diaries is then skipped at the
            // next check.
            val dayDiaries = if (mode == ViewMode.GRID) diariesByDay[day].orEmpty().sortedByDescending { it.timestamp }
                             else emptyList()
            if (dayPhotos.isEmpty() && dayDiaries.isEmpty()) continue

            // 日期 header 取同日任一项的时间（照片优先，没有则用日记）
            val anchorTs = dayPhotos.firstOrNull()?.timestamp ?: dayDiaries.first().timestamp
            result.add(
                AlbumItem.DateHeader(
                    DateUtils.groupTitle(anchorTs),
                    dayPhotos.size,
                    dayDiaries.size
                )
            )

            if (mode == ViewMode.GRID) {
                // 网格模式：照片分 PHOTOS_PER_ROW 一行，日记卡片单独占一行
                dayPhotos.chunked(PHOTOS_PER_ROW).forEach { row ->
                    result.add(AlbumItem.PhotoRow(row))
                }
                dayDiaries.forEach { d -> result.add(AlbumItem.DiaryCard(d)) }
            } else {
                // 列表模式：照片全单行
                dayPhotos.forEach { p ->
                    result.add(AlbumItem.PhotoRow(listOf(p)))  // 列表模式单张独占整行
                }
            }
        }
        return result
    }

    private companion object {
        /**
         * Sets how many photos share one grid row. A change here changes the row size in grid mode
         * only.
         */
        const val PHOTOS_PER_ROW = 3
    }
}
