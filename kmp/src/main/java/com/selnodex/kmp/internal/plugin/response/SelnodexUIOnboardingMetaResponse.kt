/*
 * Decodes an onboarding screen's position as the native side sends it and copies it into the
 * public SelnodexUIOnboardingMeta.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexUIOnboardingMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUIOnboardingMetaResponse(
    @SerialName("onboarding_id") val onboardingId: String,
    @SerialName("screen_cid") val screenClientId: String,
    @SerialName("screen_index") val screenIndex: Int,
    @SerialName("total_screens") val totalScreens: Int,
)

/**
 * Copies each field unchanged, so the JSON key screen_cid ends up as screenClientId.
 */
internal fun SelnodexUIOnboardingMetaResponse.asSelnodexUIOnboardingMeta() = SelnodexUIOnboardingMeta(
    onboardingId = onboardingId,
    screenClientId = screenClientId,
    screenIndex = screenIndex,
    totalScreens = totalScreens,
)
