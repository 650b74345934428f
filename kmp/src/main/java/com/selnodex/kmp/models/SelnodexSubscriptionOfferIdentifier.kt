/*
 * A subscription offer named by its id and its type string.
 */
package com.selnodex.kmp.models

public data class SelnodexSubscriptionOfferIdentifier(
    val id: String,
    val type: String,
)
