/*
 * Builds and shows a dialog that cannot be cancelled, with links that open the user agreement and
 * the privacy policy in WebViewActivity, and returns it to the caller. Each choice dismisses the
 * dialog before running the caller's callback.
 */
package com.elritra.babytrack.ui.privacy

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.elritra.babytrack.R
import com.elritra.babytrack.databinding.DialogPrivacyGuideBinding
import com.elritra.babytrack.ui.webview.WebViewActivity

/** 首次启动的隐私协议弹窗：勾选后才能同意；不同意则退出。 */
object PrivacyGuideDialog {

    fun show(activity: Activity, onAgree: () -> Unit, onExit: () -> Unit): Dialog {
        val binding = DialogPrivacyGuideBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        // Back presses and outside taps cannot close it, so it ends only through agree or
        // disagree.
        dialog.setCancelable(false)
        binding.tvUserAgreement.setOnClickListener {
            WebViewActivity.start(activity, "https://api.vendor.example/agreement/YOUR_APP_ID/user",
                activity.getString(R.string.user_agreement_title))
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            WebViewActivity.start(activity, "https://api.vendor.example/agreement/YOUR_APP_ID/privacy",
                activity.getString(R.string.privacy_policy_title))
        }
        binding.btnAgree.setOnClickListener {
            // If the box is unchecked, only a toast appears. The dialog stays open and onAgree is
            // not called.
            if (!binding.cbAgree.isChecked) {
                Toast.makeText(activity, R.string.privacy_need_check, Toast.LENGTH_SHORT).show()
            } else {
                dialog.dismiss()
                onAgree()
            }
        }
        binding.btnDisagree.setOnClickListener {
            dialog.dismiss()
            onExit()
        }
        dialog.show()
        return dialog
    }
}
