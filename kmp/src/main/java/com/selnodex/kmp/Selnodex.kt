/*
 * Serves as the single public entry point to the SDK. Each suspending call passes its arguments
 * unchanged to one shared SelnodexImpl and returns that call's Result. setLogLevel and the two
 * listener setters act without waiting. Both impls are built from the same plugin when the object
 * is first used, and the UI side reaches its impl through this object. Any SelnodexUI use
 * therefore creates the core side as well.
 */
package com.selnodex.kmp

import com.selnodex.kmp.internal.SelnodexImpl
import com.selnodex.kmp.internal.SelnodexUIImpl
import com.selnodex.kmp.internal.plugin.SelnodexPlugin
import com.selnodex.kmp.models.SelnodexFlow
import com.selnodex.kmp.models.SelnodexFlowPaywall
import com.selnodex.kmp.models.SelnodexLogLevel
import com.selnodex.kmp.models.SelnodexOnboarding
import com.selnodex.kmp.models.SelnodexPaywallFetchPolicy
import com.selnodex.kmp.models.SelnodexProfile
import com.selnodex.kmp.models.SelnodexProfileParameters

/** The SDK's calls. Each returns its result, or a failure holding a SelnodexError. */
public object Selnodex {
    /**
     * Created on first access to the object; its init begins collecting the plugin's events for
     * promoted purchases and installation details.
     */
    internal val impl = SelnodexImpl(SelnodexPlugin())

    // Made with the plugin, so that the UI side hears every event from the start.
    internal val uiImpl = SelnodexUIImpl(impl.plugin)

    public suspend fun activate(apiKey: String): Result<Unit> = impl.activate(apiKey)

    /**
     * A null fetchPolicy stays null in the request that is sent.
     */
    public suspend fun getFlowForDefaultAudience(
        placementId: String,
        fetchPolicy: SelnodexPaywallFetchPolicy? = null,
    ): Result<SelnodexFlow> = impl.getFlowForDefaultAudience(placementId, fetchPolicy)

    public suspend fun getOnboardingForBuilder(configUrl: String): Result<SelnodexOnboarding> =
        impl.getOnboardingForBuilder(configUrl)

    public suspend fun restorePurchases(): Result<SelnodexProfile> = impl.restorePurchases()

    public suspend fun createWebPaywallUrl(paywall: SelnodexFlowPaywall): Result<String> =
        impl.createWebPaywallUrl(paywall)

    public suspend fun presentCodeRedemptionSheet(): Result<Unit> = impl.presentCodeRedemptionSheet()

    /**
     * A null variationId is passed on as null.
     */
    public suspend fun reportTransaction(transactionId: String, variationId: String? = null): Result<Unit> =
        impl.reportTransaction(transactionId, variationId)

    public suspend fun setFallback(assetId: String): Result<Unit> = impl.setFallback(assetId)

    public suspend fun setIntegrationIdentifier(key: String, value: String): Result<Unit> =
        impl.setIntegrationIdentifier(key, value)

    /**
     * Does not suspend: the request is sent and the reply is only logged, so there is no Result to
     * return.
     */
    public fun setLogLevel(level: SelnodexLogLevel): Unit = impl.setLogLevel(level)

    public suspend fun updateCollectingRefundDataConsent(consent: Boolean): Result<Unit> =
        impl.updateCollectingRefundDataConsent(consent)

    public suspend fun updateExternalAttribution(attribution: String, provider: String): Result<Unit> =
        impl.updateExternalAttribution(attribution, provider)

    public suspend fun updateProfile(params: SelnodexProfileParameters): Result<Unit> = impl.updateProfile(params)

    /**
     * Passing null removes the listener. A promoted purchase that arrives while no listener is set
     * is dropped, not kept for later.
     */
    public fun setOnPromotedPurchaseListener(listener: OnPromotedPurchaseListener?) {
        impl.onPromotedPurchaseListener = listener
    }

    /**
     * Passing null removes the listener; installation-details events that arrive while none is set
     * are ignored.
     */
    public fun setOnInstallationDetailsListener(listener: OnInstallationDetailsListener?) {
        impl.onInstallationDetailsListener = listener
    }
}
