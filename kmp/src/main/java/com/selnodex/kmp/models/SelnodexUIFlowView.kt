/*
 * Identifies a flow view, and locale is null when the payload leaves it out.
 */
package com.selnodex.kmp.models

public data class SelnodexUIFlowView(
    val id: String,
    val placementId: String,
    val variationId: String,
    val locale: String?,
)
