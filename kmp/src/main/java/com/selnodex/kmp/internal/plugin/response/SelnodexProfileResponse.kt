/*
 * Decodes a profile and converts it to SelnodexProfile, keeping the access-level map's keys and
 * converting each value with its own mapper.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing access_levels decodes to an empty map, so the profile then has no access levels rather
 * than a null map.
 */
@Serializable
internal data class SelnodexProfileResponse(
    @SerialName("profile_id") val profileId: String,
    @SerialName("customer_user_id") val customerUserId: String? = null,
    @SerialName("access_levels") val accessLevels: Map<String, SelnodexAccessLevelResponse> = emptyMap(),
)

internal fun SelnodexProfileResponse.asSelnodexProfile() = SelnodexProfile(
    profileId = profileId,
    customerUserId = customerUserId,
    accessLevels = accessLevels.mapValues { it.value.asSelnodexAccessLevel() },
)
