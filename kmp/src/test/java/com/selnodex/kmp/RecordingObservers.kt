/*
 * Test helpers that deliver native-style events and record observer callbacks. sendNativeEvent
 * pushes an event through the stub bridge's sendEvent and then drains Robolectric's main looper,
 * so any delivery posted to the main thread has run before a test asserts. Recording keeps every
 * callback as a list of its name followed by its arguments, and fails a callback that runs off the
 * main thread. The two observers implement the flow and onboarding interfaces only by recording.
 * Errors are recorded as their codes, so tests compare plain enum values.
 */
package com.selnodex.kmp

import android.os.Looper
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexOnboardingsAnalyticsEvent
import com.selnodex.kmp.models.SelnodexOnboardingsStateUpdatedParams
import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexProfile
import com.selnodex.kmp.models.SelnodexPurchaseResult
import com.selnodex.kmp.models.SelnodexUIAction
import com.selnodex.kmp.models.SelnodexUIFlowView
import com.selnodex.kmp.models.SelnodexUIOnboardingMeta
import com.selnodex.kmp.models.SelnodexUIOnboardingView
import org.robolectric.Shadows.shadowOf

/** Sends an event as the native side would and runs the main looper until it is delivered. */
fun sendNativeEvent(event: String, json: String?) {
    // The bridge calls its listener at once; whatever that listener posts to the main looper runs
    // only at the idle below.
    CrossplatformBridge.sendEvent(event, json)
    // idle() runs the tasks already due on the paused main looper; without it the recorded calls
    // could still be empty when asserted.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Each callback is recorded as its name and arguments, with the thread it ran on checked. */
open class Recording {
    /**
     * JUnit makes a new test-class instance per test, so each test starts with empty lists. The
     * first item of each entry is the callback's name.
     */
    val calls = mutableListOf<List<Any?>>()

    protected fun record(vararg call: Any?) {
        // A callback delivered off the main thread throws IllegalStateException here instead of
        // being recorded.
        check(Looper.myLooper() == Looper.getMainLooper()) { "observer called off the main thread" }
        // The vararg array becomes a List, so entries compare by value with the lists the tests
        // build.
        calls += call.toList()
    }
}

class RecordingFlowsObserver : Recording(), SelnodexUIFlowsEventsObserver {
    override fun flowViewDidAppear(view: SelnodexUIFlowView) = record("appear", view)
    override fun flowViewDidDisappear(view: SelnodexUIFlowView) = record("disappear", view)
    override fun flowViewDidPerformAction(view: SelnodexUIFlowView, action: SelnodexUIAction) = record("action", view, action)
    override fun flowViewDidSelectProduct(view: SelnodexUIFlowView, productId: String) = record("select", view, productId)
    override fun flowViewDidStartPurchase(view: SelnodexUIFlowView, product: SelnodexPaywallProduct) =
        record("startPurchase", view, product)
    override fun flowViewDidFinishPurchase(view: SelnodexUIFlowView, product: SelnodexPaywallProduct, purchaseResult: SelnodexPurchaseResult) =
        record("finishPurchase", view, product, purchaseResult)
    override fun flowViewDidFailPurchase(view: SelnodexUIFlowView, product: SelnodexPaywallProduct, error: SelnodexError) =
        record("failPurchase", view, product, error.code)
    override fun flowViewDidStartRestore(view: SelnodexUIFlowView) = record("startRestore", view)
    override fun flowViewDidFinishRestore(view: SelnodexUIFlowView, profile: SelnodexProfile) = record("finishRestore", view, profile)
    override fun flowViewDidFailRestore(view: SelnodexUIFlowView, error: SelnodexError) = record("failRestore", view, error.code)
    override fun flowViewDidReceiveError(view: SelnodexUIFlowView, error: SelnodexError) = record("error", view, error.code)
    override fun flowViewDidFailLoadingProducts(view: SelnodexUIFlowView, error: SelnodexError) =
        record("failLoadingProducts", view, error.code)
    override fun flowViewDidFinishWebPaymentNavigation(view: SelnodexUIFlowView, product: SelnodexPaywallProduct?, error: SelnodexError?) =
        record("webPayment", view, product?.vendorProductId, error?.code)
    override fun flowViewDidReceiveAnalyticEvent(view: SelnodexUIFlowView, name: String, payload: String) =
        record("analytic", view, name, payload)
}

/**
 * Only finishLoading records meta, so the other onboarding callbacks can be checked without it.
 */
class RecordingOnboardingsObserver : Recording(), SelnodexUIOnboardingsEventsObserver {
    override fun onboardingViewDidFinishLoading(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta) =
        record("finishLoading", view, meta)
    override fun onboardingViewDidFailWithError(view: SelnodexUIOnboardingView, error: SelnodexError) =
        record("fail", view, error.code)
    override fun onboardingViewOnAnalyticsEvent(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, event: SelnodexOnboardingsAnalyticsEvent) =
        record("analytics", view, event)
    override fun onboardingViewOnCloseAction(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, actionId: String) =
        record("close", view, actionId)
    override fun onboardingViewOnCustomAction(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, actionId: String) =
        record("custom", view, actionId)
    override fun onboardingViewOnPaywallAction(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, actionId: String) =
        record("paywall", view, actionId)
    override fun onboardingViewOnStateUpdatedAction(
        view: SelnodexUIOnboardingView,
        meta: SelnodexUIOnboardingMeta,
        elementId: String,
        params: SelnodexOnboardingsStateUpdatedParams,
    ) = record("state", elementId, params)
}
