/*
 * Holds a flow view and a profile, encoded and decoded together through kotlinx.serialization.
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexFlowViewEventDidRestorePurchaseResponse(
    val view: SelnodexUIFlowViewResponse,
    val profile: SelnodexProfileResponse,
)
