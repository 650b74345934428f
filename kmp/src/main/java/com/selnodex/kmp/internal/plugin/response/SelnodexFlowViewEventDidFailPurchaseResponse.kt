/*
 * Decodes a failed purchase in a flow view: the view, the product and the native error.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidFailPurchaseResponse(
    val view: SelnodexUIFlowViewResponse,
    val product: SelnodexPaywallProductResponse,
    val error: SelnodexPluginErrorResponse,
)
