/*
 * Mirrors an onboarding in the JSON shared with the native side and converts it both ways with
 * SelnodexOnboarding. onboardingId pairs with instanceIdentity and onboardingName with name, and
 * the placement goes through its own mapper.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexOnboarding
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so JSON missing any of them fails to decode.
 */
@Serializable
internal data class SelnodexOnboardingRequestResponse(
    @SerialName("placement") val placement: SelnodexPlacementRequestResponse,
    @SerialName("onboarding_id") val onboardingId: String,
    @SerialName("onboarding_name") val onboardingName: String,
    @SerialName("variation_id") val variationId: String,
    @SerialName("config_url") val configUrl: String,
    @SerialName("response_created_at") val responseCreatedAt: Long,
)

internal fun SelnodexOnboardingRequestResponse.asSelnodexOnboarding() = SelnodexOnboarding(
    placement = placement.asSelnodexPlacement(),
    instanceIdentity = onboardingId,
    name = onboardingName,
    variationId = variationId,
    configUrl = configUrl,
    responseCreatedAt = responseCreatedAt,
)

/**
 * Reverses asSelnodexOnboarding field for field, placement included. responseCreatedAt passes
 * through as the same Long, with no unit change.
 */
internal fun SelnodexOnboarding.asSelnodexOnboardingRequest() = SelnodexOnboardingRequestResponse(
    placement = placement.asSelnodexPlacementRequestResponse(),
    onboardingId = instanceIdentity,
    onboardingName = name,
    variationId = variationId,
    configUrl = configUrl,
    responseCreatedAt = responseCreatedAt,
)
