/*
 * Maps the public log levels to their lowercase wire names, such as warn for WARN.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexLogLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SelnodexLogLevelRequestResponse {
    @SerialName("error") ERROR,
    @SerialName("warn") WARN,
    @SerialName("info") INFO,
    @SerialName("verbose") VERBOSE,
    @SerialName("debug") DEBUG,
}

/**
 * Finds the constant with the same name, so every SelnodexLogLevel name must exist here or valueOf
 * throws.
 */
internal fun SelnodexLogLevel.asSelnodexLogLevelRequestResponse() = SelnodexLogLevelRequestResponse.valueOf(name)
