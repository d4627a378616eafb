package com.elritra.babytrack

import BackendStub
import android.os.Looper
import com.elritra.babytrack.data.repository.LocalDataCleaner
import com.elritra.babytrack.net.api.ApiClient
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.util.UserPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Test base: the backend stand-in runs in-process; each test starts logged out with an empty local copy. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val backend: BackendStub by lazy { BackendStub.start(0) }
        private var phones = 0
    }

    @Before
    fun resetApp() {
        ApiClient.baseUrl = "http://localhost:${backend.port()}/"
        LocalDataCleaner.clearAll()
        UserPrefs.clear()
        AuthGuard.clearPendingAction()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [condition] holds (network calls run on other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    fun newPhone(): String = "139%08d".format(++phones)

    /** Logs in as [phone] through the API client, as LoginActivity does. */
    fun login(phone: String = newPhone()): String = runBlocking {
        val result = ApiClient.login(phone, "123456")
        UserPrefs.save(result.token, result.userId, result.phone, result.nickname)
        phone
    }
}
