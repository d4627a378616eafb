/*
 * Edits one BabyRecord of a given type. The type comes from the intent, the record is loaded by id
 * or created empty, and the form is filled from it. The time, media paths and number inputs are
 * held in fields, and the record itself changes only when save copies them back. Number inputs are
 * built per type by numberFields and written back through each field's write function. Saves and
 * photo uploads go through the repositories, and any failure that needs login is handed to
 * AuthGuard with a retry of the same action.
 */
package com.elritra.babytrack.ui.record

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordType
import com.elritra.babytrack.data.remote.ImageUploader
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.RecordRepository
import com.elritra.babytrack.data.repository.SettingsRepository
import com.elritra.babytrack.databinding.ItemRecordMediaBinding
import com.elritra.babytrack.databinding.ItemTagChipBinding
import com.elritra.babytrack.net.api.AuthRequiredException
import com.elritra.babytrack.ui.login.AuthGuard
import com.elritra.babytrack.ui.widget.FieldInputView
import com.elritra.babytrack.ui.widget.MoodSelectorView
import com.elritra.babytrack.util.DateUtils
import com.elritra.babytrack.util.SystemBars.applySystemBarInsets
import com.elritra.babytrack.util.SystemBars.enableEdgeToEdge
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.Calendar
import kotlinx.coroutines.launch

/** 新建或编辑一条某类型的记录：时间、该类型的数值、标题/内容、心情、标签，日记可加照片。 */
class RecordEditActivity : AppCompatActivity() {

    /** 类型的一个必填数值字段：标签、从记录读出、写回记录。 */
    private class NumberField(val labelRes: Int, val read: (BabyRecord) -> Double, val write: (BabyRecord, Double) -> BabyRecord)

    private lateinit var type: RecordType
    private lateinit var record: BabyRecord
    /**
     * Working copy of the record's time. The pickers change it, and save copies it into the
     * record.
     */
    private var pickedTime = 0L
    /**
     * Working list of photo URLs, filled only for diary records. save stores a copy of it.
     */
    private val mediaPaths = mutableListOf<String>()
    /**
     * Each number field paired with its input view, in the order added. save validates and writes
     * them in this same order.
     */
    private val numberInputs = mutableListOf<Pair<NumberField, FieldInputView>>()
    private lateinit var timeField: FieldInputView
    private lateinit var titleField: FieldInputView
    private lateinit var contentField: FieldInputView
    private lateinit var moodSelector: MoodSelectorView
    private lateinit var tagGroup: ChipGroup
    private lateinit var mediaList: LinearLayout

    /**
     * Both launchers are registered as property initializers because the Activity Result API
     * requires registration before the activity starts. The login result goes to AuthGuard.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        AuthGuard.onLoginResult(result.resultCode, result.data)
    }

    /**
     * OpenDocument delivers null when the user backs out, and nothing is uploaded then.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) upload(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_record_edit)
        findViewById<View>(R.id.record_edit_root).applySystemBarInsets(left = true, top = true, right = true, bottom = true)

        // The type extra is required. createIntent always puts it, and a missing or unknown name
        // fails here.
        type = RecordType.valueOf(intent.getStringExtra(EXTRA_TYPE)!!)
        // Without a record id, or when the id is not found, a new BabyRecord of this type is
        // edited.
        record = intent.getStringExtra(EXTRA_RECORD_ID)?.let { RecordRepository.get(it) } ?: BabyRecord(type = type)
        pickedTime = record.timestamp

        findViewById<TextView>(R.id.tv_title).text = getString(R.string.record_edit_title, getString(type.labelRes))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }

        timeField = findViewById(R.id.field_time)
        timeField.label = getString(R.string.record_field_time)
        timeField.setOnPickClick { pickTime() }
        showTime()

        val fields = findViewById<LinearLayout>(R.id.ll_fields)
        numberFields(type).forEachIndexed { i, field ->
            val input = FieldInputView(this).apply {
                label = getString(field.labelRes)
                setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // Zero is treated as unset and left blank. Otherwise a trailing .0 is dropped, so
                // 120.0 shows as 120 while 36.5 stays 36.5.
                if (field.read(record) != 0.0) text = field.read(record).toString().removeSuffix(".0")
                setPadding(0, resources.getDimensionPixelSize(R.dimen.spacing_md), 0, 0)
            }
            // Index 1 + i places the inputs after the container's first child, in list order.
            fields.addView(input, 1 + i)
            numberInputs += field to input
        }

        titleField = findViewById(R.id.field_title)
        titleField.label = getString(R.string.record_field_title)
        titleField.text = record.title
        contentField = findViewById(R.id.field_content)
        contentField.label = getString(R.string.record_field_content)
        contentField.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        contentField.text = record.content

        moodSelector = findViewById(R.id.mood_selector)
        moodSelector.setSelectedMood(record.mood)

        tagGroup = findViewById(R.id.chip_group_tags)
        SettingsRepository.allTags().forEach { tag ->
            ItemTagChipBinding.inflate(layoutInflater, tagGroup, true).chipTag.apply {
                // ChipGroup tracks checked chips by view id, so each inflated chip needs a unique
                // one.
                id = View.generateViewId()
                text = tag
                isChecked = tag in record.tags
            }
        }

        mediaList = findViewById(R.id.ll_media)
        if (type == RecordType.DIARY) {
            findViewById<View>(R.id.ll_photos).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_add_photo).setOnClickListener { pickPhoto.launch(arrayOf("image/*")) }
            // Only diary records show and edit photos. For other types mediaPaths stays empty, so
            // save writes an empty list for them.
            mediaPaths += record.mediaPaths
            showMedia()
        }
    }

    /**
     * Types not listed get no number inputs and have nothing numeric to validate. GROWTH gets two
     * inputs, which are read and written independently.
     */
    private fun numberFields(type: RecordType): List<NumberField> = when (type) {
        RecordType.FEED -> listOf(NumberField(R.string.record_field_amount, { it.amountMl }) { r, v -> r.copy(amountMl = v) })
        // The input is in minutes and stored as an Int, so toInt drops any fraction: 90.7 is saved
        // as 90.
        RecordType.SLEEP -> listOf(
            NumberField(R.string.record_field_sleep, { it.sleepMinutes.toDouble() }) { r, v -> r.copy(sleepMinutes = v.toInt()) },
        )
        RecordType.TEMPERATURE -> listOf(
            NumberField(R.string.record_field_temperature, { it.temperature }) { r, v -> r.copy(temperature = v) },
        )
        RecordType.GROWTH -> listOf(
            NumberField(R.string.record_field_height, { it.heightCm }) { r, v -> r.copy(heightCm = v) },
            NumberField(R.string.record_field_weight, { it.weightKg }) { r, v -> r.copy(weightKg = v) },
        )
        else -> emptyList()
    }

