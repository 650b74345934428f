/*
 * A product shown on a paywall: the internal constructor keeps creation inside the SDK, and
 * payloadData stays internal.
 */
package com.selnodex.kmp.models

public data class SelnodexPaywallProduct internal constructor(
    val vendorProductId: String,
    val selnodexProductId: String,
    val paywallVariationId: String,
    val localizedTitle: String,
    val localizedDescription: String,
    val regionCode: String?,
    val price: SelnodexPrice,
    val subscription: SelnodexProductSubscription?,
    internal val payloadData: String?,
)
