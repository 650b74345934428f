/*
 * Decodes a state-update action from an onboarding view, together with the view and its meta data.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnboardingViewEventOnStateUpdatedActionResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val meta: SelnodexUIOnboardingMetaResponse,
    val action: SelnodexOnboardingStateUpdatedActionResponse,
)
