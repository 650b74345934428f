/*
 * Serializable kotlinx.serialization payload that groups an onboarding view and its meta with one
 * analytics event object.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnboardingViewEventOnAnalyticsActionResponse(
    val view: SelnodexUIOnboardingViewResponse,
    val meta: SelnodexUIOnboardingMetaResponse,
    val event: SelnodexOnboardingsAnalyticsEventResponse,
)
