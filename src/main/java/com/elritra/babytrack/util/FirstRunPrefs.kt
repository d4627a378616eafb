/*
 * Two first-run flags stored as "1" in MMKVStore. A missing key reads back as the empty default,
 * so each check is false until its mark call runs.
 */
package com.elritra.babytrack.util

/** 隐私协议是否已同意。 */
object PrivacyPrefs {
    private const val KEY = "privacy_agreed"
    fun isAgreed(): Boolean = MMKVStore.getString(KEY) == "1"
    fun markAgreed() = MMKVStore.putString(KEY, "1")
}

/** 首次入驻引导是否已完成。 */
object OnboardingPrefs {
    private const val KEY = "onboarding_completed"
    fun isCompleted(): Boolean = MMKVStore.getString(KEY) == "1"
    fun markCompleted() = MMKVStore.putString(KEY, "1")
}
