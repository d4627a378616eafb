/*
 * No RecordType has ALL or FAVORITE as its category; only DAILY, HEALTH and GROWTH group the
 * types.
 */
package com.elritra.babytrack.data.model

import com.elritra.babytrack.R

enum class RecordCategory(val labelRes: Int) {
    ALL(R.string.category_all),
    FAVORITE(R.string.category_favorite),
    DAILY(R.string.category_daily),
    HEALTH(R.string.category_health),
    GROWTH(R.string.category_growth);

    val isAll: Boolean get() = this == ALL
}
