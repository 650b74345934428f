/*
 * Immutable value holding a promoted product's store details: localized text, sharing flag, price
 * and optional region and subscription.
 */
package com.selnodex.kmp.models

/**
 * Only code in this module can construct it, and regionCode, subscription and payloadData default
 * to null when omitted.
 */
public data class SelnodexPromotedProduct internal constructor(
    public val vendorProductId: String,
    public val localizedDescription: String,
    public val localizedTitle: String,
    public val isFamilyShareable: Boolean,
    public val regionCode: String? = null,
    public val price: SelnodexPrice,
    public val subscription: SelnodexProductSubscription? = null,
    internal val payloadData: String? = null,
)
