/*
 * Decodes a flow view's appear or disappear event: the view, plus an optional appearance and
 * screen name.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidAppearOrDisappearResponse(
    val view: SelnodexUIFlowViewResponse,
    val appearance: String? = null,
    @SerialName("screen_name") val screenName: String? = null,
)
