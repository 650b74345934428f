/*
 * Request payload whose only field, assetId, is serialized under the key asset_id.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexSetFallbackPaywallsRequest(
    @SerialName("asset_id") val assetId: String
)
