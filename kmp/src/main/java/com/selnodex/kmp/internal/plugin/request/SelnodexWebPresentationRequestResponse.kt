/*
 * Maps where external URLs open to wire names: browser_out_app for the external browser and
 * browser_in_app for the in-app one.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexWebPresentation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SelnodexWebPresentationRequestResponse {
    @SerialName("browser_out_app") EXTERNAL_BROWSER,
    @SerialName("browser_in_app") IN_APP_BROWSER,
}

/**
 * Both mappers match constants by name, so the two enums must keep identical constant names or
 * valueOf throws.
 */
internal fun SelnodexWebPresentationRequestResponse.asSelnodexWebPresentation() = SelnodexWebPresentation.valueOf(name)

internal fun SelnodexWebPresentation.asSelnodexWebPresentationRequest() = SelnodexWebPresentationRequestResponse.valueOf(name)
