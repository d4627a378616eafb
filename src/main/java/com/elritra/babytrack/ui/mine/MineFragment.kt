/*
 * Builds the "mine" screen: a user card with login state and baby statistics above grouped setting
 * rows, with a three-segment control switching which groups show. onViewCreated wires the views
 * once, builds every group's rows through iconRow and addRow, and then collects
 * MineViewModel.state while the view is at least STARTED, passing each emission to render. render
 * refreshes the counts, the tag row and the avatar. Login text comes straight from UserPrefs
 * through refreshLoginState, not from the view-model state, so onResume, onNotLoggedIn,
 * onLoginSucceeded and logout each call it. tagRow is set by buildToolGroup and read by render, so
 * the groups must be built before observation starts.
 */
package com.elritra.babytrack.ui.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elritra.babytrack.R
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.LocalDataCleaner
import com.elritra.babytrack.data.repository.SettingsRepository
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.ui.baby.BabyProfileActivity
import com.elritra.babytrack.ui.baby.MultiBabyActivity
import com.elritra.babytrack.ui.base.SyncFragment
import com.elritra.babytrack.ui.base.SyncViewModel
import com.elritra.babytrack.ui.help.HelpActivity
import com.elritra.babytrack.ui.milestone.MilestoneLibraryActivity
import com.elritra.babytrack.ui.settings.GeneralSettingsActivity
import com.elritra.babytrack.ui.webview.WebViewActivity
import com.elritra.babytrack.ui.widget.SectionHeaderView
import com.elritra.babytrack.ui.widget.SegmentedControlView
import com.elritra.babytrack.ui.widget.SettingRowView
import com.elritra.babytrack.ui.widget.TabPromoCard
import com.elritra.babytrack.util.UserPrefs

import kotlinx.coroutines.launch

/**
 * 我的。
 *
 * 用户卡片 + 宝宝 / 工具 / 帮助 / 其他 分组，通过分段控件切换显示。
 */
class MineFragment : SyncFragment() {

    /**
     * Scoped to this fragment by viewModels(); the same instance is exposed as syncViewModel so
     * SyncFragment works on it.
     */
    internal val viewModel: MineViewModel by viewModels()
    override val syncViewModel: SyncViewModel get() = viewModel

    override val useBlockingStateOverlay: Boolean = false

    override val showGuestContent: Boolean = false

