/*
 * Converts flows between the serialized shape used by the plugin and the SelnodexFlow model. The
 * data class fixes the snake_case JSON keys through SerialName. asSelnodexFlow turns a decoded
 * instance into the model, and asSelnodexFlowRequest builds the serialized shape back from a
 * model. Both mappers pass nested placement, remote config and paywall values to their own
 * converters and copy the remaining fields unchanged.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallRemoteConfig
import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallRemoteConfigResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexPaywallRemoteConfigResponse
import com.selnodex.kmp.models.SelnodexFlow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four nullable fields default to null, so decoding accepts input that leaves them out;
 * placement, flow_id, flow_name, variation_id, variations and response_created_at have no default
 * and must be present.
 */
@Serializable
internal data class SelnodexFlowRequestResponse(
    @SerialName("placement") val placement: SelnodexPlacementRequestResponse,
    @SerialName("flow_id") val flowId: String,
    @SerialName("flow_name") val flowName: String,
    @SerialName("variation_id") val variationId: String,
    @SerialName("remote_configs") val remoteConfigs: List<SelnodexPaywallRemoteConfigResponse>? = null,
    @SerialName("flow_version_id") val flowVersionId: String? = null,
    @SerialName("variations") val variations: List<SelnodexFlowPaywallRequestResponse>,
    @SerialName("layouts_configuration") val layoutsConfiguration: String? = null,
    @SerialName("payload_data") val payloadData: String? = null,
    @SerialName("response_created_at") val responseCreatedAt: Long,
)

/**
 * A null remote-config list becomes an empty one here, and asSelnodexFlowRequest turns an empty list
 * back into null, so null survives the round trip.
 */
internal fun SelnodexFlowRequestResponse.asSelnodexFlow() = SelnodexFlow(
    placement = placement.asSelnodexPlacement(),
    instanceIdentity = flowId,
    name = flowName,
    variationId = variationId,
    remoteConfigs = remoteConfigs?.map { it.asSelnodexPaywallRemoteConfig() }.orEmpty(),
    flowVersionId = flowVersionId,
    paywalls = variations.map { it.asSelnodexFlowPaywall() },
    layoutsConfiguration = layoutsConfiguration,
    payloadData = payloadData,
    responseCreatedAt = responseCreatedAt,
)

/**
 * Inverse of asSelnodexFlow: instanceIdentity maps back to flowId, name to flowName and paywalls to
 * variations.
 */
internal fun SelnodexFlow.asSelnodexFlowRequest(): SelnodexFlowRequestResponse {
    // An empty list of remote configs is sent as null
    val mappedRemoteConfigs = remoteConfigs
        .map { it.asSelnodexPaywallRemoteConfigResponse() }
        .takeIf { it.isNotEmpty() }

    // The map calls keep list order, so a flow with paywalls A and B and no remote configs gives
    // variations in the order A, B and a null remoteConfigs.
    return SelnodexFlowRequestResponse(
        placement = placement.asSelnodexPlacementRequestResponse(),
        flowId = instanceIdentity,
        flowName = name,
        variationId = variationId,
        remoteConfigs = mappedRemoteConfigs,
        flowVersionId = flowVersionId,
        variations = paywalls.map { it.asSelnodexFlowPaywallRequest() },
        layoutsConfiguration = layoutsConfiguration,
        payloadData = payloadData,
        responseCreatedAt = responseCreatedAt,
    )
}
