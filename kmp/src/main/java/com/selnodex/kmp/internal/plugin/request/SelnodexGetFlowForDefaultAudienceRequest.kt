/*
 * Serializable request naming a placement by placement_id; fetch_policy defaults to null, so input
 * may omit it.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexGetFlowForDefaultAudienceRequest(
    @SerialName("placement_id") val placementId: String,
    @SerialName("fetch_policy") val fetchPolicy: SelnodexPaywallFetchPolicyRequest? = null,
)
