/*
 * Wraps a single required consent flag as the JSON field consent.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUpdateCollectingRefundDataConsentRequest(
    @SerialName("consent") val consent: Boolean,
)
