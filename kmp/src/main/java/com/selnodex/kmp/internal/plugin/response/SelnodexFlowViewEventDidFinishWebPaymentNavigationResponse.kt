/*
 * Decodes the end of web payment navigation in a flow view. Both product and error may be absent.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidFinishWebPaymentNavigationResponse(
    val view: SelnodexUIFlowViewResponse,
    val product: SelnodexPaywallProductResponse? = null,
    val error: SelnodexPluginErrorResponse? = null,
)
