/*
 * Serializable payload that pairs an id string with the dialog configuration to show.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUIShowDialogRequest(
    val id: String,
    val configuration: SelnodexUIDialogRequest,
)
