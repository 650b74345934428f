/*
 * Decodes an onboarding view's failure: the view and the native error.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnboardingViewEventDidFailWithErrorResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val error: SelnodexPluginErrorResponse,
)
