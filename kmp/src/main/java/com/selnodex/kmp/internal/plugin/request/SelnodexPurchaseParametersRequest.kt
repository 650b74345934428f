/*
 * Converts purchase parameters for the wire: an optional subscription offer and the
 * personalized-offer flag.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexPurchaseParameters
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexPurchaseParametersRequest(
    @SerialName("subscription") val subscription: SelnodexProductSubscriptionRequest? = null,
    @SerialName("is_offer_personalized") val isOfferPersonalized: Boolean = false,
)

/**
 * A null subscriptionOffer gives a null subscription. Otherwise the offer's own mapper converts
 * it.
 */
internal fun SelnodexPurchaseParameters.asSelnodexPurchaseParametersRequest() = SelnodexPurchaseParametersRequest(
    subscription = subscriptionOffer?.asSelnodexProductSubscriptionRequest(),
    isOfferPersonalized = isOfferPersonalized,
)
