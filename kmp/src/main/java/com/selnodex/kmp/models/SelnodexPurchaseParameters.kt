/*
 * Purchase options, which default to no subscription offer and not personalized.
 */
package com.selnodex.kmp.models

public data class SelnodexPurchaseParameters(
    val subscriptionOffer: SelnodexSubscriptionOfferIdentifier? = null,
    val isOfferPersonalized: Boolean = false,
)
