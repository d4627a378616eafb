/*
 * Rows for the grouped record list: a day header with its count, or one record with highlight
 * text.
 */
package com.elritra.babytrack.data.model

sealed class RecordListItem {
    data class DateHeader(val title: String, val dayKey: String, val count: Int) : RecordListItem()
    data class RecordRow(val record: BabyRecord, val highlight: String) : RecordListItem()
}
