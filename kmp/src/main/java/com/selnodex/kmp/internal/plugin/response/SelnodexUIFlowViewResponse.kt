/*
 * Serializable holder for a decoded flow view: snake_case JSON keys map to camelCase properties,
 * and a missing locale decodes as null.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUIFlowViewResponse(
    @SerialName("id") val id: String,
    @SerialName("placement_id") val placementId: String,
    @SerialName("variation_id") val variationId: String,
    @SerialName("locale") val locale: String? = null,
)