    /** 先选日期再选时间。 */
    private fun pickTime() {
        // The calendar starts from the current pickedTime, so both dialogs open on the chosen date
        // and time. The time picker uses the 24-hour view, and seconds are reset to 0.
        val cal = Calendar.getInstance().apply { timeInMillis = pickedTime }
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                cal.set(year, month, day, hour, minute, 0)
                pickedTime = cal.timeInMillis
                showTime()
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showTime() {
        timeField.text = DateUtils.dateText(pickedTime) + " " + DateUtils.timeText(pickedTime)
    }

    private fun showMedia() {
        // Rebuilds every thumbnail, so removing an item only needs to edit mediaPaths and call
        // this again.
        mediaList.removeAllViews()
        mediaPaths.forEach { path ->
            val item = ItemRecordMediaBinding.inflate(layoutInflater, mediaList, true)
            Coil.imageLoader(this).enqueue(ImageRequest.Builder(this).data(path).target(item.ivMedia).build())
            item.btnRemoveMedia.setOnClickListener {
                mediaPaths.remove(path)
                showMedia()
            }
        }
    }

    private fun upload(uri: Uri) {
        lifecycleScope.launch {
            // The photo is uploaded right away under the current baby id. On success the returned
            // URL joins the working list, and a failure retries with the same uri.
            ImageUploader.upload(contentResolver, uri, BabyRepository.currentId())
                .onSuccess { url ->
                    mediaPaths += url
                    showMedia()
                }
                .onFailure { failed(it, R.string.record_upload_failed) { upload(uri) } }
        }
    }

    private fun save() {
        // 必填：该类型的数值；日记的内容。
        val missing = numberInputs.firstOrNull { it.second.text.toDoubleOrNull() == null }?.second?.label
            ?: contentField.label.takeIf { type == RecordType.DIARY && contentField.text.isBlank() }
        // missing holds the label of the first number input that does not parse as a Double, for
        // example an empty field or "12a". Only if all inputs parse does a diary with blank
        // content yield the content label.
        if (missing != null) {
            Toast.makeText(this, getString(R.string.record_required, missing), Toast.LENGTH_SHORT).show()
            return
        }
        // babyId is set to the current baby on every save, including edits of an existing record.
        // Tags are the texts of the checked chips, in group order.
        var updated = record.copy(
            babyId = BabyRepository.currentId(),
            timestamp = pickedTime,
            title = titleField.text,
            content = contentField.text,
            mood = moodSelector.selectedMood(),
            tags = (0 until tagGroup.childCount).map { tagGroup.getChildAt(it) as Chip }.filter { it.isChecked }.map { it.text.toString() },
            mediaPaths = mediaPaths.toList(),
        )
        numberInputs.forEach { (field, input) -> updated = field.write(updated, input.text.toDouble()) }
        // submit is passed as the action to AuthGuard.requireLogin, together with loginLauncher
        // for the login screen.
        AuthGuard.requireLogin(this, loginLauncher) { submit(updated) }
    }

    private fun submit(updated: BabyRecord) {
        lifecycleScope.launch {
            // The retry keeps the same updated value, so a retry after login saves the same
            // record.
            RecordRepository.save(updated)
                .onSuccess {
                    Toast.makeText(this@RecordEditActivity, R.string.saved, Toast.LENGTH_SHORT).show()
                    finish()
                }
                .onFailure { failed(it, R.string.record_save_failed) { submit(updated) } }
        }
    }

    private fun failed(error: Throwable, messageRes: Int, retry: () -> Unit) {
        // Auth failures go to AuthGuard with the retry instead of a toast. Any other error only
        // shows messageRes.
        if (AuthRequiredException.isAuthRequired(error)) {
            AuthGuard.onAuthRequired(this, loginLauncher, retry)
        } else {
            Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_RECORD_ID = "extra_record_id"

        /**
         * A null recordId starts a new record. The type is passed as its enum name to match
         * RecordType.valueOf in onCreate.
         */
        fun createIntent(context: Context, type: RecordType, recordId: String? = null): Intent =
            Intent(context, RecordEditActivity::class.java)
                .putExtra(EXTRA_TYPE, type.name)
                .putExtra(EXTRA_RECORD_ID, recordId)
    }
}
