/*
 * Wraps one paywall, already in its wire form, under the JSON key paywall.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexCreateWebPaywallUrlRequest(
    @SerialName("paywall") val paywall: SelnodexFlowPaywallRequestResponse,
)
