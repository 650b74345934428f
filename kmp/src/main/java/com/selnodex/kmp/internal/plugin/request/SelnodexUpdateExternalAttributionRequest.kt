/*
 * Serializable payload that carries an attribution string and the provider it belongs to.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUpdateExternalAttributionRequest(
    val attribution: String,
    val provider: String,
)
