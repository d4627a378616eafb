/*
 * Drives the album screen: every view in fragment_album is bound once in onViewCreated, then
 * redrawn from AlbumViewModel's state flow each time it emits while the view is started. User
 * actions go two ways. Month navigation and view-mode changes go to the view model, while uploads,
 * album creation and deletions call AlbumRepository directly and then ask the view model to
 * refresh from the cloud. The category filter lives only in this fragment, so changing it
 * re-renders by hand from the last state. Spotlight and filmstrip photos are read from
 * AlbumRepository for the state's year and month, not from the state's item list.
 */
package com.elritra.babytrack.ui.album

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.AlbumCategory
import com.elritra.babytrack.data.model.PhotoItem
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.remote.ImageUploader
import com.elritra.babytrack.data.repository.AlbumRepository
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.net.api.AuthRequiredException
import com.elritra.babytrack.ui.adapter.AlbumCategoryAdapter
import com.elritra.babytrack.ui.adapter.AlbumContentAdapter
import com.elritra.babytrack.ui.adapter.AlbumItem
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.record.RecordEditActivity
import com.elritra.babytrack.ui.widget.LabeledFabView
import com.elritra.babytrack.ui.widget.SectionHeaderView
import com.elritra.babytrack.ui.widget.TabPromoCard
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * 相册 Fragment。
 * - 月份导航（左右切换 / 点年月选择）
 * - 本月精选照片 + 照片胶片条 + 分类栏 + 日记/照片内容列表
 * - 写日记 FAB
 *
 * 分类（AlbumCategory）可由用户自定义新建，并可按分类筛选内容。
 */
class AlbumFragment : SyncFragment() {

    internal val viewModel: AlbumViewModel by viewModels()
    /**
     * Hands the same fragment-scoped view model instance to the SyncFragment base class.
     */
    override val syncViewModel: SyncViewModel get() = viewModel

    /**
     * All lateinit adapters and views below are assigned by the bind steps in onViewCreated, and
     * render reads every one of them, so render must not run before those steps finish.
     */
    private lateinit var contentAdapter: AlbumContentAdapter
    private lateinit var filmstripAdapter: AlbumFilmstripAdapter
    private lateinit var categoryAdapter: AlbumCategoryAdapter

    private lateinit var yearMonthView: TextView
    private lateinit var emptyView: LinearLayout
    private lateinit var emptyMessageView: TextView
    private lateinit var spotlightRow: View
    private lateinit var spotlightLarge: ImageView
    private lateinit var spotlightTop: ImageView
    private lateinit var spotlightBottom: ImageView
    private lateinit var filterAll: TextView
    private lateinit var backupStatusView: TextView
    private lateinit var modeStory: TextView
    private lateinit var modePhotos: TextView

    /**
     * Id of the category chosen as a filter; null means show everything. It is not part of the
     * view model state, so any code that changes it must call render itself.
     */
    private var selectedAlbumId: String? = null

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * being constructed, which the Activity Result API requires. A cancelled pick delivers a null
     * uri, which is ignored.
     */
    private val photoPicker = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let { uploadPhoto(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_album, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_album,
            R.string.tab_promo_album_title,
            R.string.tab_promo_album_subtitle
        )

        bindHeaders(view)
        bindTopBar(view)
        bindYearMonth(view)
        bindFilmstrip(view)
        bindContentList(view)
        bindSpotlight(view)
        bindCategories(view)
        bindAddAlbum(view)
        bindBackupBar(view)
        bindFab(view)

        // Collection starts last because render touches every view and adapter bound above.
        observeState()
    }

    private fun bindFilmstrip(root: View) {
        val header = root.findViewById<SectionHeaderView>(R.id.header_filmstrip)
        header.setTitle(getString(R.string.album_filmstrip_title))
        // Filmstrip taps, content-list taps and spotlight taps all open the same full-screen
        // pager.
        filmstripAdapter = AlbumFilmstripAdapter { photo ->
            showMonthPhotos(photo)
        }
        val rv = root.findViewById<RecyclerView>(R.id.rv_filmstrip)
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv.adapter = filmstripAdapter
        rv.isNestedScrollingEnabled = false
    }

