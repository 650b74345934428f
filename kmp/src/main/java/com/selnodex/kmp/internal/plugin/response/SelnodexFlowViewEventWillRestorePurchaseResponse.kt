/*
 * Serializable payload wrapping one flow view, encoded under the key view.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventWillRestorePurchaseResponse(
    val view: SelnodexUIFlowViewResponse,
)
