/*
 * A remote config for one locale, kept as a raw JSON string.
 */
package com.selnodex.kmp.models

public data class SelnodexPaywallRemoteConfig(
    val locale: String,
    val jsonString: String,
)
