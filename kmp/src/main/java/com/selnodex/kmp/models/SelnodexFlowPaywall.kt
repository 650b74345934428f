/*
 * Holds a paywall for one placement, keeping its product references internal and exposing them
 * only as product identifiers.
 */
package com.selnodex.kmp.models

public data class SelnodexFlowPaywall(
    val placement: SelnodexPlacement,
    val instanceIdentity: String,
    val name: String,
    val variationId: String,
    internal val products: List<SelnodexPaywallProductReference> = emptyList(),
    internal val webPurchaseUrl: String? = null,
) {
    /**
     * Builds a new list on every read, copying each reference's vendor, base plan and selnodex
     * ids; empty when no products were supplied.
     */
    val productIdentifiers: List<SelnodexProductIdentifier>
        get() = products.map { product ->
            SelnodexProductIdentifier(
                vendorProductId = product.vendorId,
                basePlanId = product.basePlanId,
                selnodexProductId = product.selnodexProductId,
            )
        }
}
