/*
 * Builds the home screen. onViewCreated wires every section's views and click handlers once, then
 * observeState collects HomeViewModel's state while the view is started, and render redraws each
 * section from it. Quest progress is not part of that state: it is read from DailyQuestRepository
 * on each render and after each manual quest action, then cached in questProgress so the "done"
 * button can find the next unfinished quest. Every record-editor launch goes through
 * openRecordEditor behind requireLogin. Quick-grid reorders flow back to the view model through
 * saveQuickOrder.
 */
package com.elritra.babytrack.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.DailyQuestRepository
import com.elritra.babytrack.net.api.AuthRequiredException
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.common.SecondaryFragmentActivity
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.elritra.babytrack.ui.widget.MetricCardView
import com.elritra.babytrack.ui.widget.QuickRecordGridView
import com.elritra.babytrack.ui.widget.RecordTypePickerSheet
import com.elritra.babytrack.ui.widget.SectionHeaderView
import com.elritra.babytrack.ui.widget.TabPromoCard
import kotlinx.coroutines.launch

/**
 * 首页：宝宝栏 -> 成长速览 -> 每日任务 -> 快捷记录 -> 最近记录 -> 护理小贴士。
 */
class HomeFragment : SyncFragment() {

    /**
     * A getter rather than a stored value, so it just forwards to the lazily created viewModel
     * below, and declaration order does not matter to SyncFragment.
     */
    override val syncViewModel: SyncViewModel get() = viewModel

    private val viewModel: HomeViewModel by viewModels()

