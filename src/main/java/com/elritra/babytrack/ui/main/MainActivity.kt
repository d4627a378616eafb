/*
 * Keeps one fragment per bottom tab, tagged "tab_<itemId>", and switches between them in a single
 * transaction that hides the others and shows or adds the chosen one. Fragments are created on
 * first selection and kept afterwards, so each tab keeps its state while hidden.
 */
package com.elritra.babytrack.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elritra.babytrack.R
import com.elritra.babytrack.ui.album.AlbumFragment
import com.elritra.babytrack.ui.home.HomeFragment
import com.elritra.babytrack.ui.mine.MineFragment
import com.elritra.babytrack.ui.record.RecordsFragment
import com.elritra.babytrack.ui.star.StarWeekFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/** 主界面：底部五个 Tab，切换时隐藏 / 显示各自的 Fragment。 */
class MainActivity : AppCompatActivity() {

    private lateinit var bottomNav: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomNav = findViewById(R.id.bottom_nav)
        bottomNav.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // Shows the initially selected tab, because the listener set above reacts only to later
        // selections.
        showTab(bottomNav.selectedItemId)
    }

    fun selectTab(itemId: Int) {
        // Setting selectedItemId goes through the listener above, which then calls showTab.
        bottomNav.selectedItemId = itemId
    }

    private fun showTab(itemId: Int) {
        val tag = "tab_$itemId"
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.filter { it.tag?.startsWith("tab_") == true && it.tag != tag }.forEach { transaction.hide(it) }
        val existing = fm.findFragmentByTag(tag)
        if (existing != null) transaction.show(existing) else transaction.add(R.id.fragment_container, createTab(itemId), tag)
        // commitNow applies the change before returning, so the next findFragmentByTag already
        // sees the added fragment.
        transaction.commitNow()
    }

    private fun createTab(itemId: Int): Fragment = when (itemId) {
        R.id.tab_record -> RecordsFragment()
        R.id.tab_album -> AlbumFragment()
        R.id.tab_growth -> StarWeekFragment()
        R.id.tab_mine -> MineFragment()
        else -> HomeFragment()
    }
}
