/*
 * Advice for an age band in months; matches is inclusive at both ends, so a 6..12 band matches
 * ages 6 and 12.
 */
package com.elritra.babytrack.data.model

data class GrowthSuggestion(
    val minMonths: Int,
    val maxMonths: Int,
    val category: String,
    val focus: String,
    val practice: String,
    val caution: String,
) {
    fun matches(ageMonths: Int): Boolean = ageMonths in minMonths..maxMonths
}
