/*
 * Mirrors a flow paywall in the snake_case JSON shared with the native side and converts it both
 * ways with SelnodexFlowPaywall. The two mappers match field for field: paywallId pairs with
 * instanceIdentity, paywallName with name, and the placement and each product reference go through
 * their own conversions.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexFlowPaywall
import com.selnodex.kmp.models.SelnodexPaywallProductReference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If products is missing it decodes to an empty list, and a missing web_purchase_url decodes to
 * null. The other fields have no default, so JSON without them fails to decode.
 */
@Serializable
internal data class SelnodexFlowPaywallRequestResponse(
    @SerialName("placement") val placement: SelnodexPlacementRequestResponse,
    @SerialName("paywall_id") val paywallId: String,
    @SerialName("paywall_name") val paywallName: String,
    @SerialName("variation_id") val variationId: String,
    @SerialName("products") val products: List<ProductReference> = emptyList(),
    @SerialName("web_purchase_url") val webPurchaseUrl: String? = null,
) {
    @Serializable
    data class ProductReference(
        @SerialName("vendor_product_id") val vendorId: String,
        @SerialName("base_plan_id") val basePlanId: String? = null,
        @SerialName("selnodex_product_id") val selnodexProductId: String,
    )
}

/**
 * The placement is converted by its own mapper, and product references are rebuilt one for one in
 * list order.
 */
internal fun SelnodexFlowPaywallRequestResponse.asSelnodexFlowPaywall() = SelnodexFlowPaywall(
    placement = placement.asSelnodexPlacement(),
    instanceIdentity = paywallId,
    name = paywallName,
    variationId = variationId,
    products = products.map { SelnodexPaywallProductReference(it.vendorId, it.basePlanId, it.selnodexProductId) },
    webPurchaseUrl = webPurchaseUrl,
)

internal fun SelnodexFlowPaywall.asSelnodexFlowPaywallRequest() = SelnodexFlowPaywallRequestResponse(
    placement = placement.asSelnodexPlacementRequestResponse(),
    paywallId = instanceIdentity,
    paywallName = name,
    variationId = variationId,
    products = products.map {
        // The arguments are positional, and vendorId and selnodexProductId are both Strings, so
        // reordering ProductReference's fields would swap them without a compile error.
        SelnodexFlowPaywallRequestResponse.ProductReference(it.vendorId, it.basePlanId, it.selnodexProductId)
    },
    webPurchaseUrl = webPurchaseUrl,
)
