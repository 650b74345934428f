/*
 * Holds a flow view and a product identifier for kotlinx.serialization.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * productId is encoded and decoded under the key product_id, while view keeps its property name as
 * its key.
 */
@Serializable
internal data class SelnodexFlowViewEventDidSelectProductResponse(
    val view: SelnodexUIFlowViewResponse,
    @SerialName("product_id")
    val productId: String,
)
