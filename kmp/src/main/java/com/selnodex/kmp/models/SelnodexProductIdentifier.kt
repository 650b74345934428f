/*
 * Identifies a product, and basePlanId defaults to null when it is not given.
 */
package com.selnodex.kmp.models

public data class SelnodexProductIdentifier(
    val vendorProductId: String,
    val basePlanId: String? = null,
    val selnodexProductId: String,
)
