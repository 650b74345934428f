/*
 * Serializable payload pairing a flow view, a product and an event id, whose JSON key is event_id
 * rather than eventId.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewObserverDidInitiatePurchaseResponse(
    val view: SelnodexUIFlowViewResponse,
    @SerialName("event_id") val eventId: String,
    val product: SelnodexPaywallProductResponse,
)
