/*
 * Baby profile kept in the cloud "babies" collection and keyed by id.
 */
package com.elritra.babytrack.data.model

data class BabyProfile(
    val id: String = "",
    val nickname: String = "",
    val birthday: Long = 0L,
    val gender: String = "",
    val avatarPath: String = "",
)
