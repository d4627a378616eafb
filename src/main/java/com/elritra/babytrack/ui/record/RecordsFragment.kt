/*
 * Shows the user's baby records as a date-grouped list that can be narrowed by date chips,
 * category chips, a keyword search and a record-type dialog, and lets rows be opened, favorited or
 * deleted. onViewCreated binds every view once; user input is forwarded to RecordsViewModel, and
 * the fragment does not change its own list. It then collects the view model's state while the
 * view is started and redraws the list, empty text, filter bar and chip checks from each emission.
 * Adding records and swipe actions first pass a login check, and the editor opens as a separate
 * activity for a record type and an optional record id.
 */
package com.elritra.babytrack.ui.record

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.radiobutton.MaterialRadioButton
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordCategory
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.net.api.AuthRequiredException
import com.elritra.babytrack.ui.adapter.DateGroupedRecordAdapter
import com.elritra.babytrack.ui.adapter.DateGroupedRecordAdapter.SwipeAction
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.widget.LabeledFabView
import com.elritra.babytrack.ui.widget.RecordTypePickerSheet
import com.elritra.babytrack.ui.widget.TabPromoCard
import kotlinx.coroutines.launch

/**
 * The view model is the single source of filter state; chip clicks and dialog confirms only send
 * intents, and the checked chips are then corrected from the emitted state in render.
 */
class RecordsFragment : SyncFragment() {

    private val viewModel: RecordsViewModel by viewModels()

    /**
     * Hands the same RecordsViewModel instance to the SyncFragment base class, so the base and
     * this fragment share one view model.
     */
    override val syncViewModel: SyncViewModel get() = viewModel

