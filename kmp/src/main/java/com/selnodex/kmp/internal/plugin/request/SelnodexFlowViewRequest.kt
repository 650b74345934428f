/*
 * Builds the JSON string for one flow view. createFlowViewRequestJsonString converts each public
 * argument into its wire type and encodes the result with the shared jsonInstance. Optional maps
 * and the parameter map stay null when their argument is null, instead of becoming empty. Timers
 * become the toString text of each LocalDateTime. The product parameter map is flattened into a
 * list of entries because its keys are objects rather than strings. Each entry pairs a
 * ProductReference, filled from the identifier's vendorProductId, basePlanId and selnodexProductId
 * in that order, with the converted purchase parameters.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexCustomAsset
import com.selnodex.kmp.models.SelnodexFlow
import com.selnodex.kmp.models.SelnodexProductIdentifier
import com.selnodex.kmp.models.SelnodexPurchaseParameters
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What the native view manager needs to set up one flow view. */
@Serializable
internal data class SelnodexFlowViewRequest(
    @SerialName("flow") val flow: SelnodexFlowRequestResponse,
    @SerialName("locale") val locale: String? = null,
    @SerialName("custom_layout_id") val customLayoutId: String? = null,
    @SerialName("custom_tags") val customTags: Map<String, String>? = null,
    @SerialName("custom_timers") val customTimers: Map<String, String>? = null,
    @SerialName("custom_assets") val customAssets: Map<String, CustomAsset>? = null,
    @SerialName("product_purchase_parameters") val productPurchaseParameters: List<ProductPurchaseParameters>? = null,
    @SerialName("android_enable_safe_area") val androidEnableSafeArea: Boolean = false,
) {
    /**
     * Keeps only the type and value strings, copied unchanged from each public custom asset. The
     * map key stays the asset's id.
     */
    @Serializable
    data class CustomAsset(
        @SerialName("type") val type: String,
        @SerialName("value") val value: String,
    )

    /**
     * One entry of the flattened product parameter map. The order of the list follows the
     * iteration order of the public map.
     */
    @Serializable
    data class ProductPurchaseParameters(
        @SerialName("product_id") val productId: SelnodexFlowPaywallRequestResponse.ProductReference,
        @SerialName("parameters") val parameters: SelnodexPurchaseParametersRequest,
    )
}

/** Timers travel as ISO 8601 local date-times. */
internal fun createFlowViewRequestJsonString(
    flow: SelnodexFlow,
    locale: String?,
    customLayoutId: String?,
    customTags: Map<String, String>?,
    customTimers: Map<String, LocalDateTime>?,
    customAssets: Map<String, SelnodexCustomAsset>?,
    productPurchaseParams: Map<SelnodexProductIdentifier, SelnodexPurchaseParameters>?,
    androidEnableSafeArea: Boolean,
): String = jsonInstance.encodeToString(
    SelnodexFlowViewRequest(
        flow = flow.asSelnodexFlowRequest(),
        locale = locale,
        customLayoutId = customLayoutId,
        customTags = customTags,
        customTimers = customTimers?.mapValues { it.value.toString() },
        customAssets = customAssets?.mapValues { SelnodexFlowViewRequest.CustomAsset(it.value.type, it.value.value) },
        productPurchaseParameters = productPurchaseParams?.map { (product, params) ->
            SelnodexFlowViewRequest.ProductPurchaseParameters(
                SelnodexFlowPaywallRequestResponse.ProductReference(
                    product.vendorProductId,
                    product.basePlanId,
                    product.selnodexProductId,
                ),
                params.asSelnodexPurchaseParametersRequest(),
            )
        },
        androidEnableSafeArea = androidEnableSafeArea,
    )
)
