/*
 * Three purchase outcomes, and only Success carries a profile, since the other two are singletons.
 */
package com.selnodex.kmp.models

public sealed interface SelnodexPurchaseResult {
    public data class Success(val profile: SelnodexProfile) : SelnodexPurchaseResult
    public data object UserCanceled : SelnodexPurchaseResult
    public data object Pending : SelnodexPurchaseResult
}
