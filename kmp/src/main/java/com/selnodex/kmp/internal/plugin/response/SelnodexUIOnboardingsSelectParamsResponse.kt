/*
 * Decodes one selectable onboarding option, with all three keys required because none has a
 * default.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUIOnboardingsSelectParamsResponse(
    @SerialName("id") val id: String,
    @SerialName("value") val value: String,
    @SerialName("label") val label: String,
)
