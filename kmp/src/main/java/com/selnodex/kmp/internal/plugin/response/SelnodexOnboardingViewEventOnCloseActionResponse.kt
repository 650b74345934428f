/*
 * Serializable kotlinx.serialization payload that holds an onboarding view, its meta and a string
 * action id.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The action id alone is stored under the serial key "action_id" rather than its Kotlin property
 * name.
 */
@Serializable
internal data class SelnodexOnboardingViewEventOnCloseActionResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val meta: SelnodexUIOnboardingMetaResponse,
    @SerialName("action_id") val actionId: String,
)
