/*
 * Turns a paywall fetch policy into a one-field JSON object whose type string names the policy.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexPaywallFetchPolicy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexPaywallFetchPolicyRequest(
    @SerialName("type") val type: String,
)

/**
 * The when yields the string directly, so any new policy needs its own branch and string here.
 */
internal fun SelnodexPaywallFetchPolicy.asSelnodexPaywallFetchPolicyRequest() = SelnodexPaywallFetchPolicyRequest(
    when (this) {
        SelnodexPaywallFetchPolicy.ReloadRevalidatingCacheData -> "reload_revalidating_cache_data"
        SelnodexPaywallFetchPolicy.ReturnCacheDataElseLoad -> "return_cache_data_else_load"
    }
)
