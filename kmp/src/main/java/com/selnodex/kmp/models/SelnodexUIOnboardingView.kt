/*
 * Identifies an onboarding view by its id, placement and variation.
 */
package com.selnodex.kmp.models

public data class SelnodexUIOnboardingView(
    val id: String,
    val placementId: String,
    val variationId: String,
)
