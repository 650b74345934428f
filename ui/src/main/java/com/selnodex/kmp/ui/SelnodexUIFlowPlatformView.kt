/*
 * Hosts a native flow view inside Compose and forwards that view's events to caller-supplied
 * lambdas. The inputs that shape the view are folded into one remembered request value, and that
 * value keys a saveable view id. The id is used for three things: registering an event observer
 * with SelnodexUI, unregistering it on disposal, and rendering through the id-taking overload.
 * Each observer callback is relaunched on the composition's coroutine scope and reads the newest
 * lambda held in updated state.
 */
package com.selnodex.kmp.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.selnodex.kmp.SelnodexUI
import com.selnodex.kmp.SelnodexUIFlowsEventsObserver
import com.selnodex.kmp.internal.plugin.request.createFlowViewRequestJsonString
import com.selnodex.kmp.models.SelnodexCustomAsset
import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexFlow
import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexProductIdentifier
import com.selnodex.kmp.models.SelnodexProfile
import com.selnodex.kmp.models.SelnodexPurchaseParameters
import com.selnodex.kmp.models.SelnodexPurchaseResult
import com.selnodex.kmp.models.SelnodexUIAction
import com.selnodex.kmp.models.SelnodexUIFlowView
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

/**
 * Every callback defaults to a no-op, so callers only pass the events they handle. The listener
 * stays keyed to the view id, so swapping callbacks between recompositions never re-registers it.
 */
