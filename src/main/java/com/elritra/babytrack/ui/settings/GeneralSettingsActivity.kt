/*
 * Builds the general settings screen in code by adding two SettingRowView rows to ll_list: a
 * weekly-notice switch that saves through SettingsRepository, and a read-only row that summarizes
 * the tags.
 */
package com.elritra.babytrack.ui.settings

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.elritra.babytrack.R
import com.elritra.babytrack.data.repository.SettingsRepository
import com.elritra.babytrack.ui.common.setContentWithTopBar
import com.elritra.babytrack.ui.widget.SettingRowView
import kotlinx.coroutines.launch

/** 通用设置：周报推送开关与页签。 */
class GeneralSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTopBar(R.layout.activity_mine_list, R.string.mine_general_setting)
        val list = findViewById<LinearLayout>(R.id.ll_list)
        list.addView(SettingRowView(this).apply {
            // The switch starts from the value SettingsRepository holds when the screen is
            // created. Each toggle saves in a coroutine tied to this activity's lifecycle.
            bindSwitch(
                getString(R.string.mine_notify_weekly),
                getString(R.string.mine_notify_weekly_desc),
                SettingsRepository.notifyWeekly.value
            ) { checked -> lifecycleScope.launch { SettingsRepository.setNotifyWeekly(checked) } }
        })
        val tags = SettingsRepository.allTags()
        list.addView(SettingRowView(this).apply {
            // The title carries the tag count. With no tags the joined string is empty, and
            // bindText then hides the description line.
            bindWithIcon(R.drawable.ic_mine_tag, R.color.brand_primary, getString(R.string.mine_tag_count, tags.size), tags.joinToString("、"))
        })
    }
}
