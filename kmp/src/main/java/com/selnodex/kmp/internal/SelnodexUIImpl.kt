/*
 * Holds the UI-side state and routes native UI events. Its init collects the plugin's event stream
 * on the main thread through SelnodexUIImplEventCollector. onNewEventReceived picks the decoder
 * for each event type, and most decoders are passed this instance. Observers are kept in
 * concurrent maps keyed by view id, plus one general observer of each kind. SelnodexUI sets all of
 * them, and observer-mode answers go back to the native side by event id.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.SelnodexUIFlowsEventsObserver
import com.selnodex.kmp.SelnodexUIObserverModeResolver
import com.selnodex.kmp.SelnodexUIOnboardingsEventsObserver
import com.selnodex.kmp.SelnodexUISystemRequestsHandler
import com.selnodex.kmp.internal.plugin.SelnodexPlugin
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginEvent
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.request.SelnodexObserverModeCallbackRequest
import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewObserverDidInitiatePurchaseResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewObserverDidInitiateRestoreResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexAskPermissionRequest
import com.selnodex.kmp.models.SelnodexUIScreenAppearance
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The UI side's state: the observers of flow and onboarding views, the observer-mode resolver and
 * the system-requests handler. Every native event reaches its decoder through onNewEventReceived.
 */
internal class SelnodexUIImpl(internal val plugin: SelnodexPlugin) {
    /**
     * The scope below uses this dispatcher, so its coroutines run on the main thread.
     */
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * Not private, so code outside the class can launch in it; SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    val appMainScope = CoroutineScope(SupervisorJob() + mainDispatcher)

    /**
     * Volatile because it is set through SelnodexUI on the caller's thread and read when events
     * arrive; null means no general flow observer.
     */
    @Volatile
    var flowsEventsObserver: SelnodexUIFlowsEventsObserver? = null
    /**
     * A concurrent map because views register and unregister while events are being dispatched;
     * registering an id again replaces its observer.
     */
    private val nativeFlowViewsEventObserver = ConcurrentHashMap<String, SelnodexUIFlowsEventsObserver>()

    /**
     * Never null, because SelnodexUI.setOnboardingsEventsObserver replaces null with an empty
     * observer, so readers need no check.
     */
    @Volatile
    var onboardingsEventObserver: SelnodexUIOnboardingsEventsObserver = object : SelnodexUIOnboardingsEventsObserver {}
    /**
     * Visible inside the module because SelnodexUI writes to it directly rather than through
     * register methods.
     */
    val nativeOnboardingViewsEventObserver = ConcurrentHashMap<String, SelnodexUIOnboardingsEventsObserver>()

    @Volatile
    var observerModeResolver: SelnodexUIObserverModeResolver? = null

    @Volatile
    var systemRequestsHandler: SelnodexUISystemRequestsHandler? = null

