/*
 * Serializable request body with an optional subscription offer, nested under the JSON keys offer
 * and offer_identifier.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexProductSubscriptionRequest(
    @SerialName("offer")
    val offer: Offer? = null,
) {
    /**
     * An Offer cannot exist without its identifier.
     */
    @Serializable
    data class Offer(
        @SerialName("offer_identifier")
        val offerIdentifier: SelnodexSubscriptionOfferIdentifierRequestResponse,
    )
}
