/*
 * Holds the single required api_key field, encoded as JSON for the activation request.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexActivateRequest(
    @SerialName("api_key") val apiKey: String,
)
