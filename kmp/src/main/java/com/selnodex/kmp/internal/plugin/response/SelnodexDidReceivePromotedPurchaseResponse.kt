/*
 * Wraps a promoted product payload, which the JSON carries under the "product" key.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexDidReceivePromotedPurchaseResponse(
    @SerialName("product")
    val product: SelnodexPromotedProductResponse
)
