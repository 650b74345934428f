package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexProfile

/**
 * Arguments are passed by position, so their order must match the AccessLevel constructor exactly;
 * reordering either side silently swaps same-typed fields.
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
