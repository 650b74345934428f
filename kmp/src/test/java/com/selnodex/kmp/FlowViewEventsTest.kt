/*
 * Verifies that flow-view events from the native side reach the observer registered for their view
 * id, decoded into the public models. Each test registers a RecordingFlowsObserver for "view-a"
 * before it runs and unregisters it afterwards. The send helper appends a body fragment after the
 * shared view JSON, while sendNativeEvent takes a full body. Assertions compare observer.calls, a
 * list of lists whose first item names the callback.
 */
package com.selnodex.kmp

import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexErrorCode
import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexPurchaseResult
import com.selnodex.kmp.models.SelnodexUIAction
import com.selnodex.kmp.models.SelnodexUIFlowView
import com.selnodex.kmp.models.SelnodexWebPresentation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FlowViewEventsTest {
    private val observer = RecordingFlowsObserver()
    /**
     * This matches viewJson, so events sent through send decode to exactly this value.
     */
    private val view = SelnodexUIFlowView("view-a", "main", "var", "en")
    private val viewJson = """{"id":"view-a","placement_id":"main","variation_id":"var","locale":"en"}"""
    /**
     * The price carries only amount, so the currency and the localized string must decode as
     * absent.
     */
    private val productJson = """{"vendor_product_id":"yearly","selnodex_product_id":"s1","paywall_variation_id":"var",
        "localized_title":"Yearly","localized_description":"A year","price":{"amount":9.99}}"""
    private val errorJson = """{"error_code":2003,"message":"bad"}"""
    /**
     * The nullable access-level fields are left out, so decoding must accept them as absent.
     */
    private val profileJson = """{"profile_id":"p1","access_levels":{"premium":{"id":"premium","is_active":true,
        "vendor_product_id":"yearly","store":"play_store","activated_at":"2026-01-01T00:00:00Z","is_lifetime":false,
        "is_refund":false,"will_renew":true,"is_in_grace_period":false}}}"""

    /**
     * Runs before each test, so every test starts with the observer bound to view-a.
     */
    @Before
    fun register() = SelnodexUI.registerFlowEventsListener(observer, "view-a")

    @After
    fun unregister() = SelnodexUI.unregisterFlowEventsListener("view-a")

    /**
     * body must be empty or begin with a comma, because it is appended right after the view object
     * inside one JSON object; with "" the result is just {"view":...}.
     */
    private fun send(event: String, body: String) = sendNativeEvent(event, """{"view":$viewJson$body}""")

    private fun product(calls: List<Any?>) = calls.filterIsInstance<SelnodexPaywallProduct>().single()

    @Test
    fun didAppearReachesOnlyTheObserverOfItsViewId() {
        val other = RecordingFlowsObserver()
        SelnodexUI.registerFlowEventsListener(other, "view-b")
        // This view has no locale, so the expected SelnodexUIFlowView carries null for it.
        sendNativeEvent("flow_view_did_appear", """{"view":{"id":"view-a","placement_id":"main","variation_id":"v1"}}""")
        SelnodexUI.unregisterFlowEventsListener("view-b")

        assertEquals(listOf(listOf("appear", SelnodexUIFlowView("view-a", "main", "v1", null))), observer.calls)
        // The observer of view-b gets nothing, because routing goes by the view id in the payload.
        assertEquals(emptyList<Any>(), other.calls)
    }

    @Test
    fun lifecycleAndActionsReachTheGeneralObserverFirstThenTheViewOne() {
        // A general observer overrides only flowViewDidDisappear, and the expected list shows that
        // it is told before the view's own observer.
        SelnodexUI.setFlowsEventsObserver(object : SelnodexUIFlowsEventsObserver {
            override fun flowViewDidDisappear(view: SelnodexUIFlowView) {
                observer.calls += listOf("general disappear", view)
            }
        })
        send("flow_view_did_disappear", "")
        // Cleared right away, so the later events reach only the view observer.
        SelnodexUI.setFlowsEventsObserver(null)
        send("flow_view_did_perform_action", ""","action":{"type":"open_url","value":"https://a.example","open_in":"browser_in_app"}""")
        // With no open_in, the action arrives with EXTERNAL_BROWSER, while "browser_in_app" above
        // gives IN_APP_BROWSER.
        send("flow_view_did_perform_action", ""","action":{"type":"open_url","value":"https://b.example"}""")
        send("flow_view_did_perform_action", ""","action":{"type":"close"}""")
        send("flow_view_did_perform_action", ""","action":{"type":"system_back"}""")
        send("flow_view_did_perform_action", ""","action":{"type":"custom","value":"later"}""")
        // Only product_id is sent, and the observer receives that id as a plain string.
        send("flow_view_did_select_product", ""","product_id":"yearly"""")

        assertEquals(
            listOf(
                listOf("general disappear", view),
                listOf("disappear", view),
                listOf("action", view, SelnodexUIAction.OpenUrlAction("https://a.example", SelnodexWebPresentation.IN_APP_BROWSER)),
                listOf("action", view, SelnodexUIAction.OpenUrlAction("https://b.example", SelnodexWebPresentation.EXTERNAL_BROWSER)),
                listOf("action", view, SelnodexUIAction.CloseAction),
                listOf("action", view, SelnodexUIAction.AndroidSystemBackAction),
                listOf("action", view, SelnodexUIAction.CustomAction("later")),
                listOf("select", view, "yearly"),
            ),
            observer.calls,
        )
    }

    @Test
    fun purchaseEventsCarryTheProductAndResult() {
        // The same product JSON goes with each event, so every call can be checked against one
        // product.
        send("flow_view_did_start_purchase", ""","product":$productJson""")
        send("flow_view_did_finish_purchase", ""","product":$productJson,"purchased_result":{"type":"success","profile":$profileJson}""")
        send("flow_view_did_finish_purchase", ""","product":$productJson,"purchased_result":{"type":"user_cancelled"}""")
        send("flow_view_did_fail_purchase", ""","product":$productJson,"error":$errorJson""")

        // it[0] is the callback name, so this line checks the order of the four calls.
        assertEquals(listOf("startPurchase", "finishPurchase", "finishPurchase", "failPurchase"), observer.calls.map { it[0] })
        val product = product(observer.calls[0])
        assertEquals(listOf("yearly", "s1", 9.99), listOf(product.vendorProductId, product.selnodexProductId, product.price.amount))
        // Index 3 holds the result, after the name, the view and the product.
        val success = observer.calls[1][3] as SelnodexPurchaseResult.Success
        assertEquals(true, success.profile.accessLevels.getValue("premium").isActive)
        assertEquals(SelnodexPurchaseResult.UserCanceled, observer.calls[2][3])
        assertEquals(SelnodexErrorCode.WRONG_PARAM, observer.calls[3][3])
    }

    @Test
    fun restoreEventsCarryTheProfileOrError() {
        send("flow_view_did_start_restore", "")
        // The finish-restore call records the profile at index 2, after the name and the view.
        send("flow_view_did_finish_restore", ""","profile":$profileJson""")
        send("flow_view_did_fail_restore", ""","error":$errorJson""")

        assertEquals(listOf("startRestore", view), observer.calls[0])
        val access = (observer.calls[1][2] as com.selnodex.kmp.models.SelnodexProfile).accessLevels.getValue("premium")
        assertEquals(listOf("yearly", "play_store", true), listOf(access.vendorProductId, access.store, access.willRenew))
        assertEquals(listOf("failRestore", view, SelnodexErrorCode.WRONG_PARAM), observer.calls[2])
    }

    @Test
    fun errorsAndWebPaymentNavigation() {
        send("flow_view_did_receive_error", ""","error":$errorJson""")
        // error_code 4002 decodes to INTERNAL_PLUGIN_ERROR.
        send("flow_view_did_fail_loading_products", ""","error":{"error_code":4002,"message":"x"}""")
        // The same event carries either a product or an error, and the observer gets the product
        // id or null for whichever is missing.
        send("flow_view_did_finish_web_payment_navigation", ""","product":$productJson""")
        send("flow_view_did_finish_web_payment_navigation", ""","error":$errorJson""")

        assertEquals(
            listOf(
                listOf("error", view, SelnodexErrorCode.WRONG_PARAM),
                listOf("failLoadingProducts", view, SelnodexErrorCode.INTERNAL_PLUGIN_ERROR),
                listOf("webPayment", view, "yearly", null),
                listOf("webPayment", view, null, SelnodexErrorCode.WRONG_PARAM),
            ),
            observer.calls,
        )
    }

    @Test
    fun analyticEventPassesItsParamsAsJson() {
        // params is a JSON object, and the observer gets it back as a JSON string, or "{}" when
        // the key is absent.
        send("flow_view_did_receive_analytic_event", ""","name":"screen_shown","params":{"screen":"intro"}""")
        send("flow_view_did_receive_analytic_event", ""","name":"closed"""")

        assertEquals(
            listOf(listOf("analytic", view, "screen_shown", """{"screen":"intro"}"""), listOf("analytic", view, "closed", "{}")),
            observer.calls,
        )
    }

    @Test
    fun malformedBodyIsDroppedAndLoggedAndLaterEventsStillArrive() {
        // The view lacks placement_id and variation_id, so decoding fails and the event is
        // dropped.
        sendNativeEvent("flow_view_did_appear", """{"view":{"id":"view-a"}}""")
        sendNativeEvent("flow_view_did_select_product", "not json")
        // An unknown event name is ignored without a decode log, which is why the count below is 2
        // and not 3.
        sendNativeEvent("no_such_event", "{}")
        // A valid event after the failures still arrives, so one bad payload does not stop
        // delivery.
        send("flow_view_did_appear", "")

        assertEquals(listOf(listOf("appear", view)), observer.calls)
        // Counts the "Selnodex" log lines written by decodeJsonString's catch branch, one for each
        // malformed payload.
        assertEquals(2, ShadowLog.getLogsForTag("Selnodex").count { "decodeJsonString error" in it.msg })
    }
}
