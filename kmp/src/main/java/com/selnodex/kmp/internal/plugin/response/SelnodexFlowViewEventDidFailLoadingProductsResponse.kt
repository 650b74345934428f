/*
 * Decodes a failed product load in a flow view: the view and the native error.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidFailLoadingProductsResponse(
    val view: SelnodexUIFlowViewResponse,
    val error: SelnodexPluginErrorResponse,
)
