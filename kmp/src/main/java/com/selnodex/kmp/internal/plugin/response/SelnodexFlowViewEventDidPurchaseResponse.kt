/*
 * Decodes a finished purchase in a flow view: the view, the product, and the result read from
 * purchased_result.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidPurchaseResponse(
    val view: SelnodexUIFlowViewResponse,
    val product: SelnodexPaywallProductResponse,
    @SerialName("purchased_result") val purchasedResult: SelnodexPurchaseResultResponse,
)
