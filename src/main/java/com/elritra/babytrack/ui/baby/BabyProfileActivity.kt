/*
 * Edits an existing baby profile, or creates one when the intent's id matches no stored baby.
 * onCreate fills the fields from BabyRepository; otherwise it keeps a fresh random id. The
 * birthday, gender and avatar pickers write into the fields and into the birthday and avatarPath
 * state. The avatar is uploaded under babyId as soon as it is picked, and the returned path is
 * kept. The top-bar action save() builds a BabyProfile from that state behind AuthGuard's login
 * check, stores it and closes the screen.
 */
package com.elritra.babytrack.ui.baby

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.remote.ImageUploader
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.ui.common.setContentWithTopBar
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.widget.FieldInputView
import com.elritra.babytrack.util.DateUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.launch

/** 宝宝资料：昵称、生日、性别、头像；id 为空时新建宝宝。 */
class BabyProfileActivity : AppCompatActivity() {

    /**
     * Login results go to AuthGuard. This launcher is shared by the login checks in uploadAvatar
     * and save.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AuthGuard.onLoginResult(it.resultCode, it.data)
    }
    /**
     * A cancelled picker gives null and leaves the avatar unchanged.
     */
    private val pickAvatar = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) uploadAvatar(uri)
    }

    /**
     * Either the edited baby's id or a new random one. It is also the key for avatar uploads, so a
     * new baby's avatar is uploaded under the id it will later be saved with.
     */
    private lateinit var babyId: String
    /**
     * Birthday in milliseconds. 0 means not set: the field shows empty and the date picker opens
     * at today.
     */
    private var birthday = 0L
    /**
     * Empty until an avatar is loaded or uploaded. It is saved as-is, so an empty value is stored
     * when none was chosen.
     */
    internal var avatarPath = ""
    private lateinit var avatarView: ImageView
    private lateinit var nicknameField: FieldInputView
    private lateinit var birthdayField: FieldInputView
    private lateinit var genderField: FieldInputView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTopBar(R.layout.activity_baby_profile, R.string.mine_baby_profile, R.string.common_save) { save() }
        avatarView = findViewById(R.id.iv_avatar)
        nicknameField = findViewById(R.id.field_nickname)
        birthdayField = findViewById(R.id.field_birthday)
        genderField = findViewById(R.id.field_gender)
        nicknameField.label = getString(R.string.baby_nickname)
        birthdayField.label = getString(R.string.baby_birthday)
        genderField.label = getString(R.string.baby_gender)

        // An id that matches no stored baby, such as the empty string MultiBabyActivity passes for
        // adding, leads to a new profile under a random UUID.
        val baby = BabyRepository.all().find { it.id == intent.getStringExtra(EXTRA_BABY_ID) }
        babyId = baby?.id ?: UUID.randomUUID().toString()
        if (baby != null) {
            nicknameField.text = baby.nickname
            genderField.text = baby.gender
            setBirthday(baby.birthday)
            showAvatar(baby.avatarPath)
        }
        birthdayField.setOnPickClick {
            // The picker opens at the current birthday, or at today when it is 0.
            showDatePicker(this, birthday.takeIf { it > 0 } ?: System.currentTimeMillis()) { setBirthday(it) }
        }
        genderField.setOnPickClick {
            val options = arrayOf(getString(R.string.baby_gender_boy), getString(R.string.baby_gender_girl))
            // Gender is stored as the chosen label text itself.
            MaterialAlertDialogBuilder(this).setItems(options) { _, i -> genderField.text = options[i] }.show()
        }
        avatarView.setOnClickListener { pickAvatar.launch(arrayOf("image/*")) }
    }

    private fun setBirthday(ms: Long) {
        birthday = ms
        birthdayField.text = if (ms > 0) DateUtils.dateText(ms) else ""
    }

    /**
     * An empty path is recorded but not loaded, so the image view keeps whatever it showed.
     */
    private fun showAvatar(path: String) {
        avatarPath = path
        if (path.isEmpty()) return
        avatarView.load(path) {
            transformations(CircleCropTransformation())
            placeholder(R.drawable.ic_baby_avatar_placeholder)
            error(R.drawable.ic_baby_avatar_placeholder)
        }
    }

    /**
     * Login is checked first. A failed upload leaves the previous avatarPath, so the save still
     * uses the old avatar.
     */
    private fun uploadAvatar(uri: Uri) {
        AuthGuard.requireLogin(this, loginLauncher) {
            lifecycleScope.launch {
                ImageUploader.upload(contentResolver, uri, babyId)
                    .onSuccess { showAvatar(it) }
                    .onFailure { toast(getString(R.string.album_upload_failed)) }
            }
        }
    }

    /**
     * Only the nickname is required; birthday may be 0 and gender empty. On failure the screen
     * stays open with the input kept, and it closes only after a successful save.
     */
    private fun save() {
        val nickname = nicknameField.text
        if (nickname.isEmpty()) {
            toast(getString(R.string.baby_nickname_empty))
            return
        }
        AuthGuard.requireLogin(this, loginLauncher) {
            val profile = BabyProfile(babyId, nickname, birthday, genderField.text, avatarPath)
            lifecycleScope.launch {
                BabyRepository.save(profile)
                    .onSuccess {
                        toast(getString(R.string.saved))
                        finish()
                    }
                    .onFailure { toast(getString(R.string.mine_save_failed)) }
            }
        }
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    companion object {
        private const val EXTRA_BABY_ID = "extra_baby_id"

        fun createIntent(context: Context, babyId: String): Intent =
            Intent(context, BabyProfileActivity::class.java).putExtra(EXTRA_BABY_ID, babyId)
    }
}

/** 日期选择，选中后回调当天零点。 */
internal fun showDatePicker(context: Context, initial: Long, onPicked: (Long) -> Unit) {
    // The month is 0-based on both sides, so it passes between Calendar and the dialog unchanged.
    val cal = Calendar.getInstance().apply { timeInMillis = initial }
    DatePickerDialog(context, { _, y, m, d ->
        onPicked(DateUtils.startOfDay(Calendar.getInstance().apply { set(y, m, d) }.timeInMillis))
    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
}