    private fun bindHeaders(root: View) {
        root.findViewById<SectionHeaderView>(R.id.header_spotlight)
            .setTitle(getString(R.string.album_spotlight_title))
        root.findViewById<SectionHeaderView>(R.id.header_content)
            .setTitle(getString(R.string.album_section_grid))
        root.findViewById<SectionHeaderView>(R.id.header_categories)
            .setTitle(getString(R.string.album_category_title))
    }

    private fun bindTopBar(root: View) {
        root.findViewById<ImageView>(R.id.btn_upload).setOnClickListener {
            requireLogin { pickPhoto() }
        }
        modeStory = root.findViewById(R.id.tv_mode_story)
        modePhotos = root.findViewById(R.id.tv_mode_photos)
        // Initial chip look before the first render; render then re-applies it from
        // state.viewMode.
        bindModeChip(modeStory, true)
        bindModeChip(modePhotos, false)
        // The story chip maps to GRID and the photos chip maps to LIST, matching render, which
        // treats GRID as the story chip being selected.
        modeStory.setOnClickListener { viewModel.setViewMode(AlbumViewModel.ViewMode.GRID) }
        modePhotos.setOnClickListener { viewModel.setViewMode(AlbumViewModel.ViewMode.LIST) }
        root.findViewById<ImageView>(R.id.btn_album_manage).setOnClickListener {
            requireLogin { showAlbumManager() }
        }
    }

