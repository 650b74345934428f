/*
 * Holds a required transaction id and an optional variation id, which defaults to null, as
 * snake_case JSON.
 */
package com.selnodex.kmp.internal.plugin.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexReportTransactionRequest(
    @SerialName("transaction_id") val transactionId: String,
    @SerialName("variation_id") val variationId: String? = null,
)
