/*
 * Robolectric UI tests for the login requirement. They check that a guest's guarded action asks
 * for login and then continues, that the mine tab shows the masked phone, that logout empties
 * local data which a later login and sync restore, that a rejected token brings back the login
 * prompt, and how the error helpers classify failures. Robolectric only records started
 * activities, so the helpers open tabs, press dialog buttons, build LoginActivity by hand and feed
 * its result back to the launcher.
 */
package com.elritra.babytrack

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.net.api.ApiClient
import com.elritra.babytrack.net.api.AuthRequiredException
import com.elritra.babytrack.ui.login.LoginActivity
import com.elritra.babytrack.ui.main.MainActivity
import com.elritra.babytrack.util.UserPrefs
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AuthTest : AppTest() {

    /**
     * Builds and resumes MainActivity, switches tab and idles so the fragment transaction runs.
     * Tab fragments are found by the tag "tab_" plus the menu id.
     */
    private fun openTab(tab: Int): Pair<MainActivity, Fragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(tab)
        idle()
        return main to main.supportFragmentManager.findFragmentByTag("tab_$tab")!!
    }

    /**
     * The cast holds only while the latest dialog is an AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirm() {
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Fills the login screen the launcher opened and hands its result back to [host]. */
    private fun logInThrough(host: Activity, phone: String, code: String = "123456") {
        // Takes the request the host made with startActivityForResult, so the login screen is
        // built from that exact intent.
        val request = shadowOf(host).nextStartedActivityForResult
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_code).setText(code)
        login.findViewById<View>(R.id.btn_login).performClick()
        // Login finishes only after the network call returns on another thread, so the main looper
        // is idled until then.
        waitUntil("login") { login.isFinishing }
        // The login's result code and intent go back to the host as if the system had delivered
        // them.
        shadowOf(host).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        idle()
    }

    @Test
    fun guestGuardedActionAsksLoginThenContinues() {
        val (main, records) = openTab(R.id.tab_record)
        // For a guest, the add button first opens a confirm dialog; the login screen comes after
        // confirming.
        records.requireView().findViewById<View>(R.id.fab_add).performClick()
        confirm()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, request.intent.component?.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        val phone = login.findViewById<EditText>(R.id.et_phone)
        val code = login.findViewById<EditText>(R.id.et_code)
        // Ten digits, one short of a phone number, so login is refused with a toast.
        phone.setText("1380000000")
        code.setText("123456")
        login.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(login.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast())
        phone.setText("13800000001")
        // A valid phone with an empty code is refused as well.
        code.setText("")
        login.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(login.getString(R.string.login_code_invalid), ShadowToast.getTextOfLatestToast())
        assertFalse(UserPrefs.isLoggedIn())
        assertFalse(login.isFinishing)

        // After the first login is cancelled, the next tap asks for login again.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        records.requireView().findViewById<View>(R.id.fab_add).performClick()
        confirm()
        logInThrough(main, "13800000001")
        assertTrue(UserPrefs.isLoggedIn())
        // The pending add action resumed after login and opened the record type picker.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("RecordTypePickerSheet"))
    }

    @Test
    fun mineLoginShowsMaskedPhone() {
        val (main, mine) = openTab(R.id.tab_mine)
        val userInfo = mine.requireView().findViewById<TextView>(R.id.tv_user_info)
        assertEquals(main.getString(R.string.mine_not_logged_in), userInfo.text.toString())
        mine.requireView().findViewById<View>(R.id.ll_user_info).performClick()
        logInThrough(main, "13800000001")
        // An 11-digit phone shows with its middle four digits hidden.
        assertTrue(userInfo.text.toString().endsWith("138****0001"))
    }

    @Test
    fun logoutClearsLocalCopyAndLoginBringsDataBack() {
        val phone = login()
        val record = BabyRecord(type = RecordType.FEED, amountMl = 120.0)
        // Saved while logged in, so the record reaches the server, as the list call below
        // confirms.
        runBlocking { RecordRepository.save(record).getOrThrow() }
        val onServer = runBlocking { ApiClient.list<BabyRecord>("records", BabyRecord::class.java) }
        assertEquals(listOf(record.id), onServer.map { it.id })

        val (main, mine) = openTab(R.id.tab_mine)
        // Logout needs the dialog's confirmation; after that, both the login and the local records
        // are gone.
        mine.requireView().findViewById<View>(R.id.ll_logout).performClick()
        confirm()
        assertFalse(UserPrefs.isLoggedIn())
        assertTrue(RecordRepository.all().isEmpty())
        main.selectTab(R.id.tab_record)
        idle()
        val records = main.supportFragmentManager.findFragmentByTag("tab_${R.id.tab_record}")!!
        assertEquals(main.getString(R.string.records_guest_empty),
            records.requireView().findViewById<TextView>(R.id.tv_empty).text.toString())

        // The same phone logs in again, and a record-scope sync brings the record back as an equal
        // object.
        login(phone)
        runBlocking { SyncCoordinator.sync(SyncCoordinator.SyncScope.RECORD).getOrThrow() }
        assertEquals(record, RecordRepository.get(record.id))
    }

    @Test
    fun serverAnswer401LeadsToLoginPrompt() {
        login()
        runBlocking {
            BabyRepository.save(BabyProfile("b1", "小米")).getOrThrow()
            BabyRepository.save(BabyProfile("b2", "小麦")).getOrThrow()
        }
        // Keeps the id, phone and nickname but swaps in a token the server rejects.
        UserPrefs.save("expired-token", UserPrefs.userId, UserPrefs.userPhone, UserPrefs.nickname)
        val (main, home) = openTab(R.id.tab_home)
        home.requireView().findViewById<View>(R.id.btn_switch_baby).performClick()
        // Picking the second baby in the list dialog starts a server call with that token.
        shadowOf(latestAlert().listView).performItemClick(1)
        // The prompt arrives asynchronously, so the loop waits for an alert whose confirm button
        // shows the go-login text. By then the stored login has been cleared.
        waitUntil("login prompt") { latestAlert().getButton(DialogInterface.BUTTON_POSITIVE)?.text == main.getString(R.string.auth_required_go_login) }
        assertFalse(UserPrefs.isLoggedIn())
    }

    @Test
    fun authRules() {
        assertEquals("138****5678", UserPrefs.maskPhone("13812345678"))
        assertTrue(AuthRequiredException.isAuthRequired(AuthRequiredException()))
        // An AuthRequiredException wrapped as the cause of an IOException still counts.
        assertTrue(AuthRequiredException.isAuthRequired(IOException("wrapped", AuthRequiredException())))
        assertFalse(AuthRequiredException.isAuthRequired(IOException("offline")))
        // Without a login no call is made: a closed port would give a connection error instead.
        ApiClient.baseUrl = "http://localhost:1/"
        val result = runBlocking { RecordRepository.save(BabyRecord(type = RecordType.SLEEP)) }
        assertTrue(AuthRequiredException.isAuthRequired(result.exceptionOrNull()))
        assertTrue(RecordRepository.all().isEmpty())
    }
}
