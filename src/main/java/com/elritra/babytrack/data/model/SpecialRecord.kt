/*
 * Growth-page entry holding one amount whose meaning depends on kind; kind defaults to PIGGY when
 * omitted.
 */
package com.elritra.babytrack.data.model

/** 成长页的特殊记录：存钱罐、预付卡、积分。 */
data class SpecialRecord(
    val id: String = "",
    val babyId: String = "",
    val kind: Kind = Kind.PIGGY,
    val title: String = "",
    val amount: Double = 0.0,
    val timestamp: Long = 0L,
) {
    enum class Kind { PIGGY, PREPAID, SCORE }
}
