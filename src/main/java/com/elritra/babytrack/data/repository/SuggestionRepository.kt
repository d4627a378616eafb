/*
 * Picks growth suggestions from SeedData for a baby's age in months, falling back to the nearest
 * stage when none matches.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.GrowthSuggestion
import kotlin.math.abs

object SuggestionRepository {

    fun forAgeMonths(ageMonths: Int): List<GrowthSuggestion> {
        // Negative ages are treated as 0.
        val age = ageMonths.coerceAtLeast(0)
        val matches = SeedData.growthSuggestions.filter { it.matches(age) }
        if (matches.isNotEmpty()) return matches
        // No stage covers this age: fall back to the stage whose midpoint is nearest
        val stageMins = SeedData.growthSuggestions.map { it.minMonths }.distinct()
        // Midpoints use integer division: with stages 0-3 and 12-24 and age 8, distances are 7 and
        // 10, so stage 0 wins. On a tie the earlier stage wins, and empty seed data gives an empty
        // result.
        val closest = stageMins.minByOrNull { min ->
            val s = SeedData.growthSuggestions.first { it.minMonths == min }
            abs((s.minMonths + s.maxMonths) / 2 - age)
        } ?: 0
        return SeedData.growthSuggestions.filter { it.minMonths == closest }
    }

    fun forAgeMonths(ageMonths: Int, limit: Int): List<GrowthSuggestion> =
        forAgeMonths(ageMonths).take(limit)
}
