/*
 * Request payload wrapping one SelnodexLogLevelRequestResponse, serialized under the key value.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Compiles only if SelnodexLogLevelRequestResponse is itself serializable.
 */
@Serializable
internal data class SelnodexSetLogLevelRequest(
    @SerialName("value") val value: SelnodexLogLevelRequestResponse
)
