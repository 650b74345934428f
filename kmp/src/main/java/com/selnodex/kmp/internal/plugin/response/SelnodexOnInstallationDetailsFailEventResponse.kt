/*
 * Decodes an installation-details failure event whose JSON object carries its error under the key
 * "error".
 */
package com.selnodex.kmp.internal.plugin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexOnInstallationDetailsFailEventResponse(
    @SerialName("error")
    val error: SelnodexPluginErrorResponse,
)
