/*
 * Carries an offer identifier as id and type strings and converts it both ways with
 * SelnodexSubscriptionOfferIdentifier, copying both fields unchanged.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexSubscriptionOfferIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required. SelnodexProductSubscriptionResponse also reuses this type for
 * offer_identifier.
 */
@Serializable
internal data class SelnodexSubscriptionOfferIdentifierRequestResponse(
    @SerialName("id") val id: String,
    @SerialName("type") val type: String,
)

internal fun SelnodexSubscriptionOfferIdentifier.asSelnodexSubscriptionOfferIdentifierRequest() =
    SelnodexSubscriptionOfferIdentifierRequestResponse(id = id, type = type)

internal fun SelnodexSubscriptionOfferIdentifierRequestResponse.asSelnodexSubscriptionOfferIdentifier() =
    SelnodexSubscriptionOfferIdentifier(id = id, type = type)