    /**
     * These lateinit views are assigned in bindViews; reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfoView: TextView
    private lateinit var loginHintView: TextView
    private lateinit var logoutView: TextView
    private lateinit var daysView: TextView
    private lateinit var recordView: TextView
    private lateinit var photoView: TextView
    private lateinit var icpView: TextView
    private lateinit var avatarView: ImageView
    private lateinit var babyGroup: LinearLayout
    private lateinit var toolGroup: LinearLayout
    private lateinit var helpGroup: LinearLayout
    private lateinit var otherGroup: LinearLayout

    /** 动态插入的页签管理行，render 时按标签数更新 */
    private var tagRow: SettingRowView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TabPromoCard.bindImmersive(
            view.findViewById(R.id.tab_promo_card),
            R.drawable.img_tab_promo_mine,
            R.string.tab_promo_mine_title,
            R.string.tab_promo_mine_subtitle
        )
        // Order matters: bindViews must run first, because bindMineSegments and the build calls
        // touch the group containers, and buildToolGroup must run before observeState so that
        // render finds tagRow set.
        bindViews(view)
        bindHeaders(view)
        bindMineSegments(view)
        bindUserCard(view)
        buildBabyGroup()
        buildToolGroup()
        buildHelpGroup()
        buildOtherGroup()
        bindIcp()
        observeState()
    }

    private fun bindMineSegments(view: View) {
        val segment = view.findViewById<SegmentedControlView>(R.id.segment_mine)
        segment.setup(
            listOf(
                getString(R.string.mine_segment_profile),
                getString(R.string.mine_segment_pref),
                getString(R.string.mine_segment_about)
            )
        )
        // The listener is attached after selectSegment(0), so the first section is shown by the
        // direct showMineSection(0) call rather than through the callback.
        segment.selectSegment(0)
        segment.onSegmentSelected = { showMineSection(it) }
        showMineSection(0)
    }

    /**
     * Index 0 shows the baby group, 1 the tool group and 2 both the help and other groups; for
     * example, index 2 hides baby and tool and shows help and other. Any other index hides all
     * four.
     */
    private fun showMineSection(index: Int) {
        babyGroup.visibility = if (index == 0) View.VISIBLE else View.GONE
        toolGroup.visibility = if (index == 1) View.VISIBLE else View.GONE
        helpGroup.visibility = if (index == 2) View.VISIBLE else View.GONE
        otherGroup.visibility = if (index == 2) View.VISIBLE else View.GONE
    }

    /**
     * Login state lives in UserPrefs rather than in the view-model state, so it is re-read on
     * every resume to catch changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }

    private fun bindViews(view: View) {
        userInfoView = view.findViewById(R.id.tv_user_info)
        loginHintView = view.findViewById(R.id.tv_login_hint)
        logoutView = view.findViewById(R.id.ll_logout)
        daysView = view.findViewById(R.id.tv_days_with_baby)
        recordView = view.findViewById(R.id.tv_record_total)
        photoView = view.findViewById(R.id.tv_photo_total)
        icpView = view.findViewById(R.id.tv_icp)
        avatarView = view.findViewById(R.id.iv_user_avatar)
        babyGroup = view.findViewById(R.id.ll_baby_group)
        toolGroup = view.findViewById(R.id.ll_tool_group)
        helpGroup = view.findViewById(R.id.ll_help_group)
        otherGroup = view.findViewById(R.id.ll_other_group)
    }

    private fun bindHeaders(view: View) {
        view.findViewById<SectionHeaderView>(R.id.header_tool).setTitle(getString(R.string.mine_tool_section))
        view.findViewById<SectionHeaderView>(R.id.header_help).setTitle(getString(R.string.mine_help_section))
        view.findViewById<SectionHeaderView>(R.id.header_other).setTitle(getString(R.string.mine_other_section))
    }

    private fun bindUserCard(view: View) {
        view.findViewById<LinearLayout>(R.id.ll_user_info).setOnClickListener {
            // The branch is decided at click time: a logged-in user gets the logout confirmation,
            // and anyone else is sent to login.
            if (UserPrefs.isLoggedIn()) showLogoutConfirm() else goLogin()
        }
        // Both the avatar and the baby-group profile row open the current baby's profile.
        avatarView.setOnClickListener { openBabyProfile() }
        view.findViewById<View>(R.id.btn_switch_baby).setOnClickListener { openMultiBaby() }
        logoutView.setOnClickListener { showLogoutConfirm() }
    }

    /** ICP 备案号不展示，直接隐藏。 */
    private fun bindIcp() {
        icpView.visibility = View.GONE
    }

    private fun buildBabyGroup() {
        // Rows go through addRow, which puts dividers only between rows.
        addRow(babyGroup, iconRow(R.drawable.ic_mine_profile, R.string.mine_baby_profile, R.string.mine_baby_profile_desc)) {
            openBabyProfile()
        }
        addRow(babyGroup, iconRow(R.drawable.ic_mine_milestone, R.string.mine_milestone_lib, R.string.mine_milestone_lib_desc)) {
            openMilestoneLibrary()
        }
    }

    private fun buildToolGroup() {
        // 周报推送开关
        val switchRow = SettingRowView(requireContext()).apply {
            // The switch's initial value is read once from SettingsRepository.notifyWeekly.value
            // at build time, and each toggle is forwarded to viewModel.setNotifyWeekly.
            bindSwitch(
                getString(R.string.mine_notify_weekly),
                getString(R.string.mine_notify_weekly_desc),
                SettingsRepository.notifyWeekly.value
            ) { checked -> viewModel.setNotifyWeekly(checked) }
        }
        addRow(toolGroup, switchRow)
        // 页签管理：render 后按标签数更新
        val row = iconRow(R.drawable.ic_mine_tag, R.string.mine_tags, R.string.mine_tags_desc)
        // Kept so that render can rebind this row's description with the current tag count. Until
        // the first state arrives, it shows the static description.
        tagRow = row
        addRow(toolGroup, row) { showTagManager() }
    }

    private fun buildHelpGroup() {
        addRow(helpGroup, iconRow(R.drawable.ic_mine_help, R.string.mine_help, R.string.mine_help_section)) { openHelp() }
        // The mail subject is the row's own title string.
        addRow(helpGroup, iconRow(R.drawable.ic_mine_mail, R.string.mine_contact, "")) { sendMail(getString(R.string.mine_contact)) }
        addRow(helpGroup, iconRow(R.drawable.ic_mine_feedback, R.string.mine_feedback, R.string.mine_feedback_desc_hint)) {
            sendMail(getString(R.string.mine_feedback))
        }
    }

    private fun buildOtherGroup() {
        // The changelog row's description formats the version "1.0.0" into mine_changelog_version.
        addRow(otherGroup, iconRow(R.drawable.ic_mine_changelog, R.string.mine_changelog, getString(R.string.mine_changelog_version, "1.0.0"))) { showChangelog() }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_about, R.string.mine_about, getString(R.string.mine_about_version))) { showAbout() }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_shield, R.string.mine_privacy_setting,  R.string.mine_privacy_desc)) {
            // The privacy and user-agreement rows each open WebViewActivity with a fixed URL and a
            // title string.
            WebViewActivity.start(
                requireContext(),
                "https://api.vendor.example/agreement/YOUR_APP_ID/privacy",
                getString(R.string.privacy_policy_title)
            )
        }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_shield,  R.string.mine_user_agreement, R.string.mine_user_agreement_desc)) {
            WebViewActivity.start(
                requireContext(),
                "https://api.vendor.example/agreement/YOUR_APP_ID/user",
                getString(R.string.user_agreement_title)
            )
        }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_settings, R.string.mine_general_setting, R.string.mine_general_setting_desc)) {
            openGeneralSettings()
        }
        addRow(otherGroup, iconRow(R.drawable.ic_mine_broom, R.string.mine_clear_cache, R.string.mine_clear_cache_desc)) {
            clearCache()
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and resumes
            // when it returns, so render only runs while the view is visible. The scope ends when
            // the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * SyncFragment error callback: the message is shown as a short toast.
     */
    override fun onRefreshError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * SyncFragment callback: here it only redraws the login card.
     */
    override fun onNotLoggedIn() {
        refreshLoginState()
    }

    /**
     * Each statistic is the label plus a space plus the value; for example, a label "Records" with
     * recordCount 12 shows "Records 12". The tag row's description is reformatted with
     * state.tagCount on every emission.
     */
    internal fun render(state: MineViewModel.MineState) {
        daysView.text = getString(R.string.mine_days_with_baby) + " " + state.daysWithBaby
        recordView.text = getString(R.string.mine_record_total) + " " + state.recordCount
        photoView.text = getString(R.string.mine_photo_total) + " " + state.photoCount
        // 页签管理行：显示当前页签数量
        tagRow?.bindWithIcon(
            R.drawable.ic_mine_tag, R.color.brand_primary,
            getString(R.string.mine_tags),
            getString(R.string.mine_tag_count, state.tagCount)
        )
        // 头像加载：有 avatarPath 走 Coil，否则显示占位图
        val avatarPath = state.baby?.avatarPath.orEmpty()
        // A missing baby or a missing avatar path both lead to the placeholder branch. Otherwise
        // Coil crops the image to a circle, shows the placeholder while loading and on error, and
        // enqueues a new request on each render.
        if (avatarPath.isNotEmpty()) {
            Coil.imageLoader(avatarView.context).enqueue(
                ImageRequest.Builder(avatarView.context)
                    .data(avatarPath)
                    .target(avatarView)
                    .crossfade(true)
                    .transformations(CircleCropTransformation())
                    .placeholder(R.drawable.ic_baby_avatar_placeholder)
                    .error(R.drawable.ic_baby_avatar_placeholder)
                    .build()
            )
        } else {
            avatarView.setImageResource(R.drawable.ic_baby_avatar_placeholder)
        }
    }

    // ---------- 登录 / 退出 ----------

    private fun refreshLoginState() {
        // getString needs an attached fragment, and callbacks such as onNotLoggedIn or
        // onLoginSucceeded can arrive after detachment, so those are skipped here.
        if (!isAdded) return
        val logged = UserPrefs.isLoggedIn()
        if (logged) {
            val phone = UserPrefs.maskPhone(UserPrefs.userPhone)
            val nickname = UserPrefs.nickname
            // For example, nickname "Mia" gives "Mia · " followed by the masked phone; with no
            // nickname, only the masked phone is shown.
            userInfoView.text = if (nickname.isNotEmpty()) "$nickname · $phone" else phone
            loginHintView.text = getString(R.string.mine_logout)
            // The logout entry is shown only while logged in.
            logoutView.visibility = View.VISIBLE
        } else {
            userInfoView.text = getString(R.string.mine_not_logged_in)
            loginHintView.text = getString(R.string.mine_login_now)
            logoutView.visibility = View.GONE
        }
    }

    private fun goLogin() {
        // Login is started through SyncFragment; success comes back through onLoginSucceeded.
        launchLogin()
    }

    override fun onLoginSucceeded() {
        // The base handling runs first, and the card is redrawn afterwards.
        super.onLoginSucceeded()
        refreshLoginState()
    }

    private fun logout() {
        // Local data is wiped, then prefs are cleared and sync state is reset. refreshLoginState
        // comes after UserPrefs.clear so the card reflects the cleared prefs.
        LocalDataCleaner.clearAll()
        UserPrefs.clear()
        SyncCoordinator.resetState()
        refreshLoginState()
        Toast.makeText(requireContext(), R.string.mine_logout_done, Toast.LENGTH_SHORT).show()
    }

    private fun showLogoutConfirm() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_logout_confirm_title)
            .setMessage(R.string.mine_logout_confirm_message)
            .setPositiveButton(R.string.common_confirm) { _, _ -> logout() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    // ---------- 导航 ----------

    private fun openBabyProfile() {
        // Opens the profile for the id BabyRepository.currentId() returns at click time.
        startActivity(BabyProfileActivity.createIntent(requireContext(), BabyRepository.currentId()))
    }

    /**
     * 切换宝宝：单宝用户直接进入多宝管理页；多宝用户先弹切换选择，
     * 并提供"管理全部宝宝"入口进入管理页。
     */
    private fun openMultiBaby() {
        val profiles = BabyRepository.all()
        // With zero or one profile, the manager page opens directly. With three profiles, the
        // dialog lists three nicknames, and tapping index 1 switches to profiles[1].id.
        if (profiles.size <= 1) {
            // 单宝：直接打开管理页
            startActivity(Intent(requireContext(), MultiBabyActivity::class.java))
            return
        }
        // 多宝：选择切换 或 进入管理页
        val nicknames = profiles.map { it.nickname }.toTypedArray<CharSequence>()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.home_baby_switch)
            .setItems(nicknames) { _, index ->
                val target = profiles[index]
                // The switch runs in the view's lifecycle scope, so it is cancelled if the view is
                // destroyed; its result is reported through onSuccess and onFailure toasts.
                viewLifecycleOwner.lifecycleScope.launch {
                    BabyRepository.switchTo(target.id)
                        .onSuccess {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.multi_baby_switched, target.nickname),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        .onFailure {
                            Toast.makeText(requireContext(), R.string.multi_baby_switch_failed, Toast.LENGTH_SHORT).show()
                        }
                }
            }
            .setNeutralButton(R.string.multi_baby_manage) { _, _ ->
                startActivity(Intent(requireContext(), MultiBabyActivity::class.java))
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openMilestoneLibrary() {
        startActivity(Intent(requireContext(), MilestoneLibraryActivity::class.java))
    }

    private fun openHelp() {
        startActivity(Intent(requireContext(), HelpActivity::class.java))
    }

    private fun openGeneralSettings() {
        startActivity(Intent(requireContext(), GeneralSettingsActivity::class.java))
    }

    /**
     * 页签管理：有页签时以列表弹窗展示，没有则提示敬请期待。
     */
    private fun showTagManager() {
        // With no tags, a coming-soon toast is shown; otherwise the tag names are listed in a
        // dialog with no item click handler.
        val tags = SettingsRepository.allTags()
        if (tags.isEmpty()) {
            showComingSoon()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.mine_tags)
                .setItems(tags.toTypedArray<CharSequence>(), null)
                .setNegativeButton(R.string.common_cancel, null)
                .show()
        }
    }

    private fun showChangelog() {
        val message = getString(R.string.mine_changelog_message)
        // The changelog dialog shows a single static string resource.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_changelog)
            .setMessage(message)
            .setPositiveButton(R.string.common_confirm, null)
            .show()
    }

    private fun showAbout() {
        // The about text is formatted with version "1.0.0" as the first argument.
        val message = getString(R.string.mine_about_message_no_icp, "1.0.0", "")
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mine_about)
            .setMessage(message)
            .setPositiveButton(R.string.common_confirm, null)
            .show()
    }

    private fun sendMail(subject: String) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps. No recipient is
        // set, only the subject.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        try {
            // startActivity throws ActivityNotFoundException when no mail app can handle the
            // intent, and that case is caught below.
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // 没有可处理邮件的应用时兜底 Toast
            Toast.makeText(requireContext(), "", Toast.LENGTH_LONG).show()
        }
    }

    private fun clearCache() {
        // 清除 Coil 内存 + 磁盘缓存，不影响业务数据
        val appCtx = requireContext().applicationContext
        // The application context is used to reach Coil's app-wide loader. Both caches are
        // nullable, so a loader without one is skipped.
        Coil.imageLoader(appCtx).memoryCache?.clear()
        Coil.imageLoader(appCtx).diskCache?.clear()
        Toast.makeText(requireContext(), R.string.mine_cache_cleared, Toast.LENGTH_SHORT).show()
    }

    private fun showComingSoon() {
        Toast.makeText(requireContext(), R.string.common_coming_soon, Toast.LENGTH_SHORT).show()
    }

    // ---------- 行工具 ----------

    private fun iconRow(icon: Int, title: Int, desc: Any): SettingRowView {
        // desc accepts either a string resource id or ready text. An Int is resolved with
        // getString, a CharSequence is used as is, and anything else gives no description.
        return SettingRowView(requireContext()).apply {
            bindWithIcon(
                iconResId = icon,
                tintResId = R.color.brand_primary,
                title = getString(title),
                description = when (desc) {
                    is Int -> getString(desc)
                    is CharSequence -> desc
                    else -> null
                }
            )
        }
    }

    /** 给分组容器 [container] 追加一行 [row]。容器已有行时先插入分隔线，并绑定点击。 */
    private fun addRow(container: LinearLayout, row: View, onClick: (() -> Unit)? = null) {
        // A divider is added only when the container already has children, so n rows get n-1
        // dividers. For the third row, childCount is 3 (row, divider, row), so a divider goes
        // first.
        if (container.childCount > 0) container.addView(divider())
        // The listener is set even when onClick is null, so such a row is clickable but does
        // nothing.
        row.setOnClickListener { onClick?.invoke() }
        container.addView(row)
    }

    /**
     * Each divider is a full-width view whose height is the hairline_height dimension and whose
     * color is hairline_divider.
     */
    private fun divider(): View = View(requireContext()).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.hairline_height)
        )
        setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hairline_divider))
    }
}
