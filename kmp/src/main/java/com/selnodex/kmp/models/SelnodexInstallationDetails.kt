/*
 * Installation details from the native side, where installId and payload may be absent.
 */
package com.selnodex.kmp.models

public data class SelnodexInstallationDetails(
    val installId: String?,
    val installTime: String,
    val appLaunchCount: Int,
    val payload: String?,
)
