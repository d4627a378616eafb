/*
 * Base for tab fragments backed by a SyncViewModel. onViewCreated adds a PageStateView on top of
 * the subclass's root view, which must be a ViewGroup. While the view is started, each SyncState
 * is mapped onto that overlay and onto the onNotLoggedIn and onRefreshError hooks. onResume starts
 * a refresh, and a successful login through this fragment's launcher starts another. If the login
 * state changed while the fragment was hidden, showing it again detaches and reattaches it so the
 * view is rebuilt.
 */
package com.elritra.babytrack.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elritra.babytrack.databinding.ViewPageStateBinding
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.login.LoginActivity
import com.elritra.babytrack.ui.widget.PageStateView
import kotlinx.coroutines.launch

/**
 * 需要云端数据的 Tab 页基类：在根 FrameLayout 上叠加 [PageStateView] 显示同步状态，
 * 回到前台时刷新，并提供登录拦截。
 */
abstract class SyncFragment : Fragment() {

    abstract val syncViewModel: SyncViewModel

    /** 加载与出错时是否用覆盖层；不用时只回调 [onRefreshError]。 */
    open val useBlockingStateOverlay: Boolean = true

    /** 未登录时是否照常显示页面（游客内容）；否则在覆盖层上提示登录。 */
    open val showGuestContent: Boolean = true

    /**
     * Shared by launchLogin, requireLogin and onAuthRequired. onLoginSucceeded runs only when
     * AuthGuard reports success.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (AuthGuard.onLoginResult(result.resultCode, result.data)) onLoginSucceeded()
    }

    private lateinit var pageState: PageStateView

    /** 视图按哪种登录状态画出；隐藏期间状态变了（如在「我的」退出登录），再显示时重建视图。 */
    private var drawnLoggedIn = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recorded at view creation, so a rebuild by the detach and attach below resets it to the
        // state the new view is drawn with.
        drawnLoggedIn = AuthGuard.isLoggedIn()
        // A root that is not a ViewGroup makes this cast throw. Attached as the last child, the
        // overlay draws above the content in a FrameLayout.
        pageState = ViewPageStateBinding.inflate(layoutInflater, view as ViewGroup, true).pageState
        // Hidden at first so content shows until the first state arrives.
        pageState.hideState()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                syncViewModel.syncState.collect { renderSyncState(it) }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 拆成两次提交：同一次提交里的 detach + attach 会相互抵消，视图不重建。
        if (!hidden && drawnLoggedIn != AuthGuard.isLoggedIn()) parentFragmentManager.run {
            beginTransaction().detach(this@SyncFragment).commit()
            beginTransaction().attach(this@SyncFragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another activity. SyncViewModel ignores
        // the call while a sync is already loading.
        syncViewModel.refresh()
    }

    private fun renderSyncState(state: SyncViewModel.SyncState) {
        when (state) {
            // Without the overlay, Loading leaves the view untouched.
            SyncViewModel.SyncState.Loading -> if (useBlockingStateOverlay) pageState.showLoading()
            SyncViewModel.SyncState.NotLoggedIn -> {
                // The overlay's prompt launches login. The hook runs whichever branch is taken.
                if (useBlockingStateOverlay && !showGuestContent) pageState.showNotLoggedIn { launchLogin() }
                else pageState.hideState()
                onNotLoggedIn()
            }
            is SyncViewModel.SyncState.Error -> {
                // The retry button calls refresh again, which the Loading guard keeps from
                // overlapping.
                if (useBlockingStateOverlay) pageState.showError(state.message) { syncViewModel.refresh() }
                else pageState.hideState()
                onRefreshError(state.message)
            }
            else -> pageState.hideState()
        }
    }

    fun requireLogin(action: () -> Unit): Boolean = AuthGuard.requireLogin(requireContext(), loginLauncher, action)

    fun onAuthRequired(retry: () -> Unit) = AuthGuard.onAuthRequired(requireContext(), loginLauncher, retry)

    fun launchLogin() = loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))

    /** 登录成功（暂存的操作已由 AuthGuard 执行）后刷新本页。 */
    open fun onLoginSucceeded() = syncViewModel.refresh()

    open fun onRefreshError(message: String) {}

    open fun onNotLoggedIn() {}
}
