/*
 * Declares the callbacks through which a flow view's events reach the app. All bodies are empty,
 * so an app overrides only the events it needs, as ExampleActivity does with three of them. For
 * each view id, SelnodexUIImpl.flowObservers yields the general observer before the observer
 * registered for that view.
 */
package com.selnodex.kmp

import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexProfile
import com.selnodex.kmp.models.SelnodexPurchaseResult
import com.selnodex.kmp.models.SelnodexUIAction
import com.selnodex.kmp.models.SelnodexUIFlowView

/** The events of flow views; each callback does nothing unless overridden. */
public interface SelnodexUIFlowsEventsObserver {
    public fun flowViewDidAppear(view: SelnodexUIFlowView) {}
    public fun flowViewDidDisappear(view: SelnodexUIFlowView) {}
    /**
     * action carries what the user did, such as the close action that ExampleHost sends.
     */
    public fun flowViewDidPerformAction(view: SelnodexUIFlowView, action: SelnodexUIAction) {}
    public fun flowViewDidSelectProduct(view: SelnodexUIFlowView, productId: String) {}
    public fun flowViewDidStartPurchase(view: SelnodexUIFlowView, product: SelnodexPaywallProduct) {}
    public fun flowViewDidFinishPurchase(
        view: SelnodexUIFlowView,
        product: SelnodexPaywallProduct,
        purchaseResult: SelnodexPurchaseResult,
    ) {}
    /**
     * Reports a failed purchase of product, with the error that caused it.
     */
    public fun flowViewDidFailPurchase(view: SelnodexUIFlowView, product: SelnodexPaywallProduct, error: SelnodexError) {}
    public fun flowViewDidStartRestore(view: SelnodexUIFlowView) {}
    public fun flowViewDidFinishRestore(view: SelnodexUIFlowView, profile: SelnodexProfile) {}
    public fun flowViewDidFailRestore(view: SelnodexUIFlowView, error: SelnodexError) {}
    public fun flowViewDidReceiveError(view: SelnodexUIFlowView, error: SelnodexError) {}
    public fun flowViewDidFailLoadingProducts(view: SelnodexUIFlowView, error: SelnodexError) {}
    /**
     * Both product and error are nullable, so an override has to handle either one being absent.
     */
    public fun flowViewDidFinishWebPaymentNavigation(
        view: SelnodexUIFlowView,
        product: SelnodexPaywallProduct?,
        error: SelnodexError?,
    ) {}
    /**
     * payload comes as a String, not as a decoded object.
     */
    public fun flowViewDidReceiveAnalyticEvent(view: SelnodexUIFlowView, name: String, payload: String) {}
}
