/*
 * Carries a flow view's permission request, mapped to and from JSON by kotlinx.serialization.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the JSON has no custom_args key, customArgs defaults to null.
 */
@Serializable
internal data class SelnodexFlowViewDidAskPermissionResponse(
    val view: SelnodexUIFlowViewResponse,
    @SerialName("event_id") val eventId: String,
    val permission: String,
    @SerialName("custom_args") val customArgs: Map<String, String>? = null,
)