    /**
     * These views are assigned in the bind methods and read by render and the dialogs; touching
     * them before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DateGroupedRecordAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var chipGroup: ChipGroup
    private lateinit var dateChipGroup: ChipGroup
    private lateinit var filterBarContainer: LinearLayout
    private lateinit var filterBarText: TextView
    private lateinit var clearFilterView: TextView

    /** Tag of the "all types" radio button in the type filter dialog. */
    private val recordFilterAllTypesTag = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_records, container, false)
    }

    /**
     * The bind calls must run before observeState, because render reads adapter, recyclerView,
     * emptyView, the chip groups and the filter bar fields, which are only assigned by those
     * calls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTabPromo(view)
        bindHeader(view)
        bindDateFilters(view)
        bindCategories(view)
        bindList(view)
        bindFab(view)
        observeState()
    }

    private fun bindTabPromo(view: View) {
        TabPromoCard.bindImmersive(
            view = view.findViewById(R.id.tab_promo_card),
            imageRes = R.drawable.img_tab_promo_record,
            titleRes = R.string.tab_promo_record_title,
            subtitleRes = R.string.tab_promo_record_subtitle,
            onCta = { view.findViewById<LabeledFabView>(R.id.fab_add).performClick() },
        )
    }

    private fun bindHeader(view: View) {
        view.findViewById<View>(R.id.iv_search).setOnClickListener {
            showSearchDialog()
        }
        view.findViewById<View>(R.id.iv_filter).setOnClickListener {
            showTypeFilterDialog()
        }
    }

    /**
     * Builds one checkable chip per date filter, with the filter enum as its tag so
     * syncDateChipSelection can match chips to state by tag alone.
     */
    private fun bindDateFilters(view: View) {
        dateChipGroup = view.findViewById(R.id.chip_group_date)
        dateChipGroup.isSingleSelection = true
        val filters = listOf(
            RecordsDateFilter.TODAY to R.string.records_date_today,
            RecordsDateFilter.YESTERDAY to R.string.records_date_yesterday,
            RecordsDateFilter.THIS_WEEK to R.string.records_date_week,
            RecordsDateFilter.ALL to R.string.records_date_all,
        )
        filters.forEach { (filter, labelRes) ->
            val chip = Chip(requireContext()).apply {
                // A generated id is given to each chip, since single selection in a ChipGroup
                // tracks checked chips by view id.
                id = View.generateViewId()
                text = getString(labelRes)
                isCheckable = true
                isCheckedIconVisible = false
                tag = filter
                setChipBackgroundColorResource(R.color.chip_bg_selector)
                chipStrokeWidth = resources.getDimension(R.dimen.spacing_xxs)
                setChipStrokeColorResource(R.color.chip_stroke_selector)
                setTextColor(androidx.core.content.ContextCompat.getColorStateList(context, R.color.chip_text_selector))
                textSize = TEXT_SIZE_BODY_SP
                chipMinHeight = resources.getDimensionPixelSize(R.dimen.chip_min_height).toFloat()
                chipCornerRadius = resources.getDimension(R.dimen.radius_pill)
                // The click only reports the choice; whether the chip stays checked is decided by
                // the next state passed to render.
                setOnClickListener { viewModel.selectDateFilter(filter) }
            }
            dateChipGroup.addView(chip)
        }
        (dateChipGroup.getChildAt(filters.lastIndex) as? Chip)?.isChecked = true
    }

    /**
     * Same chip setup as the date row, but with one chip per RecordCategory constant in
     * declaration order, tagged with the category.
     */
    private fun bindCategories(view: View) {
        chipGroup = view.findViewById(R.id.chip_group_category)
        chipGroup.isSingleSelection = true
        RecordCategory.values().forEach { category ->
            val chip = Chip(requireContext()).apply {
                id = View.generateViewId()
                text = getString(category.labelRes)
                isCheckable = true
                isCheckedIconVisible = false
                tag = category
                setChipBackgroundColorResource(R.color.chip_bg_selector)
                chipStrokeWidth = resources.getDimension(R.dimen.spacing_xxs)
                setChipStrokeColorResource(R.color.chip_stroke_selector)
                setTextColor(androidx.core.content.ContextCompat.getColorStateList(context, R.color.chip_text_selector))
                textSize = TEXT_SIZE_BODY_SP
                chipMinHeight = resources.getDimensionPixelSize(R.dimen.chip_min_height).toFloat()
                chipCornerRadius = resources.getDimension(R.dimen.radius_pill)
                setOnClickListener { viewModel.selectCategory(category) }
            }
            chipGroup.addView(chip)
        }
        (chipGroup.getChildAt(0) as? Chip)?.isChecked = true
    }

    /**
     * Row taps open the editor for that record's type and id, while swipe actions go through
     * handleRecordAction, which adds the login check.
     */
    private fun bindList(view: View) {
        adapter = DateGroupedRecordAdapter(
            onItemClick = { record: BabyRecord -> openRecordEditor(record.type, record.id) },
            onAction = { record: BabyRecord, action: SwipeAction -> handleRecordAction(record, action) },
        )
        recyclerView = view.findViewById(R.id.rv_records)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        emptyView = view.findViewById(R.id.tv_empty)
        filterBarContainer = view.findViewById(R.id.ll_filter_bar)
        filterBarText = view.findViewById(R.id.tv_filter_bar)
        clearFilterView = view.findViewById(R.id.tv_clear_filter)
        // Clearing is left to the view model; the filter bar hides itself on the next render once
        // state.filtering is false.
        clearFilterView.setOnClickListener { viewModel.clearFilters() }
    }

    private fun bindFab(view: View) {
        val fabAdd = view.findViewById<LabeledFabView>(R.id.fab_add)
        fabAdd.setLabel(getString(R.string.records_add))
        fabAdd.setIcon(R.drawable.ic_add)
        fabAdd.setOnFabClick {
            // The type picker is only shown from inside the requireLogin block, and the chosen
            // type opens the editor with no record id.
            requireLogin {
                RecordTypePickerSheet.show(parentFragmentManager) { type ->
                    openRecordEditor(type)
                }
            }
        }
    }

    /**
     * Collection is tied to the view lifecycle, so it stops when the view stops and starts again
     * on start, and never outlives a destroyed view whose fields would be stale.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state -> render(state) }
            }
        }
    }

    /**
     * Redraws everything from one state object, so each emission fully sets list content,
     * visibility, filter bar text and chip checks.
     */
    private fun render(state: RecordsViewModel.RecordsState) {
        adapter.submit(state.items)
        val empty = state.items.isEmpty()
        if (empty) {
            emptyView.visibility = View.VISIBLE
            // The empty text depends on the login state at render time, giving guests a different
            // message from signed-in users with no matching records.
            emptyView.text = getString(
                if (AuthGuard.isLoggedIn()) R.string.records_empty else R.string.records_guest_empty
            )
        } else {
            emptyView.visibility = View.GONE
        }
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE

        // The filter bar text is only updated while filtering, and state.matchCount fills the
        // format argument of records_filtering.
        filterBarContainer.visibility = if (state.filtering) View.VISIBLE else View.GONE
        if (state.filtering) {
            filterBarText.text = getString(R.string.records_filtering, state.matchCount)
        }

        syncChipSelection(state.category)
        syncDateChipSelection(state.dateFilter)
    }

    /**
     * Checks the chip whose tag equals the filter and unchecks the rest; a null filter matches no
     * tag, so every date chip ends up unchecked.
     */
    private fun syncDateChipSelection(filter: RecordsDateFilter?) {
        for (i in 0 until dateChipGroup.childCount) {
            val chip = dateChipGroup.getChildAt(i) as? Chip ?: continue
            val selected = chip.tag == filter
            // Writing only on a difference avoids setting a chip to the value it already has on
            // every state emission.
            if (chip.isChecked != selected) chip.isChecked = selected
        }
    }

    /**
     * Same reconciliation as the date chips, keyed on RecordCategory tags; a null category leaves
     * every category chip unchecked.
     */
    private fun syncChipSelection(category: RecordCategory?) {
        for (i in 0 until chipGroup.childCount) {
            val chip = chipGroup.getChildAt(i) as? Chip ?: continue
            val selected = chip.tag == category
            if (chip.isChecked != selected) {
                chip.isChecked = selected
            }
        }
    }

    /**
     * Opens a one-line text dialog pre-filled with the keyword from the current state; confirming
     * sends the typed text to search, and a null text is turned into an empty string first.
     */
    private fun showSearchDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.records_search_hint)
            inputType = InputType.TYPE_CLASS_TEXT
            setText(viewModel.state.value.keyword)
            setSingleLine()
        }
        val holder = LinearLayout(requireContext()).apply {
            val pad = resources.getDimensionPixelSize(R.dimen.spacing_lg)
            setPadding(pad, pad / 2, pad, 0)
            addView(input)
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.records_search)
            .setView(holder)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                viewModel.search(input.text?.toString().orEmpty())
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Builds a radio list with an all-types entry and one entry per RecordType, pre-checks the
     * entry matching the current typeFilter, and applies the checked entry on confirm.
     */
    private fun showTypeFilterDialog() {
        val types = RecordType.values()
        val currentFilter = viewModel.state.value.typeFilter
        val dialogView = layoutInflater.inflate(R.layout.dialog_records_type_filter, null)
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.rg_record_types)
        val pad = resources.getDimensionPixelSize(R.dimen.spacing_sm)

        // Local helper that only creates and styles a radio; the caller adds it to the group and
        // notes its id.
        fun addFilterRadio(label: String, tag: Any): MaterialRadioButton =
            MaterialRadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = label
                this.tag = tag
                setTextAppearance(R.style.TextAppearance_BabySchedule_Body)
                setPadding(pad, pad, pad, pad)
            }

        // Stays NO_ID unless an entry matches the current filter; a null filter checks the
        // all-types entry.
        var checkedId = View.NO_ID
        val allRadio = addFilterRadio(getString(R.string.records_filter_all), recordFilterAllTypesTag)
        radioGroup.addView(allRadio)
        if (currentFilter == null) checkedId = allRadio.id

        types.forEach { type ->
            val radio = addFilterRadio(getString(type.labelRes), type)
            radioGroup.addView(radio)
            if (type == currentFilter) checkedId = radio.id
        }
        // The check is made after all radios are added, because RadioGroup.check looks the id up
        // among its children.
        if (checkedId != View.NO_ID) radioGroup.check(checkedId)

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                val checked = radioGroup.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
                // The all-types sentinel clears the type filter and a RecordType tag sets it; if
                // nothing is checked the tag is null and no branch runs, so the filter is
                // unchanged.
                when (val tag = checked?.tag) {
                    recordFilterAllTypesTag -> viewModel.filterByType(null)
                    is RecordType -> viewModel.filterByType(tag)
                }
            }
            .create()

        // This button clears the type filter and closes the dialog at once, without reading the
        // radio selection.
        dialogView.findViewById<View>(R.id.btn_filter_all_types).setOnClickListener {
            viewModel.filterByType(null)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * For a guest, the same call is passed to requireLogin as a retry and the method returns, so
     * no action runs without the login check.
     */
    private fun handleRecordAction(record: BabyRecord, action: SwipeAction) {
        if (!AuthGuard.isLoggedIn()) {
            requireLogin { handleRecordAction(record, action) }
            return
        }
        when (action) {
            SwipeAction.EDIT -> openRecordEditor(record.type, record.id)
            SwipeAction.FAVORITE -> {
                // The message comes from the favorite flag before the toggle: a record with
                // favorite true reports records_favorite_canceled on success, otherwise
                // records_favorited.
                val okMsg = if (record.favorite) {
                    R.string.records_favorite_canceled
                } else {
                    R.string.records_favorited
                }
                viewModel.toggleFavorite(record) { result ->
                    Toast.makeText(
                        requireContext(),
                        if (result.isSuccess) okMsg else R.string.record_favorite_failed,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            // Deletion always goes through a confirmation dialog first; any other SwipeAction
            // value does nothing.
            SwipeAction.DELETE -> confirmDelete(record)
            else -> Unit
        }
    }

    /**
     * The dialog message names the record's type label; deletion only starts when the positive
     * button is pressed.
     */
    private fun confirmDelete(record: BabyRecord) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.record_delete_confirm_title)
            .setMessage(getString(R.string.record_delete_confirm_message, getString(record.type.labelRes)))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // viewModel.delete is suspending and returns a Result, so it runs in the
                    // view's lifecycle scope and its callbacks are cancelled along with that scope
                    // if the view is destroyed.
                    viewModel.delete(record)
                        .onSuccess {
                            Toast.makeText(requireContext(), R.string.record_deleted, Toast.LENGTH_SHORT).show()
                        }
                        .onFailure { error ->
                            if (AuthRequiredException.isAuthRequired(error)) {
                                // An auth-required failure is handed to onAuthRequired with a
                                // retry that shows this confirmation again, so the user confirms a
                                // second time instead of the delete repeating silently.
                                onAuthRequired { confirmDelete(record) }
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    R.string.record_delete_failed,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * recordId defaults to null, which the add path uses; row taps and the EDIT action pass the
     * existing record's id.
     */
    private fun openRecordEditor(type: RecordType, recordId: String? = null) {
        startActivity(RecordEditActivity.createIntent(requireContext(), type, recordId))
    }

    /**
     * Holds the chip text size shared by the date and category chip rows.
     */
    private companion object {
        /** Text size of the filter chips, in sp. */
        const val TEXT_SIZE_BODY_SP = 14f
    }
}
