/*
 * Decodes an onboarding view's finished load: the view and its meta data.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnboardingViewEventDidFinishLoadingResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val meta: SelnodexUIOnboardingMetaResponse,
)
