/*
 * Decodes an error that a flow view reports: the view and the native error.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidReceiveErrorResponse(
    val view: SelnodexUIFlowViewResponse,
    val error: SelnodexPluginErrorResponse,
)
