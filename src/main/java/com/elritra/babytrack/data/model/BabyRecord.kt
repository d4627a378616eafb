/*
 * One timeline entry; omitted id and timestamp default to a fresh random UUID and the current
 * time, and the category follows from the type.
 */
package com.elritra.babytrack.data.model

import java.util.UUID

/** 一条记录；数值字段按类型使用（喂奶 ml、睡眠分钟、体温 ℃、身高 cm、体重 kg）。 */
data class BabyRecord(
    val id: String = UUID.randomUUID().toString(),
    val babyId: String = "",
    val type: RecordType = RecordType.DIARY,
    val timestamp: Long = System.currentTimeMillis(),
    val title: String = "",
    val content: String = "",
    val amountMl: Double = 0.0,
    val sleepMinutes: Int = 0,
    val temperature: Double = 0.0,
    val heightCm: Double = 0.0,
    val weightKg: Double = 0.0,
    val mood: Mood? = null,
    val tags: List<String> = emptyList(),
    val mediaPaths: List<String> = emptyList(),
    val favorite: Boolean = false,
) {
    /**
     * Has a getter and no backing field, so Gson neither writes nor reads it, and it always
     * follows type.
     */
    val category: RecordCategory get() = type.category

    /**
     * Falls back to the type label when title is empty or only whitespace, e.g. a title of two
     * spaces shows the label.
     */
    fun displayTitle(typeLabel: String): String = title.ifBlank { typeLabel }
}
