/*
 * Request payload holding one configuration URL, serialized under the field name config_url.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnboardingBuilderRequest(
    @SerialName("config_url") val configUrl: String,
)