    private lateinit var overviewContainer: LinearLayout
    private lateinit var questRows: LinearLayout
    private lateinit var questSummary: TextView
    private lateinit var quickGrid: QuickRecordGridView
    private lateinit var recentAdapter: HomeRecentAdapter
    private lateinit var recentEmptyView: TextView
    private lateinit var dailyTipView: TextView
    /**
     * Snapshot from the last renderQuest call. The done button reads it instead of querying the
     * repository, so it matches the rows currently on screen.
     */
    private var questProgress: List<DailyQuestRepository.QuestProgress> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * The bind calls assign the lateinit fields that render uses. They must run before
     * observeState, because a StateFlow delivers its current value as soon as collection starts,
     * and render would then hit unassigned fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTabPromo(view)
        bindHeaders(view)
        bindBabyBar(view)
        bindOverview(view)
        bindQuest(view)
        bindQuickGrid(view)
        bindRecentList(view)
        bindDailyTip(view)
        observeState()
    }

    private fun bindTabPromo(view: View) {
        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_home,
            R.string.tab_promo_home_title,
            R.string.tab_promo_home_subtitle
        ) {
            // The promo action scrolls to the quest header. Missing views or a scroll container
            // that is not a NestedScrollView make the click do nothing. header.top is measured
            // within the header's own parent.
            view.findViewById<View>(R.id.header_quest)?.let { header ->
                view.findViewById<View>(R.id.scroll_home)?.apply {
                    if (this is NestedScrollView) {
                        smoothScrollTo(0, header.top)
                    }
                }
            }
        }
    }

    private fun bindHeaders(view: View) {
        view.findViewById<SectionHeaderView>(R.id.header_overview).setTitle(getString(R.string.home_section_overview))
        view.findViewById<SectionHeaderView>(R.id.header_quest).setTitle(getString(R.string.home_section_quest))
        view.findViewById<SectionHeaderView>(R.id.header_quick).setTitle(getString(R.string.home_section_quick))
        view.findViewById<SectionHeaderView>(R.id.header_recent).setTitle(getString(R.string.home_section_recent))
        view.findViewById<SectionHeaderView>(R.id.header_knowledge).setTitle(getString(R.string.home_section_knowledge))
    }

    private fun bindBabyBar(view: View) {
        view.findViewById<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_baby_avatar_placeholder)
        view.findViewById<TextView>(R.id.btn_switch_baby).setOnClickListener {
            showBabySwitcher()
        }
        view.findViewById<ImageView>(R.id.iv_notification).setOnClickListener {
            Toast.makeText(requireContext(), R.string.home_notification_empty, Toast.LENGTH_SHORT).show()
        }
        view.findViewById<TextView>(R.id.tv_view_growth).setOnClickListener {
            SecondaryFragmentActivity.openGrowth(requireContext())
        }
    }

    private fun bindOverview(view: View) {
        overviewContainer = view.findViewById(R.id.ll_overview)
        // Acts only when there are no records yet: it switches MainActivity to the record tab
        // (skipped when hosted elsewhere, since the cast gives null) and opens the type picker.
        // The metric cards added later carry their own click listeners.
        overviewContainer.setOnClickListener {
            if (viewModel.state.value.recordCount == 0) {
                (activity as? MainActivity)?.selectTab(R.id.tab_record)
                showRecordTypePicker()
            }
        }
    }

    private fun bindQuest(view: View) {
        questRows = view.findViewById(R.id.ll_quest_rows)
        questSummary = view.findViewById(R.id.tv_quest_summary)
        view.findViewById<TextView>(R.id.btn_quest_done).setOnClickListener {
            // Takes the first unfinished quest in the cached order. renderQuest is called right
            // after, because quest changes do not pass through the view model's state, so nothing
            // else would redraw the rows.
            val next = questProgress.firstOrNull { !it.done }?.quest
            if (next != null) {
                DailyQuestRepository.markManualDone(next)
                renderQuest()
            } else {
                Toast.makeText(requireContext(), R.string.home_quest_all_done, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindQuickGrid(view: View) {
        quickGrid = view.findViewById(R.id.quick_grid)
        quickGrid.visibleTypeSlots = VISIBLE_QUICK_SLOTS
        quickGrid.onItemClick = { type -> openRecordEditor(type) }
        quickGrid.onMoreClick = { showRecordTypePicker() }
        quickGrid.onOrderChanged = { order -> viewModel.saveQuickOrder(order) }
    }

    private fun bindRecentList(view: View) {
        // Recent items reopen the editor for that existing record by passing its id. The overview
        // and quick grid pass no id.
        recentAdapter = HomeRecentAdapter { record -> openRecordEditor(record.type, record.id) }
        view.findViewById<RecyclerView>(R.id.rv_recent).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = recentAdapter
            // Lets the outer scroll view handle vertical scrolling while this horizontal list sits
            // inside it.
            isNestedScrollingEnabled = false
        }
        recentEmptyView = view.findViewById(R.id.tv_recent_empty)
    }

    private fun bindDailyTip(view: View) {
        dailyTipView = view.findViewById(R.id.tv_daily_tip)
        view.findViewById<TextView>(R.id.btn_next_tip).setOnClickListener {
            viewModel.nextTip()
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. The StateFlow then replays
            // its latest value, so render runs again with current data.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Runs on every state emission. renderQuest also re-reads the repository here, which keeps
     * quest rows current whenever other state changes.
     */
    private fun render(state: HomeViewModel.HomeState) {
        renderBabyBar(state)
        renderOverview(state)
        renderQuest()
        renderQuickGrid(state)
        renderRecent(state.recentRecords)
        dailyTipView.text = state.dailyTip
    }

    private fun renderBabyBar(state: HomeViewModel.HomeState) {
        // The view can already be gone when a late emission arrives, so rendering stops quietly
        // instead of throwing.
        val root = view ?: return
        val loggedIn = AuthGuard.isLoggedIn()
        val ageView = root.findViewById<TextView>(R.id.tv_age)
        val nameView = root.findViewById<TextView>(R.id.tv_nickname)
        val baby = state.baby
        // Three cases, checked in order: a baby with a non-blank nickname shows that name. A
        // logged-in user without one (for example a nickname of only spaces) gets the
        // empty-profile text but still the age chip. Guests get placeholder text.
        when {
            baby != null && !baby.nickname.isNullOrBlank() -> {
                nameView.text = baby.nickname
                ageView.text = getString(R.string.home_age_chip, state.ageText)
                ageView.setBackgroundResource(R.drawable.bg_tag_brand_tint)
                ageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_primary))
            }
            loggedIn -> {
                nameView.text = getString(R.string.home_baby_profile_empty)
                ageView.text = getString(R.string.home_age_chip, state.ageText)
                ageView.setBackgroundResource(R.drawable.bg_tag_brand_tint)
                ageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_primary))
            }
            else -> {
                nameView.text = getString(R.string.home_guest_baby_name)
                ageView.text = getString(R.string.home_guest_baby_hint)
                // The same views are reused across renders, so each branch must set both
                // background and text colour. Otherwise a chip style left over from a logged-in
                // render would persist.
                ageView.background = null
                ageView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary))
            }
        }
    }

    private fun renderOverview(state: HomeViewModel.HomeState) {
        // The cards are rebuilt from scratch on each render. Clearing first stops them piling up.
        overviewContainer.removeAllViews()
        val hint = getString(R.string.home_go_record)
        overviewContainer.addView(buildMetricCard(
            RecordType.FEED,
            getString(R.string.home_overview_feed),
            state.feedTotalMl.toInt(),
            getString(R.string.home_unit_ml),
            hint
        ) { openRecordEditor(RecordType.FEED) })
        overviewContainer.addView(buildMetricCard(
            RecordType.SLEEP,
            getString(R.string.home_overview_sleep),
            state.sleepMinutes.toInt(),
            getString(R.string.home_unit_minute),
            hint
        ) { openRecordEditor(RecordType.SLEEP) })
        // The record-count card opens the diary editor when tapped.
        overviewContainer.addView(buildMetricCard(
            RecordType.DIARY,
            getString(R.string.home_overview_count),
            state.recordCount,
            getString(R.string.home_unit_count),
            hint
        ) { openRecordEditor(RecordType.DIARY) })
    }

    private fun buildMetricCard(
        type: RecordType,
        title: String,
        value: Int,
        unit: String,
        hint: String,
        onClick: () -> Unit
    ): MetricCardView {
        val card = MetricCardView(requireContext())
        // Width comes from a fixed dimension rather than weight, so the three cards keep the same
        // size whatever their values.
        val width = card.resources.getDimensionPixelSize(R.dimen.metric_card_width)
        val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd = card.resources.getDimensionPixelSize(R.dimen.spacing_sm)
        card.layoutParams = params
        card.bind(type.iconRes, title, value, unit, hint, null, type.colorRes, type.tintRes)
        card.setOnClickListener { onClick() }
        return card
    }

    private fun renderQuest() {
        questProgress = DailyQuestRepository.progress()
        val done = questProgress.count { it.done }
        // Shows done over total; for example two of five quests finished gives (2, 5) to the
        // format string.
        questSummary.text = getString(R.string.home_quest_progress, done, questProgress.size)
        questRows.removeAllViews()
        questProgress.forEach { progress ->
            questRows.addView(buildQuestRow(progress))
        }
    }

    private fun buildQuestRow(progress: DailyQuestRepository.QuestProgress): View {
        val row = LayoutInflater.from(requireContext()).inflate(R.layout.item_home_quest_row, questRows, false)
        val title = row.findViewById<TextView>(R.id.tv_quest_title)
        val status = row.findViewById<TextView>(R.id.tv_quest_status)
        title.text = getString(progress.quest.titleRes())
        if (progress.done) {
            status.text = getString(R.string.home_quest_status_done)
            status.setTextColor(ContextCompat.getColor(requireContext(), R.color.success))
            row.alpha = 0.85f
        } else {
            status.text = getString(R.string.home_quest_status_todo)
            status.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary))
            row.alpha = 1f
        }
        // Finished rows ignore taps, so toggleManual here only ever acts on an unfinished quest.
        // Each redraw builds new rows, so the captured progress is never stale.
        row.setOnClickListener {
            if (!progress.done) {
                DailyQuestRepository.toggleManual(progress.quest)
                renderQuest()
            }
        }
        return row
    }

    private fun renderQuickGrid(state: HomeViewModel.HomeState) {
        // Skips resubmitting an order the grid already shows. After a drag, onOrderChanged saves
        // the new order, and the echoed state then equals currentOrder.
        if (quickGrid.currentOrder() != state.quickOrder) {
            quickGrid.submitOrder(state.quickOrder)
        }
    }

    private fun renderRecent(records: List<BabyRecord>) {
        // The empty text depends on login state. Submitting an empty list clears items left from
        // an earlier render.
        if (records.isEmpty()) {
            recentEmptyView.visibility = View.VISIBLE
            recentEmptyView.text = getString(
                if (AuthGuard.isLoggedIn()) R.string.home_empty_record else R.string.home_guest_empty_record
            )
            // Empty state for recent records.
            recentAdapter.submit(emptyList())
        } else {
            recentEmptyView.visibility = View.GONE
            recentAdapter.submit(records)
        }
    }

    private fun showRecordTypePicker() {
        RecordTypePickerSheet.show(childFragmentManager) { type -> openRecordEditor(type) }
    }

    private fun openRecordEditor(type: RecordType, recordId: String? = null) {
        requireLogin {
            startActivity(RecordEditActivity.createIntent(requireContext(), type, recordId))
        }
    }

    private fun showBabySwitcher() {
        // With no profiles, an information dialog is shown and no list is built.
        val babies = BabyRepository.all()
        if (babies.isEmpty()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.home_baby_switch)
                .setMessage(R.string.home_baby_profile_empty)
                .setPositiveButton(R.string.common_confirm, null)
                .show()
            return
        }
        // Names keep the same index order as babies, so the dialog's which value maps straight
        // back to the chosen profile.
        val names = babies.map { it.nickname }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.home_baby_switch)
            .setItems(names) { _, which ->
                requireLogin { switchBaby(babies[which]) }
            }
            .show()
    }

    private fun switchBaby(target: BabyProfile) {
        // Runs in the view's lifecycle scope, so the call is cancelled if the view is destroyed
        // first. Success needs no handling here.
        viewLifecycleOwner.lifecycleScope.launch {
            BabyRepository.switchTo(target.id)
                .onFailure { t ->
                    if (AuthRequiredException.isAuthRequired(t)) {
                        // Auth failures hand a retry to onAuthRequired that calls switchBaby again
                        // with the same target. Any other failure only shows a toast.
                        onAuthRequired { switchBaby(target) }
                    } else {
                        Toast.makeText(requireContext(), R.string.multi_baby_switch_failed, Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }

    /**
     * Number of record-type slots the quick grid shows. bindQuickGrid passes it to
     * visibleTypeSlots.
     */
    private companion object {
        @Deprecated("预留底部完整快捷网格时恢复使用")
        const val VISIBLE_QUICK_SLOTS = 6
    }
}
