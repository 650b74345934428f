/*
 * Carries a paywall remote config as a language plus JSON text in data, and converts it both ways
 * with SelnodexPaywallRemoteConfig. lang pairs with locale and data with jsonString, and the text
 * is never parsed here.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexPaywallRemoteConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexPaywallRemoteConfigResponse(
    @SerialName("lang") val lang: String,
    @SerialName("data") val data: String,
)

internal fun SelnodexPaywallRemoteConfigResponse.asSelnodexPaywallRemoteConfig() =
    SelnodexPaywallRemoteConfig(locale = lang, jsonString = data)

internal fun SelnodexPaywallRemoteConfig.asSelnodexPaywallRemoteConfigResponse() =
    SelnodexPaywallRemoteConfigResponse(lang = locale, data = jsonString)
