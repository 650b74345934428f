/*
 * Mirrors a placement in native JSON and converts it both ways with SelnodexPlacement. The only
 * renamed field is developerId, which is the model's id.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexPlacement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so JSON missing any of the four fails to decode.
 */
@Serializable
internal data class SelnodexPlacementRequestResponse(
    @SerialName("developer_id") val developerId: String,
    @SerialName("ab_test_name") val abTestName: String,
    @SerialName("audience_name") val audienceName: String,
    @SerialName("revision") val revision: Int,
)

internal fun SelnodexPlacementRequestResponse.asSelnodexPlacement() = SelnodexPlacement(
    id = developerId,
    abTestName = abTestName,
    audienceName = audienceName,
    revision = revision,
)

internal fun SelnodexPlacement.asSelnodexPlacementRequestResponse() = SelnodexPlacementRequestResponse(
    developerId = id,
    abTestName = abTestName,
    audienceName = audienceName,
    revision = revision,
)
