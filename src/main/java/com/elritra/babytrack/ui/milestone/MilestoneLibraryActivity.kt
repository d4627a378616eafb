/*
 * Lists every preset milestone and then the custom ones, marks presets that already have a saved
 * milestone, and lets the user add or edit an entry in a dialog. render rebuilds the whole list
 * from MilestoneRepository each time and runs again after a successful save. The dialog updates or
 * creates depending on whether an existing milestone was passed in, and keeps a preset link only
 * when a preset was passed.
 */
package com.elritra.babytrack.ui.milestone

import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.Milestone
import com.elritra.babytrack.data.model.MilestonePreset
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.data.repository.MilestoneRepository
import com.elritra.babytrack.data.repository.SeedData
import com.elritra.babytrack.databinding.DialogEditMilestoneBinding
import com.elritra.babytrack.ui.baby.showDatePicker
import com.elritra.babytrack.ui.common.setContentWithTopBar
import com.elritra.babytrack.ui.widget.SettingRowView
import com.elritra.babytrack.util.DateUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.UUID
import kotlinx.coroutines.launch

/** 里程碑库：预设里程碑（已达成的标出）和自定义里程碑，点按或"添加"后填写标题与日期。 */
class MilestoneLibraryActivity : AppCompatActivity() {

    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTopBar(R.layout.activity_mine_list, R.string.mine_milestone_lib, R.string.milestone_add) { showEditDialog(null, null) }
        list = findViewById(R.id.ll_list)
        render()
    }

    private fun render() {
        list.removeAllViews()
        val reached = MilestoneRepository.all()
        SeedData.milestonePresets().forEach { preset ->
            val done = reached.find { it.presetId == preset.id }
            addRow(preset.title, done, getString(R.string.milestone_months, preset.months)) { showEditDialog(preset, done) }
        }
        // Milestones with an empty presetId are the custom ones. Those with a presetId already
        // appear on their preset row.
        reached.filter { it.presetId.isEmpty() }.forEach { custom ->
            addRow(custom.title, custom, "") { showEditDialog(null, custom) }
        }
    }

    private fun addRow(title: String, reached: Milestone?, pending: String, onClick: () -> Unit) {
        val row = SettingRowView(this)
        row.bindWithIcon(
            R.drawable.ic_mine_milestone,
            if (reached != null) R.color.success else R.color.text_tertiary,
            title,
            if (reached != null) getString(R.string.milestone_reached, DateUtils.dateText(reached.date)) else pending
        )
        row.setOnClickListener { onClick() }
        list.addView(row)
    }

    private fun showEditDialog(preset: MilestonePreset?, reached: Milestone?) {
        val binding = DialogEditMilestoneBinding.inflate(layoutInflater)
        // A new entry defaults to the start of today. The picker callback writes into date, and
        // the save handler reads it when Save is pressed.
        var date = reached?.date ?: DateUtils.startOfDay(System.currentTimeMillis())
        binding.fieldTitle.label = getString(R.string.milestone_field_title)
        // An existing title wins over the preset title. With neither, the field starts empty.
        binding.fieldTitle.text = reached?.title ?: preset?.title.orEmpty()
        binding.fieldDate.label = getString(R.string.milestone_field_date)
        binding.fieldDate.text = DateUtils.dateText(date)
        binding.fieldDate.setOnPickClick {
            showDatePicker(this, date) {
                date = it
                binding.fieldDate.text = DateUtils.dateText(it)
            }
        }
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.mine_milestone_lib)
            .setView(binding.root)
            .setPositiveButton(R.string.common_save, null)
            .setNegativeButton(R.string.common_cancel, null)
            .show()
        // 自己处理保存按钮，标题为空时不关闭对话框
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val title = binding.fieldTitle.text
            if (title.isEmpty()) {
                Toast.makeText(this, R.string.milestone_title_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val milestone = Milestone(
                reached?.id ?: UUID.randomUUID().toString(), BabyRepository.currentId(), preset?.id.orEmpty(), title, date
            )
            lifecycleScope.launch {
                // The dialog stays open on failure, so the user can try again with the same input.
                MilestoneRepository.save(milestone)
                    .onSuccess {
                        dialog.dismiss()
                        render()
                    }
                    .onFailure { Toast.makeText(this@MilestoneLibraryActivity, R.string.mine_save_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
