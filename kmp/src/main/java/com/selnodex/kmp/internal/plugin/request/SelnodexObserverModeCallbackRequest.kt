/*
 * Carries a required event id and a required callback string as snake_case JSON.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexObserverModeCallbackRequest(
    @SerialName("event_id") val eventId: String,
    @SerialName("callback") val callback: String,
)
