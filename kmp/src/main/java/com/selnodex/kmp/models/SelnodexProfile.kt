/*
 * Holds a user profile as the native side reports it: its ids and a map of access levels keyed by
 * level name, where each level carries its state, its product and its date strings.
 */
package com.selnodex.kmp.models

/**
 * An empty accessLevels map is allowed, and getValue on a missing key throws
 * NoSuchElementException.
 */
public data class SelnodexProfile(
    val profileId: String,
    val customerUserId: String?,
    val accessLevels: Map<String, AccessLevel>,
) {
    /** Dates are ISO 8601 strings, as the native side sends them. */
    public data class AccessLevel(
        val id: String,
        val isActive: Boolean,
        val vendorProductId: String,
        val offerId: String?,
        val store: String,
        val activatedAt: String,
        val startsAt: String?,
        val renewedAt: String?,
        val expiresAt: String?,
        val isLifetime: Boolean,
        val cancellationReason: String?,
        val isRefund: Boolean,
        val activeIntroductoryOfferType: String?,
        val activePromotionalOfferType: String?,
        val activePromotionalOfferId: String?,
        val willRenew: Boolean,
        val isInGracePeriod: Boolean,
        val unsubscribedAt: String?,
        val billingIssueDetectedAt: String?,
    )
}
