/*
 * Decodes a promoted product and converts it to SelnodexPromotedProduct, reusing the price and
 * subscription response types and mappers from the paywall product file.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexPromotedProduct
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the paywall product, this shape has no product or variation ids. is_family_shareable
 * defaults to false when absent, and the other optional fields default to null.
 */
@Serializable
internal data class SelnodexPromotedProductResponse(
    @SerialName("vendor_product_id") val vendorProductId: String,
    @SerialName("localized_description") val localizedDescription: String,
    @SerialName("localized_title") val localizedTitle: String,
    @SerialName("is_family_shareable") val isFamilyShareable: Boolean = false,
    @SerialName("region_code") val regionCode: String? = null,
    @SerialName("price") val price: SelnodexPriceResponse,
    @SerialName("subscription") val subscription: SelnodexProductSubscriptionResponse? = null,
    @SerialName("payload_data") val payloadData: String? = null,
)

/**
 * Price is always converted, while subscription stays null when absent.
 */
internal fun SelnodexPromotedProductResponse.asSelnodexPromotedProduct() = SelnodexPromotedProduct(
    vendorProductId = vendorProductId,
    localizedDescription = localizedDescription,
    localizedTitle = localizedTitle,
    isFamilyShareable = isFamilyShareable,
    regionCode = regionCode,
    price = price.asSelnodexPrice(),
    subscription = subscription?.asSelnodexProductSubscription(),
    payloadData = payloadData,
)
