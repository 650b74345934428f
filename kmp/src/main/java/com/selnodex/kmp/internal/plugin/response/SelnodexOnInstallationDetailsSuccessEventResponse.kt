/*
 * Decodes an installation-details success event, reading the details object from the JSON key
 * "details".
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnInstallationDetailsSuccessEventResponse(
    @SerialName("details")
    val details: SelnodexInstallationDetailsResponse,
)
