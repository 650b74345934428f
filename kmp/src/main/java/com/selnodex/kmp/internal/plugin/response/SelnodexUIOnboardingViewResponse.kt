/*
 * Decodes the identity of an onboarding view sent by the native side and copies it into the public
 * model.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexUIOnboardingView
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUIOnboardingViewResponse(
    @SerialName("id") val id: String,
    @SerialName("placement_id") val placementId: String,
    @SerialName("variation_id") val variationId: String,
)

/**
 * A field-for-field copy, and all three ids stay non-null Strings.
 */
internal fun SelnodexUIOnboardingViewResponse.asSelnodexUIOnboardingView() = SelnodexUIOnboardingView(
    id = id,
    placementId = placementId,
    variationId = variationId,
)