    /**
     * Uploads the picked image, then registers it as a new PhotoItem and refreshes the view model.
     * Failures from either step end in a toast, except when the error is one that requires
     * authentication.
     */
    internal fun uploadPhoto(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A blank current baby id is passed to the uploader as null, and is stored as an empty
            // string in the new item.
            val babyId = BabyRepository.currentId().ifBlank { null }
            val uploadResult = ImageUploader.upload(requireContext().contentResolver, uri, babyId)
            if (uploadResult.isSuccess) {
                val remoteUrl = uploadResult.getOrThrow()
                // Positional arguments: a fresh random UUID as the id, the current time in
                // milliseconds, and the remote URL returned by the upload.
                val item = PhotoItem(
                    UUID.randomUUID().toString(),
                    "",
                    babyId ?: "",
                    System.currentTimeMillis(),
                    "",
                    remoteUrl,
                )
                val addResult = AlbumRepository.addPhoto(item)
                if (addResult.isSuccess) {
                    Toast.makeText(requireContext(), R.string.album_upload_success, Toast.LENGTH_SHORT).show()
                    viewModel.refreshFromCloud()
                }
                // On an auth error, the retry lambda reruns this whole method, upload step
                // included, with the same uri.
                addResult.exceptionOrNull()?.let { err ->
                    if (AuthRequiredException.isAuthRequired(err)) {
                        onAuthRequired { uploadPhoto(uri) }
                    } else {
                        Toast.makeText(requireContext(), R.string.album_upload_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                uploadResult.exceptionOrNull()?.let { err ->
                    if (AuthRequiredException.isAuthRequired(err)) {
                        onAuthRequired { uploadPhoto(uri) }
                    } else {
                        Toast.makeText(requireContext(), R.string.album_upload_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    internal fun pickPhoto() {
        photoPicker.launch(arrayOf("image/*"))
    }

    private fun bindYearMonth(root: View) {
        yearMonthView = root.findViewById(R.id.tv_year_month)
        root.findViewById<ImageView>(R.id.btn_prev_month).setOnClickListener {
            viewModel.previousMonth()
        }
        root.findViewById<ImageView>(R.id.btn_next_month).setOnClickListener {
            viewModel.nextMonth()
        }
        yearMonthView.setOnClickListener { showYearMonthPicker() }
    }

    private fun bindContentList(root: View) {
        contentAdapter = AlbumContentAdapter(
            onPhotoClick = { showMonthPhotos(it) },
            onPhotoLongClick = { photo ->
                requireLogin { confirmDeletePhoto(photo) }
            },
            onDiaryClick = { record -> openDiaryEditor(record.id) },
        )
        val list = root.findViewById<RecyclerView>(R.id.rv_content)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = contentAdapter
        list.isNestedScrollingEnabled = false
        emptyView = root.findViewById(R.id.ll_empty)
        emptyMessageView = root.findViewById(R.id.tv_empty_message)
    }

    private fun bindSpotlight(root: View) {
        spotlightRow = root.findViewById(R.id.ll_spotlight)
        spotlightLarge = root.findViewById(R.id.iv_spotlight_large)
        spotlightTop = root.findViewById(R.id.iv_spotlight_top)
        spotlightBottom = root.findViewById(R.id.iv_spotlight_bottom)
    }

    private fun bindCategories(root: View) {
        filterAll = root.findViewById(R.id.tv_filter_all)
        filterAll.setOnClickListener {
            // Tapping "all" clears the filter and re-renders right away, because the state flow
            // does not emit for a change that exists only in this fragment.
            selectedAlbumId = null
            categoryAdapter.setSelected(null)
            render(viewModel.state.value)
        }

        categoryAdapter = AlbumCategoryAdapter { category ->
            selectedAlbumId = if (selectedAlbumId == category.id) null else category.id
            categoryAdapter.setSelected(selectedAlbumId)
            render(viewModel.state.value)
        }
        val list = root.findViewById<RecyclerView>(R.id.rv_categories)
        list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        list.adapter = categoryAdapter
    }

    private fun bindBackupBar(root: View) {
        backupStatusView = root.findViewById(R.id.tv_backup_status)
        root.findViewById<View>(R.id.tv_backup_setting).setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.album_backup_title)
                .setMessage(R.string.album_backup_setting_hint)
                .setPositiveButton(R.string.common_confirm, null)
                .show()
        }
    }

    private fun bindAddAlbum(root: View) {
        root.findViewById<TextView>(R.id.btn_add_album).setOnClickListener {
            requireLogin { showCreateAlbumDialog() }
        }
    }

    private fun bindFab(root: View) {
        val fab = root.findViewById<LabeledFabView>(R.id.fab_write_diary)
        fab.setLabel(getString(R.string.album_write_diary))
        fab.setOnFabClick {
            requireLogin { openDiaryEditor(null) }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view stops and restarts at STARTED. The
            // state flow then hands over its latest value, so the screen catches up after
            // returning.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    internal fun render(state: AlbumViewModel.AlbumState) {
        yearMonthView.text = state.yearMonthText

        // If the selected id matches no album (for example, one that was deleted), find yields
        // null and the unfiltered list is shown.
        val displayItems = filterByAlbum(state.items, state.albums.find { it.id == selectedAlbumId })
        contentAdapter.submit(displayItems)
        categoryAdapter.submit(state.albums)
        categoryAdapter.setSelected(selectedAlbumId)
        filterAll.setBackgroundResource(
            if (selectedAlbumId == null) R.drawable.bg_chip_selected else R.drawable.bg_chip_normal
        )

        if (displayItems.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            // The empty message differs for logged-in users and guests.
            emptyMessageView.setText(
                if (AuthGuard.isLoggedIn()) R.string.album_empty else R.string.album_guest_empty
            )
        } else {
            emptyView.visibility = View.GONE
        }

        val isStory = state.viewMode == AlbumViewModel.ViewMode.GRID
        bindModeChip(modeStory, isStory)
        bindModeChip(modePhotos, !isStory)
        backupStatusView.text = getString(
            R.string.album_backup_status,
            state.backedUpPhotos,
            state.remainingText,
        )
        // Photos are re-read from the repository for the state's month, newest first. Example:
        // with 5 photos the spotlight shows the newest 3 and the filmstrip shows all 5, and with
        // 20 photos the filmstrip stops at 12.
        val monthPhotos = AlbumRepository.photosInYearMonth(state.year, state.month)
            .sortedByDescending { it.timestamp }
        bindSpotlightPhotos(monthPhotos.take(3))
        filmstripAdapter.submitList(monthPhotos.take(12))
    }

    private fun bindModeChip(view: TextView, selected: Boolean) {
        view.isSelected = selected
        view.setBackgroundResource(if (selected) R.drawable.bg_chip_selected else R.drawable.bg_chip_normal)
    }

    /**
     * Fills the three spotlight slots in order (large, top, bottom) and hides the whole row when
     * there are no photos.
     */
    private fun bindSpotlightPhotos(photos: List<PhotoItem>) {
        if (photos.isEmpty()) {
            spotlightRow.visibility = View.GONE
            return
        }
        spotlightRow.visibility = View.VISIBLE
        val targets = listOf(spotlightLarge, spotlightTop, spotlightBottom)
        targets.forEachIndexed { index, imageView ->
            val photo = photos.getOrNull(index)
            if (photo == null) {
                // INVISIBLE keeps the empty slot's space so the row keeps its shape, and the click
                // listener is cleared so a photo from an earlier render can't be reopened.
                // Example: with 2 photos, the large and top slots load and the bottom slot is
                // blank.
                imageView.visibility = View.INVISIBLE
                imageView.setOnClickListener(null)
            } else {
                imageView.visibility = View.VISIBLE
                Coil.imageLoader(imageView.context).enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(photo.displayPath)
                        .target(imageView)
                        .crossfade(true)
                        .placeholder(R.drawable.ic_baby_avatar_placeholder)
                        .build()
                )
                imageView.setOnClickListener { showMonthPhotos(photo) }
            }
        }
    }

    /**
     * Keeps only the photos and diaries listed in the album, and drops date headers whose sections
     * end up empty. Example: [H1, PhotoRow(p1,p2), Diary(d1), H2, PhotoRow(p3)] with photoIds {p2}
     * and no diaryIds gives [H1, PhotoRow(p2)].
     */
    private fun filterByAlbum(
        items: List<AlbumItem>,
        album: AlbumCategory?,
    ): List<AlbumItem> {
        if (album == null) return items
        val photoIds = album.photoIds.toSet()
        val diaryIds = album.diaryIds.toSet()
        val result = mutableListOf<AlbumItem>()
        var currentHeader: AlbumItem.DateHeader? = null
        val cluster = mutableListOf<AlbumItem>()

        // A date header is only kept when at least one item under it survives the filter.
        fun flush() {
            if (currentHeader != null && cluster.isNotEmpty()) {
                result.add(currentHeader!!)
                result.addAll(cluster)
            }
            cluster.clear()
        }

        items.forEach { item ->
            when (item) {
                is AlbumItem.DateHeader -> {
                    flush()
                    currentHeader = item
                }
                is AlbumItem.PhotoRow -> {
                    // A row is rebuilt with only its matching photos, so it can come out shorter
                    // than the original.
                    val filtered = item.photos.filter { it.id in photoIds }
                    if (filtered.isNotEmpty()) cluster.add(AlbumItem.PhotoRow(filtered))
                }
                is AlbumItem.DiaryCard -> {
                    if (item.record.id in diaryIds) cluster.add(item)
                }
                else -> Unit
            }
        }

        // Flushes the last header's cluster, since no further DateHeader follows to trigger that.
        flush()
        return result
    }

    /**
     * Opens a full-screen swipeable pager over this month's photos. The list is re-read and sorted
     * newest first exactly as in render, so positions match what the user tapped.
     */
    private fun showMonthPhotos(start: PhotoItem) {
        val current = viewModel.state.value
        val photos = AlbumRepository.photosInYearMonth(current.year, current.month)
            .sortedByDescending { it.timestamp }
        // With no photos this month, no dialog is shown.
        if (photos.isEmpty()) return

        val dialog = Dialog(
            requireContext(),
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        )
        val viewPager = ViewPager2(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val imageView = ImageView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    }
                    // An anonymous holder is enough because onBindViewHolder reaches the ImageView
                    // through itemView.
                    return object : RecyclerView.ViewHolder(imageView) {}
                }

                override fun getItemCount(): Int = photos.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val imageView = holder.itemView as ImageView
                    Coil.imageLoader(imageView.context).enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(photos[position].displayPath)
                            .target(imageView)
                            .build()
                    )
                }
            }
        }
        // indexOfFirst returns -1 when the tapped photo is not in this month's list, and
        // coerceAtLeast turns that into the first page.
        val startPos = photos.indexOfFirst { it.id == start.id }.coerceAtLeast(0)
        dialog.setContentView(viewPager)
        // Jumps without animation to the tapped photo before the dialog appears.
        viewPager.setCurrentItem(startPos, false)
        dialog.show()
    }

    internal fun openDiaryEditor(recordId: String?) {
        startActivity(
            RecordEditActivity.createIntent(
                requireContext(),
                RecordType.DIARY,
                recordId,
            )
        )
    }

    /**
     * Lists all albums by title. System albums only show a hint, while other albums lead to a
     * delete confirmation.
     */
    internal fun showAlbumManager() {
        val albums = viewModel.state.value.albums
        if (albums.isEmpty()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.album_manage)
                .setMessage(R.string.album_empty)
                .setPositiveButton(R.string.common_confirm, null)
                .show()
            return
        }
        val items = albums.map { it.title }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_manage)
            .setItems(items) { _, which ->
                val category = albums[which]
                if (category.isSystem) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(category.title)
                        .setMessage(R.string.album_system_hint)
                        .setPositiveButton(R.string.common_confirm, null)
                        .show()
                } else {
                    confirmDeleteAlbum(category)
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun confirmDeleteAlbum(album: AlbumCategory) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.common_delete)
            .setMessage(getString(R.string.album_delete_hint, album.title))
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // refreshFromCloud runs after the delete call returns. The coroutine belongs
                    // to the view lifecycle, so it is cancelled if the view is destroyed first.
                    AlbumRepository.deleteAlbum(album)
                    viewModel.refreshFromCloud()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Builds a newest-first list of months: the current year up to the current month, then all 12
     * months of the previous year. Example: when the current month is 3, the list holds 3 + 12 =
     * 15 entries, starting with month 3 of the current year.
     */
    private fun showYearMonthPicker() {
        val items = mutableListOf<String>()
        val values = mutableListOf<Pair<Int, Int>>()
        val cal = Calendar.getInstance()
        val currentYear = cal.get(Calendar.YEAR)
        val currentMonth = cal.get(Calendar.MONTH) + 1
        for (year in currentYear downTo currentYear - 1) {
            for (month in 12 downTo 1) {
                // Months later than the current one in the current year are skipped.
                if (year == currentYear && month > currentMonth) continue
                items.add(getString(R.string.album_year_month, year, month))
                values.add(year to month)
            }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_pick_year_month)
            .setItems(items.toTypedArray()) { _, which ->
                val (year, month) = values[which]
                viewModel.selectYearMonth(year, month)
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Asks for a custom album name in a single-line field. The field is padded by spacing_lg on
     * both sides, spacing_md on top and nothing at the bottom.
     */
    internal fun showCreateAlbumDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.album_custom_name_hint)
            setSingleLine()
        }
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_lg)
        val container = FrameLayout(requireContext()).apply {
            setPadding(padding, resources.getDimensionPixelSize(R.dimen.spacing_md), padding, 0)
            addView(input, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_add_custom)
            .setView(container)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                val name = input.text.toString().trim()
                // Names that are empty after trimming are dropped without any message.
                if (name.isNotEmpty()) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        AlbumRepository.createAlbum(name)
                        viewModel.refreshFromCloud()
                    }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Asks before deleting a photo, then refreshes once the repository call returns.
     */
    internal fun confirmDeletePhoto(photo: PhotoItem) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.album_delete_photo)
            .setMessage(R.string.album_delete_photo_hint)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    AlbumRepository.deletePhoto(photo)
                    viewModel.refreshFromCloud()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Shows the album title and its photo count only; diary entries are not counted.
     */
    private fun showAlbumDetail(album: AlbumCategory) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(album.title)
            .setMessage(getString(R.string.album_detail_hint, album.photoIds.size))
            .setPositiveButton(R.string.common_confirm, null)
            .show()
    }
}