    init {
        // Undispatched, so the events flow is subscribed before the first native event can come.
        appMainScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Unlike the core collector, this try wraps the whole collect: any exception other
            // than cancellation is logged and collecting stops.
            try {
                plugin.events.collect(SelnodexUIImplEventCollector(this@SelnodexUIImpl))
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logListenerError(e)
            }
        }
    }

    /** The general flows observer first, then the one registered for this view id. */
    fun flowObservers(viewId: String): List<SelnodexUIFlowsEventsObserver> =
        listOfNotNull(flowsEventsObserver, nativeFlowViewsEventObserver[viewId])

    /**
     * Replaces any observer already registered for this view id.
     */
    fun registerFlowEventsListener(observer: SelnodexUIFlowsEventsObserver, viewId: String) {
        nativeFlowViewsEventObserver[viewId] = observer
    }

    /**
     * Removing an id that is not registered does nothing.
     */
    fun unregisterFlowEventsListener(viewId: String) {
        nativeFlowViewsEventObserver.remove(viewId)
    }

    fun requestAppReview() {
        // The reply is only logged; nothing waits for it.
        plugin.execute(SelnodexPluginMethod.REQUEST_APP_REVIEW, "{}") { logger.log("requestAppReview result: $it") }
    }

    /**
     * eventId ties the answer to the native event that started the observer-mode purchase or
     * restore.
     */
    fun sendObserverModeCallback(eventId: String, callback: String) {
        val request = jsonInstance.encodeToString(SelnodexObserverModeCallbackRequest(eventId, callback))
        plugin.execute(SelnodexPluginMethod.OBSERVER_MODE_CALLBACK, request) {
            logger.log("observer mode $callback result: $it")
        }
    }

    /**
     * Suspends while the chosen decoder runs, so the collector handles events one after another,
     * in order.
     */
    suspend fun onNewEventReceived(event: SelnodexPluginEvent, json: String?) {
        when (event) {
            SelnodexPluginEvent.FLOW_VIEW_DID_APPEAR -> handleFlowViewDidAppear(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_DID_DISAPPEAR -> handleFlowViewDidDisappearEvent(json)
            // Carries user actions, such as the close action that ExampleHost sends.
            SelnodexPluginEvent.FLOW_VIEW_DID_PERFORM_ACTION -> decodeUserActionEvent(json)
            SelnodexPluginEvent.FLOW_VIEW_DID_SELECT_PRODUCT -> handleFlowViewDidSelectProductEvent(json)
            SelnodexPluginEvent.FLOW_VIEW_DID_START_PURCHASE -> handleWillPurchaseEvent(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_DID_FINISH_PURCHASE -> handleDidPurchaseEvent(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_DID_FAIL_PURCHASE -> FailPurchaseEventDecoder(json, this, this)()
            SelnodexPluginEvent.FLOW_VIEW_DID_START_RESTORE -> WillRestoreEventDecoder(json, this, this)()
            SelnodexPluginEvent.FLOW_VIEW_DID_FINISH_RESTORE -> DidRestoreEventDecoder(json, this, this)()
            SelnodexPluginEvent.FLOW_VIEW_DID_FAIL_RESTORE -> decodeRestoreFailureEvent(json)
            SelnodexPluginEvent.FLOW_VIEW_DID_RECEIVE_ERROR -> FlowViewEventDidReceiveErrorDecoder(json, this).execute()
            SelnodexPluginEvent.FLOW_VIEW_DID_FAIL_LOADING_PRODUCTS ->
                FlowViewEventDidFailLoadingProductsDecoder(json, this).execute()
            SelnodexPluginEvent.FLOW_VIEW_DID_FINISH_WEB_PAYMENT_NAVIGATION ->
                FlowViewEventDidFinishWebPaymentNavigationDecoder(json, this).execute()
            SelnodexPluginEvent.FLOW_VIEW_DID_RECEIVE_ANALYTIC_EVENT -> decodeAnalyticEventResponse(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_DID_ASK_PERMISSION -> handleAskPermissionEvent(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_DID_CHANGE_SCREEN_APPEARANCE -> handleAppearOrDisappearEvent(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_OBSERVER_DID_INITIATE_PURCHASE -> decodeInitiatePurchaseResponse(json, this, this)
            SelnodexPluginEvent.FLOW_VIEW_OBSERVER_DID_INITIATE_RESTORE -> decodeInitiateRestoreResponse(json, this, this)
            SelnodexPluginEvent.ONBOARDING_DID_FINISH_LOADING -> handleOnboardingViewDidFinishLoading(json, this, this)
            SelnodexPluginEvent.ONBOARDING_DID_FAIL_WITH_ERROR -> decodeDidFailWithErrorEvent(json)
            SelnodexPluginEvent.ONBOARDING_ON_ANALYTICS_ACTION -> decodeOnAnalyticsActionEvent(json)
            SelnodexPluginEvent.ONBOARDING_ON_CLOSE_ACTION -> decodeOnCloseActionEvent(json)
            SelnodexPluginEvent.ONBOARDING_ON_CUSTOM_ACTION -> OnCustomActionDecoder(json, this, this).decodeAndDispatch()
            SelnodexPluginEvent.ONBOARDING_ON_PAYWALL_ACTION -> OnPaywallActionDecoder(json, this, this).decodeAndDispatch()
            SelnodexPluginEvent.ONBOARDING_ON_STATE_UPDATED_ACTION -> handleOnboardingStateUpdatedEvent(json)
            // Core events go to SelnodexImpl.
            SelnodexPluginEvent.DID_RECEIVE_PROMOTED_PURCHASE,
            SelnodexPluginEvent.ON_INSTALLATION_DETAILS_SUCCESS,
            SelnodexPluginEvent.ON_INSTALLATION_DETAILS_FAIL -> Unit
        }
    }
}

// The observer-mode resolver's callbacks tell the native side, by the event's id, which one fired.
internal fun onObserverPurchaseStart(impl: SelnodexUIImpl, response: SelnodexFlowViewObserverDidInitiatePurchaseResponse) =
    impl.sendObserverModeCallback(response.eventId, "on_start_purchase")

/**
 * Uses the same eventId as on_start_purchase, so both callbacks refer to one native purchase.
 */
internal fun onObserverPurchaseFinish(impl: SelnodexUIImpl, response: SelnodexFlowViewObserverDidInitiatePurchaseResponse) =
    impl.sendObserverModeCallback(response.eventId, "on_finish_purchase")

/**
 * Success and failure share the restore event's id; the native side tells them apart by the
 * callback name.
 */
internal fun observerRestoreSuccess(impl: SelnodexUIImpl, response: SelnodexFlowViewObserverDidInitiateRestoreResponse) =
    impl.sendObserverModeCallback(response.eventId, "on_restore_success")

internal fun observerRestoreFailure(impl: SelnodexUIImpl, response: SelnodexFlowViewObserverDidInitiateRestoreResponse) =
    impl.sendObserverModeCallback(response.eventId, "on_restore_failure")

/**
 * Both values may be null and are passed through as given.
 */
internal fun asSelnodexUIScreenAppearance(appearance: String?, screenName: String?) =
    SelnodexUIScreenAppearance(appearance = appearance, screenName = screenName)

/**
 * Wraps the permission name unchanged.
 */
internal fun asSelnodexAskPermissionRequest(permission: String) = SelnodexAskPermissionRequest(permission)
