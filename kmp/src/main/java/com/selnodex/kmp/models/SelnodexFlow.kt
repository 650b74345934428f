/*
 * Holds a fetched flow and hands out ids for its native views, built from instanceIdentity plus a
 * shared counter.
 */
package com.selnodex.kmp.models

import java.util.concurrent.atomic.AtomicLong

public data class SelnodexFlow internal constructor(
    val placement: SelnodexPlacement,
    val instanceIdentity: String,
    val name: String,
    val variationId: String,
    val remoteConfigs: List<SelnodexPaywallRemoteConfig>,
    internal val flowVersionId: String?,
    val paywalls: List<SelnodexFlowPaywall>,
    internal val layoutsConfiguration: String?,
    internal val payloadData: String?,
    internal val responseCreatedAt: Long,
) {
    /** A new id on every call, so each native view of this flow is told apart. */
    internal fun createNativePlatformViewId(): String = nativePlatformViewId(instanceIdentity)
}

/**
 * Onboardings share this counter, so ids stay distinct across both kinds, and AtomicLong keeps
 * increments unique across threads.
 */
private val nativePlatformViewCounter = AtomicLong()

/**
 * With instanceIdentity "abc", the first call returns "abc_1" and the next returns "abc_2".
 */
internal fun nativePlatformViewId(instanceIdentity: String): String =
    "${instanceIdentity}_${nativePlatformViewCounter.incrementAndGet()}"
