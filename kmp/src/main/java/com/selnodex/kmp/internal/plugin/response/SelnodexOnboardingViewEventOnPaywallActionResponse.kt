/*
 * Same shape as the custom-action record: view, meta and the action id.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key action_id fills actionId; every field must be present to decode.
 */
@Serializable
internal data class SelnodexOnboardingViewEventOnPaywallActionResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val meta: SelnodexUIOnboardingMetaResponse,
    @SerialName("action_id")
    val actionId: String,
)
