/*
 * Holds a view, its meta and an action id as one kotlinx-serializable record.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding needs all three keys.
 */
@Serializable
internal data class SelnodexOnboardingViewEventOnCustomActionResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val meta: SelnodexUIOnboardingMetaResponse,
    @SerialName("action_id")
    val actionId: String,
)
