/*
 * A preset gives a title and a month; an achieved Milestone links to it through presetId.
 */
package com.elritra.babytrack.data.model

data class MilestonePreset(val id: String, val title: String, val months: Int)

/** 宝宝达成的里程碑；presetId 为空表示自定义。 */
data class Milestone(
    val id: String = "",
    val babyId: String = "",
    val presetId: String = "",
    val title: String = "",
    val date: Long = 0L,
)
