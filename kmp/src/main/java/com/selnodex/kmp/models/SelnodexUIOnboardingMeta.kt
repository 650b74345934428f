/*
 * An onboarding screen's position, given as its index and the total screen count.
 */
package com.selnodex.kmp.models

public data class SelnodexUIOnboardingMeta(
    val onboardingId: String,
    val screenClientId: String,
    val screenIndex: Int,
    val totalScreens: Int,
)
