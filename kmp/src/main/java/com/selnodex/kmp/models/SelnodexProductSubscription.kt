/*
 * A subscription's period, its localized text and an optional offer.
 */
package com.selnodex.kmp.models

public data class SelnodexProductSubscription(
    val period: String,
    val localizedPeriod: String?,
    val offerIdentifier: SelnodexSubscriptionOfferIdentifier?,
)
