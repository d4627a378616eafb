/*
 * Moods with an emoji and a string resource; ORDER lists them in declaration order, HAPPY first
 * and SICK last.
 */
package com.elritra.babytrack.data.model

import com.elritra.babytrack.R

enum class Mood(val emoji: String, val labelRes: Int) {
    HAPPY("😄", R.string.mood_happy),
    CALM("🙂", R.string.mood_calm),
    CRY("😭", R.string.mood_cry),
    SLEEPY("😪", R.string.mood_sleepy),
    SICK("🤒", R.string.mood_sick);

    companion object {
        val ORDER: List<Mood> = values().toList()
    }
}
