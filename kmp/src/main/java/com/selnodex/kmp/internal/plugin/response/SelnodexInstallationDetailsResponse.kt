/*
 * Decodes installation details and copies them unchanged into SelnodexInstallationDetails.
 * installTime stays a string and is never parsed here. install_id and payload may be absent, while
 * app_launch_count is a required Int.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexInstallationDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexInstallationDetailsResponse(
    @SerialName("install_id") val installId: String? = null,
    @SerialName("install_time") val installTime: String,
    @SerialName("app_launch_count") val appLaunchCount: Int,
    @SerialName("payload") val payload: String? = null,
)

internal fun SelnodexInstallationDetailsResponse.asSelnodexInstallationDetails() = SelnodexInstallationDetails(
    installId = installId,
    installTime = installTime,
    appLaunchCount = appLaunchCount,
    payload = payload,
)
