/*
 * Serializable enum whose two constants decode the lowercase JSON strings "primary" and
 * "secondary".
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SelnodexUIDialogActionTypeResponse {
    @SerialName("primary") PRIMARY,
    @SerialName("secondary") SECONDARY,
}
