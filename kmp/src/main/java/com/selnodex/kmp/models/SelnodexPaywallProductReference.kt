/*
 * Identifies a paywall product by its vendor id, an optional base plan and the SDK product id.
 */
package com.selnodex.kmp.models

public data class SelnodexPaywallProductReference(
    val vendorId: String,
    val basePlanId: String?,
    val selnodexProductId: String,
)
