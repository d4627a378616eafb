/*
 * Narrows baby records by category and keyword, then turns them into one flat list of day headers,
 * each followed by that day's record rows. search applies filterByCategory first and only then
 * matches the keyword, while group sorts, buckets by DateUtils.dayKey and emits each header before
 * its rows. The object keeps no state.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.BabyRecord
import com.elritra.babytrack.data.model.RecordCategory
import com.elritra.babytrack.data.model.RecordListItem
import com.elritra.babytrack.util.DateUtils

object RecordGrouper {
    fun filterByCategory(source: List<BabyRecord>, category: RecordCategory): List<BabyRecord> {
        // An isAll category returns the input list itself; FAVORITE selects by each record's
        // favorite flag instead of its category field.
        if (category.isAll) return source
        return if (category == RecordCategory.FAVORITE) {
            source.filter { it.favorite }
        } else {
            source.filter { it.category == category }
        }
    }

    fun search(
        source: List<BabyRecord>,
        keyword: String,
        category: RecordCategory,
    ): List<BabyRecord> {
        val filtered = filterByCategory(source, category)
        // A blank keyword, empty or only whitespace, skips text matching; otherwise a
        // case-insensitive hit in the title, the content or any tag keeps the record.
        if (keyword.isBlank()) return filtered
        return filtered.filter {
            it.title.contains(keyword, ignoreCase = true) ||
                it.content.contains(keyword, ignoreCase = true) ||
                it.tags.any { tag -> tag.contains(keyword, ignoreCase = true) }
        }
    }

    fun group(
        source: List<BabyRecord>,
        nowMs: Long = System.currentTimeMillis(),
    ): List<RecordListItem> {
        if (source.isEmpty()) return emptyList()
        // Bucketing the newest-first list into an insertion-ordered map puts days newest first,
        // and each day's records arrive already in descending order.
        val sorted = source.sortedByDescending { it.timestamp }
        val groups = linkedMapOf<String, MutableList<BabyRecord>>()
        sorted.forEach { record ->
            val key = DateUtils.dayKey(record.timestamp)
            groups.getOrPut(key) { mutableListOf() }.add(record)
        }
        // Each day adds one header plus one row per record, so two days holding three and one
        // records give 6 items.
        val result = ArrayList<RecordListItem>(groups.size * 2)
        groups.forEach { (dayKey, records) ->
            val firstTs = records.sortedByDescending { it.timestamp }.first().timestamp
            val dateText = DateUtils.groupTitle(firstTs, nowMs)
            result.add(
                RecordListItem.DateHeader(
                    title = dateText,
                    dayKey = dayKey,
                    count = records.size,
                ),
            )
            records.sortedByDescending { it.timestamp }.forEach { record ->
                result.add(RecordListItem.RecordRow(record, ""))
            }
        }
        return result
    }
}
