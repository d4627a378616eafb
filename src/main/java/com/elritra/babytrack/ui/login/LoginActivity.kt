/*
 * Checks the phone number and code the user typed, then calls ApiClient.login in the activity's
 * lifecycle scope. On success, the returned token and profile fields are saved to UserPrefs before
 * the result is set and the activity closes. On failure, a toast shows the error message and the
 * screen stays open.
 */
package com.elritra.babytrack.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.elritra.babytrack.R
import com.elritra.babytrack.net.api.ApiClient
import com.elritra.babytrack.util.UserPrefs
import kotlinx.coroutines.launch

/** 手机号 + 验证码登录；成功时返回 RESULT_OK 与 extra_login_success = true。 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val phoneView = findViewById<EditText>(R.id.et_phone)
        val codeView = findViewById<EditText>(R.id.et_code)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.btn_login).setOnClickListener {
            val phone = phoneView.text.toString().trim()
            val code = codeView.text.toString().trim()
            when {
                // Both values are trimmed first. The phone must be exactly 11 digits and the code
                // exactly 6, checked in that order, so only the first problem is shown.
                !phone.matches(Regex("\\d{11}")) -> toast(getString(R.string.login_phone_invalid))
                !code.matches(Regex("\\d{6}")) -> toast(getString(R.string.login_code_invalid))
                else -> login(phone, code)
            }
        }
    }

    private fun login(phone: String, code: String) {
        lifecycleScope.launch {
            runCatching { ApiClient.login(phone, code) }
                .onSuccess {
                    UserPrefs.save(it.token, it.userId, it.phone, it.nickname)
                    setResult(RESULT_OK, Intent().putExtra("extra_login_success", true))
                    finish()
                }
                .onFailure { toast(getString(R.string.login_failed, it.message.orEmpty())) }
        }
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
