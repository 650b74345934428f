/*
 * Holds a nested view response and an event id, mapped to the serialized keys "view" and
 * "event_id".
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
internal data class SelnodexFlowViewObserverDidInitiateRestoreResponse(
    @SerialName("view")
    val view: SelnodexUIFlowViewResponse,
    @SerialName("event_id")
    val eventId: String
)
