/*
 * Serializable payload pairing a flow view with a UI action; both fields lack defaults, so
 * decoding requires each.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidUserActionResponse(
    val view: SelnodexUIFlowViewResponse,
    val action: SelnodexUIActionResponse,
)
