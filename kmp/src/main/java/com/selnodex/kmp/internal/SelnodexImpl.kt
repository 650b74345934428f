/*
 * Turns each public SDK call into one native request and waits for its reply. It also listens to
 * the plugin's event stream for core events. For most calls, awaitHandler or awaitAnyHandler
 * suspends the caller while the lambda encodes the request and hands the continuation to a
 * method-specific handler. toResult then maps the reply to a public model or a failure.
 * updateProfile uses the generic awaitCall instead, and setLogLevel does not wait at all. The two
 * listener fields are written by the public setters and read by the event collector started in
 * init.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.OnInstallationDetailsListener
import com.selnodex.kmp.OnPromotedPurchaseListener
import com.selnodex.kmp.internal.plugin.SelnodexPlugin
import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginEvent
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.request.SelnodexActivateRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexCreateWebPaywallUrlRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexGetFlowForDefaultAudienceRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexOnboardingBuilderRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexReportTransactionRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexSetFallbackPaywallsRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexSetIntegrationIdentifierRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexSetLogLevelRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexUpdateCollectingRefundDataConsentRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexUpdateExternalAttributionRequest
import com.selnodex.kmp.internal.plugin.request.SelnodexUpdateProfileRequest
import com.selnodex.kmp.internal.plugin.request.asSelnodexFlow
import com.selnodex.kmp.internal.plugin.request.asSelnodexFlowPaywallRequest
import com.selnodex.kmp.internal.plugin.request.asSelnodexLogLevelRequestResponse
import com.selnodex.kmp.internal.plugin.request.asSelnodexOnboarding
import com.selnodex.kmp.internal.plugin.request.asSelnodexPaywallFetchPolicyRequest
import com.selnodex.kmp.internal.plugin.request.asSelnodexProfileParametersRequestData
import com.selnodex.kmp.internal.plugin.response.SelnodexDidReceivePromotedPurchaseResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexOnInstallationDetailsFailEventResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexOnInstallationDetailsSuccessEventResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexProfileResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexInstallationDetails
import com.selnodex.kmp.internal.plugin.response.asSelnodexProfile
import com.selnodex.kmp.internal.plugin.response.asSelnodexPromotedProduct
import com.selnodex.kmp.internal.utils.decodeJsonString
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexFlow
import com.selnodex.kmp.models.SelnodexFlowPaywall
import com.selnodex.kmp.models.SelnodexLogLevel
import com.selnodex.kmp.models.SelnodexOnboarding
import com.selnodex.kmp.models.SelnodexPaywallFetchPolicy
import com.selnodex.kmp.models.SelnodexProfile
import com.selnodex.kmp.models.SelnodexProfileParameters
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * One suspending call per public job: the request is encoded, the first commit's handler for the
 * method turns the native reply into a SelnodexPluginResultJsonResponse, and that becomes a Result.
 */
internal class SelnodexImpl(internal val plugin: SelnodexPlugin) {
    /**
     * SupervisorJob stops one failed child from cancelling the scope. The scope is never cancelled
     * in this class, so collecting lasts as long as the instance.
     */
    private val appMainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Volatile because the public setter can run on any thread while the collector reads the field
     * on the main thread.
     */
    @Volatile
    var onPromotedPurchaseListener: OnPromotedPurchaseListener? = null

    /**
     * Volatile for the same reason; both callbacks of the current value are read at event time,
     * not at registration.
     */
    @Volatile
    var onInstallationDetailsListener: OnInstallationDetailsListener? = null

    init {
        // UNDISPATCHED runs the coroutine on the constructing thread up to its first suspension,
        // so collecting starts before the constructor returns.
        appMainScope.launch(start = CoroutineStart.UNDISPATCHED) {
            plugin.events.collect { (event, json) ->
                try {
                    // The try sits inside the collect lambda, so a listener's exception is logged
                    // and collecting goes on with the next event.
                    onCoreEventReceived(event, json)
                } catch (e: Exception) {
                    // Cancellation is rethrown so that the collector still stops if its scope is
                    // cancelled.
                    if (e is CancellationException) throw e
                    logListenerError(e)
                }
            }
        }
    }

