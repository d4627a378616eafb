package com.elritra.babytrack.ui.record

// SKELETON (issue 4 fills it)
enum class RecordsDateFilter {
    ALL, TODAY, YESTERDAY, THIS_WEEK;

    fun matches(timestamp: Long, now: Long): Boolean = true
}
