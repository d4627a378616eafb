/*
 * Lists all babies and lets the user switch the current one, or open BabyProfileActivity to add or
 * edit. While started, the activity collects BabyRepository.babies and rebuilds every row on each
 * emission. A row tap calls BabyRepository.switchTo, then re-renders from BabyRepository.all() so
 * the current marker moves.
 */
package com.elritra.babytrack.ui.baby

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elritra.babytrack.R
import com.elritra.babytrack.data.model.BabyProfile
import com.elritra.babytrack.data.repository.BabyRepository
import com.elritra.babytrack.ui.common.setContentWithTopBar
import com.elritra.babytrack.util.DateUtils
import kotlinx.coroutines.launch

/** 多宝管理：列出宝宝（标出当前），点按切换，添加与编辑进入宝宝资料页。 */
class MultiBabyActivity : AppCompatActivity() {

    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty id makes the profile screen create a new baby.
        setContentWithTopBar(R.layout.activity_mine_list, R.string.multi_baby_title, R.string.multi_baby_add) { startActivity(BabyProfileActivity.createIntent(this@MultiBabyActivity, "")) }
        list = findViewById(R.id.ll_list)
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, so a baby saved in the profile
            // screen shows up when the user comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                BabyRepository.babies.collect { render(it) }
            }
        }
    }

    private fun render(babies: List<BabyProfile>) {
        // Rows are rebuilt from scratch on each call, with no reuse.
        list.removeAllViews()
        // Read once per render. Only the row whose id matches gets the current-marker string
        // wrapped around its age text.
        val currentId = BabyRepository.currentId()
        babies.forEach { baby ->
            val row = layoutInflater.inflate(R.layout.item_multi_baby, list, false)
            val age = DateUtils.ageText(baby.birthday)
            row.findViewById<TextView>(R.id.tv_baby_name).text = baby.nickname
            row.findViewById<TextView>(R.id.tv_baby_desc).text =
                if (baby.id == currentId) getString(R.string.multi_baby_current, age) else age
            row.findViewById<View>(R.id.tv_baby_edit).setOnClickListener {
                startActivity(BabyProfileActivity.createIntent(this, baby.id))
            }
            row.setOnClickListener { switchTo(baby) }
            list.addView(row)
        }
    }

    private fun switchTo(baby: BabyProfile) {
        lifecycleScope.launch {
            BabyRepository.switchTo(baby.id)
                .onSuccess {
                    Toast.makeText(this@MultiBabyActivity, getString(R.string.multi_baby_switched, baby.nickname), Toast.LENGTH_SHORT).show()
                    // Re-renders from the full stored list so the marker follows the new current
                    // id.
                    render(BabyRepository.all())
                }
                .onFailure { Toast.makeText(this@MultiBabyActivity, R.string.multi_baby_switch_failed, Toast.LENGTH_SHORT).show() }
        }
    }
}