    /**
     * Handles only the three core events; every other event, including all UI events, falls to
     * else here and is left to SelnodexUIImpl.
     */
    private suspend fun onCoreEventReceived(event: SelnodexPluginEvent, json: String?) {
        when (event) {
            SelnodexPluginEvent.DID_RECEIVE_PROMOTED_PURCHASE -> {
                // If decoding gives null, the event is dropped without calling any listener.
                val response = json.decodeJsonString<SelnodexDidReceivePromotedPurchaseResponse>() ?: return
                // Read once into a local, so a setter running on another thread cannot change the
                // value between the null check and the call.
                val listener = onPromotedPurchaseListener ?: return
                notifyPromotedPurchaseReceived(listener, response.product.asSelnodexPromotedProduct())
            }
            SelnodexPluginEvent.ON_INSTALLATION_DETAILS_SUCCESS -> {
                val response = json.decodeJsonString<SelnodexOnInstallationDetailsSuccessEventResponse>() ?: return
                // With no listener set, the decoded details are discarded.
                onInstallationDetailsListener?.onInstallationDetailsSuccess(response.details.asSelnodexInstallationDetails())
            }
            SelnodexPluginEvent.ON_INSTALLATION_DETAILS_FAIL -> {
                val response = json.decodeJsonString<SelnodexOnInstallationDetailsFailEventResponse>() ?: return
                onInstallationDetailsListener?.onInstallationDetailsFail(response.error.asSelnodexError())
            }
            else -> Unit
        }
    }

    /**
     * Reified so that encodeToString finds Request's serializer; the handler receives the raw
     * reply string, which may be null.
     */
    private inline fun <reified Request> execute(
        method: SelnodexPluginMethod,
        request: Request,
        noinline handler: (String?) -> Unit,
    ) = plugin.execute(method, jsonInstance.encodeToString(request), handler)

    /**
     * suspendCoroutine passes the continuation to block and returns only when a handler resumes
     * it. The wait cannot be cancelled, so the caller stays suspended until a reply arrives.
     */
    private suspend fun <T> awaitHandler(
        block: (Continuation<SelnodexPluginResultJsonResponse<T>>) -> Unit,
    ): SelnodexPluginResultJsonResponse<T> = suspendCoroutine(block)

    /** For the handlers typed with Continuation<Any?>: each resumes with a response of T. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> awaitAnyHandler(block: (Continuation<Any?>) -> Unit): SelnodexPluginResultJsonResponse<T> =
        suspendCoroutine(block) as SelnodexPluginResultJsonResponse<T>

    /**
     * The Boolean reply is discarded: success becomes Unit, and only a failure carries
     * information.
     */
    suspend fun activate(apiKey: String): Result<Unit> = awaitHandler<Boolean> {
        val method = SelnodexPluginMethod.ACTIVATE
        // it is the continuation, which the handler resumes with the parsed reply.
        execute(method, SelnodexActivateRequest(apiKey), SelnodexImplActivateHandler(method, it))
    }.toResult { }

    suspend fun getFlowForDefaultAudience(
        placementId: String,
        fetchPolicy: SelnodexPaywallFetchPolicy?,
    ): Result<SelnodexFlow> = awaitHandler {
        val method = SelnodexPluginMethod.GET_FLOW_FOR_DEFAULT_AUDIENCE
        // The policy is converted only when present; for example, "main" with no policy sends the
        // placement id with a null policy.
        val request = SelnodexGetFlowForDefaultAudienceRequest(placementId, fetchPolicy?.asSelnodexPaywallFetchPolicyRequest())
        execute(method, request, SelnodexImplGetFlowForDefaultAudienceHandler(method, it))
    }.toResult { it.asSelnodexFlow() }

    suspend fun getOnboardingForBuilder(configUrl: String): Result<SelnodexOnboarding> = awaitHandler {
        val method = SelnodexPluginMethod.GET_ONBOARDING_FOR_BUILDER
        execute(method, SelnodexOnboardingBuilderRequest(configUrl), SelnodexImplGetOnboardingForBuilderHandler(method, it))
    }.toResult { it.asSelnodexOnboarding() }

    /**
     * This handler is typed with Continuation<Any?>, so awaitAnyHandler is given the expected
     * SelnodexProfileResponse, which asSelnodexProfile then converts.
     */
    suspend fun restorePurchases(): Result<SelnodexProfile> = awaitAnyHandler<SelnodexProfileResponse> {
        val method = SelnodexPluginMethod.RESTORE_PURCHASES
        // There are no arguments, so the literal "{}" is sent directly instead of encoding a
        // request object.
        plugin.execute(method, "{}", SelnodexImplRestorePurchasesHandler(method, it))
    }.toResult { it.asSelnodexProfile() }

