/*
 * Serializable payload that wraps the profile parameters under a single params property.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUpdateProfileRequest(
    val params: SelnodexProfileParametersRequestData,
)
