/*
 * Maps a decoded native purchase outcome onto the public SelnodexPurchaseResult, with the type
 * string choosing the variant.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexPurchaseResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** type is "success" (with the profile), "user_cancelled" or "pending". */
@Serializable
internal data class SelnodexPurchaseResultResponse(
    @SerialName("type") val type: String,
    @SerialName("profile") val profile: SelnodexProfileResponse? = null,
)

/**
 * Both an unknown type and a success that lacks its profile throw IllegalArgumentException, the
 * second through requireNotNull.
 */
internal fun SelnodexPurchaseResultResponse.asSelnodexPurchaseResult(): SelnodexPurchaseResult = when (type) {
    "success" -> SelnodexPurchaseResult.Success(requireNotNull(profile) { "success without a profile" }.asSelnodexProfile())
    "user_cancelled" -> SelnodexPurchaseResult.UserCanceled
    "pending" -> SelnodexPurchaseResult.Pending
    else -> throw IllegalArgumentException("Unknown purchase result type: $type")
}