@Composable
public fun SelnodexUIFlowPlatformView(
    flow: SelnodexFlow,
    locale: String? = null,
    customLayoutId: String? = null,
    modifier: Modifier = Modifier,
    customTags: Map<String, String>? = null,
    customTimers: Map<String, LocalDateTime>? = null,
    customAssets: Map<String, SelnodexCustomAsset>? = null,
    productPurchaseParams: Map<SelnodexProductIdentifier, SelnodexPurchaseParameters>? = null,
    androidEnableSafeArea: Boolean = false,
    onDidAppear: (SelnodexUIFlowView) -> Unit = {},
    onDidDisappear: (SelnodexUIFlowView) -> Unit = {},
    onDidPerformAction: (SelnodexUIFlowView, SelnodexUIAction) -> Unit = { _, _ -> },
    onDidSelectProduct: (SelnodexUIFlowView, String) -> Unit = { _, _ -> },
    onDidStartPurchase: (SelnodexUIFlowView, SelnodexPaywallProduct) -> Unit = { _, _ -> },
    onDidFinishPurchase: (SelnodexUIFlowView, SelnodexPaywallProduct, SelnodexPurchaseResult) -> Unit = { _, _, _ -> },
    onDidFailPurchase: (SelnodexUIFlowView, SelnodexPaywallProduct, SelnodexError) -> Unit = { _, _, _ -> },
    onDidStartRestore: (SelnodexUIFlowView) -> Unit = {},
    onDidFinishRestore: (SelnodexUIFlowView, SelnodexProfile) -> Unit = { _, _ -> },
    onDidFailRestore: (SelnodexUIFlowView, SelnodexError) -> Unit = { _, _ -> },
    onDidReceiveError: (SelnodexUIFlowView, SelnodexError) -> Unit = { _, _ -> },
    onDidFailLoadingProducts: (SelnodexUIFlowView, SelnodexError) -> Unit = { _, _ -> },
    onDidFinishWebPaymentNavigation: (SelnodexUIFlowView, SelnodexPaywallProduct?, SelnodexError?) -> Unit = { _, _, _ -> },
    onDidReceiveAnalyticEvent: (SelnodexUIFlowView, String, String) -> Unit = { _, _, _ -> },
) {
    // This scope is cancelled when the composable leaves composition, so events that arrive after
    // that never reach the caller's lambdas.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on all eight inputs that feed the request. A change to any one of them rebuilds the
    // request, while a change to callbacks or modifier does not. Map keys compare by equality, so
    // a new but equal map does not trigger a rebuild.
    val setupArgs = remember(
        flow,
        locale,
        customLayoutId,
        customTags,
        customTimers,
        customAssets,
        productPurchaseParams,
        androidEnableSafeArea,
    ) {
        // The request takes the same eight values in the same order as the keys above. If a new
        // view setting is added in one place but not the other, the view id would not follow that
        // setting.
        createFlowViewRequestJsonString(
            flow,
            locale,
            customLayoutId,
            customTags,
            customTimers,
            customAssets,
            productPurchaseParams,
            androidEnableSafeArea,
        )
    }

    // A new native view id is created whenever the setup arguments change
    val viewId = rememberSaveable(setupArgs) { flow.createNativePlatformViewId() }

    // Each callback is wrapped in updated state so the observer, which is created once per view
    // id, always calls the lambda from the latest composition rather than the one captured at
    // registration.
    val currentOnDidAppear by rememberUpdatedState(onDidAppear)
    val currentOnDidDisappear by rememberUpdatedState(onDidDisappear)
    val currentOnDidPerformAction by rememberUpdatedState(onDidPerformAction)
    val currentOnDidSelectProduct by rememberUpdatedState(onDidSelectProduct)
    val currentOnDidStartPurchase by rememberUpdatedState(onDidStartPurchase)
    val currentOnDidFinishPurchase by rememberUpdatedState(onDidFinishPurchase)
    val currentOnDidFailPurchase by rememberUpdatedState(onDidFailPurchase)
    val currentOnDidStartRestore by rememberUpdatedState(onDidStartRestore)
    val currentOnDidFinishRestore by rememberUpdatedState(onDidFinishRestore)
    val currentOnDidFailRestore by rememberUpdatedState(onDidFailRestore)
    val currentOnDidReceiveError by rememberUpdatedState(onDidReceiveError)
    val currentOnDidFailLoadingProducts by rememberUpdatedState(onDidFailLoadingProducts)
    val currentOnDidFinishWebPaymentNavigation by rememberUpdatedState(onDidFinishWebPaymentNavigation)
    val currentOnDidReceiveAnalyticEvent by rememberUpdatedState(onDidReceiveAnalyticEvent)

    // Runs after composition and again only when viewId changes. The block does not suspend, so it
    // finishes right after registering; cleanup is left to the DisposableEffect below.
    LaunchedEffect(viewId) {
        // The observer is registered under viewId, which lets SelnodexUI route events for this
        // view to it and lets the same id remove it later.
        SelnodexUI.registerFlowEventsListener(
            object : SelnodexUIFlowsEventsObserver {
                override fun flowViewDidAppear(view: SelnodexUIFlowView) {
                    // Every callback below follows this pattern: it launches on the composition
                    // scope rather than calling the lambda directly. That moves the caller's code
                    // onto the composition's dispatcher and ties it to the composable's lifetime.
                    coroutineScope.launch { currentOnDidAppear(view) }
                }

                override fun flowViewDidDisappear(view: SelnodexUIFlowView) {
                    coroutineScope.launch { currentOnDidDisappear(view) }
                }

                override fun flowViewDidPerformAction(view: SelnodexUIFlowView, action: SelnodexUIAction) {
                    coroutineScope.launch { currentOnDidPerformAction(view, action) }
                }

                override fun flowViewDidSelectProduct(view: SelnodexUIFlowView, productId: String) {
                    coroutineScope.launch { currentOnDidSelectProduct(view, productId) }
                }

                override fun flowViewDidStartPurchase(view: SelnodexUIFlowView, product: SelnodexPaywallProduct) {
                    coroutineScope.launch { currentOnDidStartPurchase(view, product) }
                }

                override fun flowViewDidFinishPurchase(
                    view: SelnodexUIFlowView,
                    product: SelnodexPaywallProduct,
                    purchaseResult: SelnodexPurchaseResult,
                ) {
                    coroutineScope.launch { currentOnDidFinishPurchase(view, product, purchaseResult) }
                }

                override fun flowViewDidFailPurchase(
                    view: SelnodexUIFlowView,
                    product: SelnodexPaywallProduct,
                    error: SelnodexError,
                ) {
                    coroutineScope.launch { currentOnDidFailPurchase(view, product, error) }
                }

                override fun flowViewDidStartRestore(view: SelnodexUIFlowView) {
                    coroutineScope.launch { currentOnDidStartRestore(view) }
                }

                override fun flowViewDidFinishRestore(view: SelnodexUIFlowView, profile: SelnodexProfile) {
                    coroutineScope.launch { currentOnDidFinishRestore(view, profile) }
                }

                override fun flowViewDidFailRestore(view: SelnodexUIFlowView, error: SelnodexError) {
                    coroutineScope.launch { currentOnDidFailRestore(view, error) }
                }

                override fun flowViewDidReceiveError(view: SelnodexUIFlowView, error: SelnodexError) {
                    coroutineScope.launch { currentOnDidReceiveError(view, error) }
                }

                override fun flowViewDidFailLoadingProducts(view: SelnodexUIFlowView, error: SelnodexError) {
                    coroutineScope.launch { currentOnDidFailLoadingProducts(view, error) }
                }

                // Both product and error are nullable here and are forwarded as received, so the
                // caller must handle either being absent.
                override fun flowViewDidFinishWebPaymentNavigation(
                    view: SelnodexUIFlowView,
                    product: SelnodexPaywallProduct?,
                    error: SelnodexError?,
                ) {
                    coroutineScope.launch { currentOnDidFinishWebPaymentNavigation(view, product, error) }
                }

                // The name and payload arrive as plain strings and are passed on unparsed.
                override fun flowViewDidReceiveAnalyticEvent(
                    view: SelnodexUIFlowView,
                    name: String,
                    payload: String,
                ) {
                    coroutineScope.launch { currentOnDidReceiveAnalyticEvent(view, name, payload) }
                }
            },
            viewId,
        )
    }

    // Keyed on the same viewId as the registration. When the id changes or the composable leaves,
    // the observer for the old id is removed before the new effect registers one for the new id.
    DisposableEffect(viewId) {
        onDispose {
            // The captured viewId is the one this effect was created with, so only the observer
            // registered for that id is removed, never the current one.
            SelnodexUI.unregisterFlowEventsListener(viewId)
        }
    }

    // Delegates to the overload that takes a view id, passing the same id used for the listener so
    // the rendered view and its event routing stay matched. Modifier goes only here, not into the
    // request, so layout changes never produce a new id.
    SelnodexUIFlowPlatformView(
        flow,
        viewId,
        locale,
        customLayoutId,
        modifier,
        customTags,
        customTimers,
        customAssets,
        productPurchaseParams,
        androidEnableSafeArea,
    )
}
