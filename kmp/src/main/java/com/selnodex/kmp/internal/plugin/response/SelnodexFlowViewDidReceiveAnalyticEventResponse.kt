/*
 * Carries an analytic event from a flow view, mapped to and from JSON by kotlinx.serialization.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * params is kept as raw JSON and is null when absent.
 */
@Serializable
internal data class SelnodexFlowViewDidReceiveAnalyticEventResponse(
    val view: SelnodexUIFlowViewResponse,
    val name: String,
    val params: JsonObject? = null,
)
