/*
 * An onboarding analytics event identified by its name, where elementId and reply may be null.
 */
package com.selnodex.kmp.models

public data class SelnodexOnboardingsAnalyticsEvent(
    val name: String,
    val elementId: String?,
    val reply: String?,
)
