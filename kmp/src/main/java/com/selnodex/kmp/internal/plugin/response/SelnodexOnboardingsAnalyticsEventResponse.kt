/*
 * Decodes an onboarding analytics event and copies it into SelnodexOnboardingsAnalyticsEvent. Only
 * name is required.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexOnboardingsAnalyticsEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnboardingsAnalyticsEventResponse(
    @SerialName("name") val name: String,
    @SerialName("element_id") val elementId: String? = null,
    @SerialName("reply") val reply: String? = null,
)

/**
 * The fields match one to one, with no renaming or filtering.
 */
internal fun SelnodexOnboardingsAnalyticsEventResponse.asSelnodexOnboardingEvent() = SelnodexOnboardingsAnalyticsEvent(
    name = name,
    elementId = elementId,
    reply = reply,
)
