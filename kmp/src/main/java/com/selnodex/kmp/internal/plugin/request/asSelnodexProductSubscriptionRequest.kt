/*
 * Converts a public subscription offer identifier model into the serializable product subscription
 * request.
 */
@file:JvmName("SelnodexProductSubscriptionRequestKt")

package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexSubscriptionOfferIdentifier

/**
 * The result always has a non-null offer that wraps the converted identifier.
 */
internal fun SelnodexSubscriptionOfferIdentifier.asSelnodexProductSubscriptionRequest() = SelnodexProductSubscriptionRequest(
    offer = SelnodexProductSubscriptionRequest.Offer(this.asSelnodexSubscriptionOfferIdentifierRequest())
)
