/*
 * Describes one access level as decoded from JSON and maps it onto the public
 * SelnodexProfile.AccessLevel model. Dates stay as raw strings and are not parsed here.
 */
package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from the JSON and decode as null. The Boolean and
 * non-null String fields have no default, so decoding fails if any of them is absent.
 */
@Serializable
internal data class SelnodexAccessLevelResponse(
    @SerialName("id") val id: String,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("vendor_product_id") val vendorProductId: String,
    @SerialName("offer_id") val offerId: String? = null,
    @SerialName("store") val store: String,
    @SerialName("activated_at") val activatedAt: String,
    @SerialName("starts_at") val startsAt: String? = null,
    @SerialName("renewed_at") val renewedAt: String? = null,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("is_lifetime") val isLifetime: Boolean,
    @SerialName("cancellation_reason") val cancellationReason: String? = null,
    @SerialName("is_refund") val isRefund: Boolean,
    @SerialName("active_introductory_offer_type") val activeIntroductoryOfferType: String? = null,
    @SerialName("active_promotional_offer_type") val activePromotionalOfferType: String? = null,
    @SerialName("active_promotional_offer_id") val activePromotionalOfferId: String? = null,
    @SerialName("will_renew") val willRenew: Boolean,
    @SerialName("is_in_grace_period") val isInGracePeriod: Boolean,
    @SerialName("unsubscribed_at") val unsubscribedAt: String? = null,
    @SerialName("billing_issue_detected_at") val billingIssueDetectedAt: String? = null,
)

/**
 * Arguments are passed by position, so they must follow the AccessLevel constructor's parameter
 * order. Reordering neighbouring fields of the same type, such as the date strings, could silently
 * swap their values.
 */
internal fun SelnodexAccessLevelResponse.asSelnodexAccessLevel() = SelnodexProfile.AccessLevel(
    id, isActive, vendorProductId, offerId, store,
    activatedAt, startsAt, renewedAt, expiresAt,
    isLifetime,
    cancellationReason,
    isRefund,
    activeIntroductoryOfferType,
    activePromotionalOfferType,
    activePromotionalOfferId,
    willRenew,
    isInGracePeriod,
    unsubscribedAt, billingIssueDetectedAt
)
