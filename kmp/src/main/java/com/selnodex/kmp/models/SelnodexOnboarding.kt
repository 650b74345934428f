package com.selnodex.kmp.models

/**
 * The constructor is internal, so instances come only from SDK calls such as
 * getOnboardingForBuilder.
 */
public data class SelnodexOnboarding internal constructor(
    val placement: SelnodexPlacement,
    val instanceIdentity: String,
    val name: String,
    val variationId: String,
    val configUrl: String,
    internal val responseCreatedAt: Long,
) {
    /** A new id on every call, so each native view of this onboarding is told apart. */
    internal fun createNativePlatformViewId(): String = nativePlatformViewId(instanceIdentity)
}