    /**
     * The reply is the URL string itself, so the success transform returns it unchanged.
     */
    suspend fun createWebPaywallUrl(paywall: SelnodexFlowPaywall): Result<String> = awaitHandler {
        val method = SelnodexPluginMethod.CREATE_WEB_PAYWALL_URL
        val request = SelnodexCreateWebPaywallUrlRequest(paywall.asSelnodexFlowPaywallRequest())
        execute(method, request, SelnodexImplCreateWebPaywallUrlHandler(method, it))
    }.toResult { it }

    /**
     * Takes the same path as restorePurchases with a Boolean reply; only success or failure
     * reaches the caller.
     */
    suspend fun presentCodeRedemptionSheet(): Result<Unit> = awaitAnyHandler<Boolean> {
        val method = SelnodexPluginMethod.PRESENT_CODE_REDEMPTION_SHEET
        plugin.execute(method, "{}", SelnodexImplPresentCodeRedemptionSheetHandler(method, it))
    }.toResult { }

    /**
     * Also uses awaitAnyHandler, yet still encodes a request through execute because it has
     * arguments.
     */
    suspend fun reportTransaction(transactionId: String, variationId: String?): Result<Unit> =
        awaitAnyHandler<Boolean> {
            val method = SelnodexPluginMethod.REPORT_TRANSACTION
            val request = SelnodexReportTransactionRequest(transactionId, variationId)
            execute(method, request, SelnodexImplReportTransactionHandler(method, it))
        }.toResult { }

    /**
     * The asset id is wrapped in the fallback-paywalls request type.
     */
    suspend fun setFallback(assetId: String): Result<Unit> = awaitAnyHandler<Boolean> {
        val method = SelnodexPluginMethod.SET_FALLBACK
        execute(method, SelnodexSetFallbackPaywallsRequest(assetId), SelnodexImplSetFallbackHandler(method, it))
    }.toResult { }

    suspend fun setIntegrationIdentifier(key: String, value: String): Result<Unit> = awaitHandler {
        val method = SelnodexPluginMethod.SET_INTEGRATION_IDENTIFIERS
        // The single pair is wrapped in a one-entry map, so each call sends exactly one
        // identifier.
        val request = SelnodexSetIntegrationIdentifierRequest(mapOf(key to value))
        execute(method, request, SelnodexImplSetIntegrationIdentifierResponseHandler(method, it))
    }.toResult { }

    /** The native side answers, but nothing waits for it: the handler only logs the reply. */
    fun setLogLevel(level: SelnodexLogLevel) {
        val method = SelnodexPluginMethod.SET_LOG_LEVEL
        // No continuation is passed: the handler is built from the method alone, and this call
        // returns at once.
        execute(method, SelnodexSetLogLevelRequest(level.asSelnodexLogLevelRequestResponse()), SelnodexImplSetLogLevelResponseHandler(method))
    }

    /**
     * Sends the consent flag as given; the Boolean reply is dropped.
     */
    suspend fun updateCollectingRefundDataConsent(consent: Boolean): Result<Unit> = awaitHandler {
        val method = SelnodexPluginMethod.UPDATE_COLLECTING_REFUND_DATA_CONSENT
        val request = SelnodexUpdateCollectingRefundDataConsentRequest(consent)
        execute(method, request, SelnodexImplUpdateCollectingRefundDataConsentResponseHandler(method, it))
    }.toResult { }

    /**
     * attribution and provider are sent as plain strings in one request.
     */
    suspend fun updateExternalAttribution(attribution: String, provider: String): Result<Unit> = awaitHandler {
        val method = SelnodexPluginMethod.UPDATE_ATTRIBUTION_DATA
        val request = SelnodexUpdateExternalAttributionRequest(attribution, provider)
        execute(method, request, SelnodexImplUpdateExternalAttributionResponseHandler(method, it))
    }.toResult { }

    /**
     * Uses the generic awaitCall in place of a dedicated handler class; its Boolean reply is
     * dropped like the others.
     */
    suspend fun updateProfile(params: SelnodexProfileParameters): Result<Unit> =
        plugin.awaitCall<SelnodexUpdateProfileRequest, Boolean>(
            SelnodexPluginMethod.UPDATE_PROFILE,
            SelnodexUpdateProfileRequest(params.asSelnodexProfileParametersRequestData()),
        ).toResult { }
}
