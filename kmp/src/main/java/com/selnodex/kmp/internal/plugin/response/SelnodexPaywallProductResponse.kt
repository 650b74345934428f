/*
 * Decodes a paywall product from native JSON and converts it into the public models. The product
 * holds a price, may hold a subscription, and that subscription may hold an offer identifier. Each
 * level has its own mapper, and asSelnodexPaywallProduct calls them from the top down, skipping
 * any null subscription. The promoted product response reuses the price and subscription types and
 * their mappers.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.internal.plugin.request.SelnodexSubscriptionOfferIdentifierRequestResponse
import com.selnodex.kmp.internal.plugin.request.asSelnodexSubscriptionOfferIdentifier
import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexPrice
import com.selnodex.kmp.models.SelnodexProductSubscription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing optional fields decode to null. Missing ids, titles, descriptions or price make decoding
 * fail.
 */
@Serializable
internal data class SelnodexPaywallProductResponse(
    @SerialName("vendor_product_id") val vendorProductId: String,
    @SerialName("selnodex_product_id") val selnodexProductId: String,
    @SerialName("paywall_variation_id") val paywallVariationId: String,
    @SerialName("localized_title") val localizedTitle: String,
    @SerialName("localized_description") val localizedDescription: String,
    @SerialName("region_code") val regionCode: String? = null,
    @SerialName("price") val price: SelnodexPriceResponse,
    @SerialName("subscription") val subscription: SelnodexProductSubscriptionResponse? = null,
    @SerialName("payload_data") val payloadData: String? = null,
)

/**
 * amount is a Double, so a price such as 0.1 holds the nearest binary value rather than an exact
 * decimal. Both currency_code and localized_string may be absent.
 */
@Serializable
internal data class SelnodexPriceResponse(
    @SerialName("amount") val amount: Double,
    @SerialName("currency_code") val currencyCode: String? = null,
    @SerialName("localized_string") val localizedString: String? = null,
)

/**
 * period stays the native string, and nothing here parses it.
 */
@Serializable
internal data class SelnodexProductSubscriptionResponse(
    @SerialName("period") val period: String,
    @SerialName("localized_period") val localizedPeriod: String? = null,
    @SerialName("offer_identifier") val offerIdentifier: SelnodexSubscriptionOfferIdentifierRequestResponse? = null,
)

/**
 * Copies the scalar fields directly and sends price and the optional subscription through their
 * own mappers.
 */
internal fun SelnodexPaywallProductResponse.asSelnodexPaywallProduct() = SelnodexPaywallProduct(
    vendorProductId = vendorProductId,
    selnodexProductId = selnodexProductId,
    paywallVariationId = paywallVariationId,
    localizedTitle = localizedTitle,
    localizedDescription = localizedDescription,
    regionCode = regionCode,
    price = price.asSelnodexPrice(),
    subscription = subscription?.asSelnodexProductSubscription(),
    payloadData = payloadData,
)

/**
 * The arguments are positional: amount, then currency code, then localized string.
 */
internal fun SelnodexPriceResponse.asSelnodexPrice() = SelnodexPrice(amount, currencyCode, localizedString)

/**
 * A missing offer identifier stays null. Otherwise it is copied through its own mapper.
 */
internal fun SelnodexProductSubscriptionResponse.asSelnodexProductSubscription() = SelnodexProductSubscription(
    period = period,
    localizedPeriod = localizedPeriod,
    offerIdentifier = offerIdentifier?.asSelnodexSubscriptionOfferIdentifier(),
)
