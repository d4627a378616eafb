/*
 * Runs an action only when the user is logged in, as UserPrefs.isLoggedIn reports. If logged out,
 * the action is stored in a single shared slot and a dialog offers to open LoginActivity through
 * the caller's launcher. The caller must pass that launch's result to onLoginResult, which empties
 * the slot and runs the action only on success. A second request before the result replaces the
 * first.
 */
package com.elritra.babytrack.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.elritra.babytrack.R
import com.elritra.babytrack.util.UserPrefs

object AuthGuard {

    private var pendingAction: (() -> Unit)? = null

    /**
     * 若未登录，弹出登录提示并暂存受保护操作；登录成功后由 [onLoginResult] 执行。
     */
    fun requireLogin(context: Context, launcher: ActivityResultLauncher<Intent>, onContinue: () -> Unit): Boolean {
        if (UserPrefs.isLoggedIn()) {
            onContinue()
            return true
        }
        // This overwrites any earlier pending action. Tapping cancel leaves it stored until
        // onLoginResult or clearPendingAction empties the slot.
        pendingAction = onContinue
        showLoginDialog(context) {
            launcher.launch(Intent(context, LoginActivity::class.java))
        }
        return false
    }

    /** 需要登录时调用：已登录则直接重试，否则暂存操作并引导登录 */
    fun onAuthRequired(context: Context, launcher: ActivityResultLauncher<Intent>, retry: () -> Unit) {
        // Works the same as requireLogin but returns no value to show whether the action ran at
        // once.
        if (UserPrefs.isLoggedIn()) {
            retry()
            return
        }
        pendingAction = retry
        showLoginDialog(context) {
            launcher.launch(Intent(context, LoginActivity::class.java))
        }
    }

    fun onLoginResult(resultCode: Int, data: Intent?): Boolean {
        // Success needs both RESULT_OK and a true extra_login_success flag. RESULT_OK with null
        // data or without the flag counts as failure.
        val success = resultCode == Activity.RESULT_OK &&
            data?.getBooleanExtra("extra_login_success", false) == true
        // The slot is read and emptied before anything runs, so an action runs at most once and a
        // failed login discards it.
        val action = pendingAction
        pendingAction = null
        if (success) {
            action?.invoke()
        }
        return success
    }

    fun isLoggedIn(): Boolean = UserPrefs.isLoggedIn()

    private fun showLoginDialog(context: Context, onConfirm: () -> Unit) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.auth_required_title)
            .setMessage(R.string.auth_required_message)
            .setPositiveButton(R.string.auth_required_go_login) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Drops a stored action without running it.
     */
    fun clearPendingAction() {
        pendingAction = null
    }
}
