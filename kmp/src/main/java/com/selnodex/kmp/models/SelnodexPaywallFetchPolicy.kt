/*
 * Two fetch policies, declared as data objects so that equality and toString need no state.
 */
package com.selnodex.kmp.models

public sealed interface SelnodexPaywallFetchPolicy {
    public data object ReloadRevalidatingCacheData : SelnodexPaywallFetchPolicy
    public data object ReturnCacheDataElseLoad : SelnodexPaywallFetchPolicy
}
