/*
 * Serializable payload pairing a flow view with a paywall product; neither field is nullable or
 * defaulted.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventWillPurchaseResponse(
    val view: SelnodexUIFlowViewResponse,
    val product: SelnodexPaywallProductResponse,
)
