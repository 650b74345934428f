/*
 * Request payload holding one string-to-string map, serialized under the key key_values; an empty
 * map is allowed.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexSetIntegrationIdentifierRequest(
    @SerialName("key_values") val keyValues: Map<String, String>
)
