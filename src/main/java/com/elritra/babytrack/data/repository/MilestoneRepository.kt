/*
 * Filters the shared milestones collection by the current baby on every read; the store has no
 * change callback, so nothing is republished when it changes.
 */
package com.elritra.babytrack.data.repository

import com.elritra.babytrack.data.model.Milestone

/** 当前宝宝已达成的里程碑。 */
object MilestoneRepository {

    private val store = CloudCollection("milestones", Milestone::class.java, { it.id })

    fun all(): List<Milestone> {
        val babyId = BabyRepository.currentId()
        return store.items.value.filter { it.babyId == babyId }
    }

    fun count(): Int = all().size

    suspend fun save(milestone: Milestone): Result<Unit> = store.save(milestone)

    suspend fun refresh(): Result<Unit> = store.refresh()
}
