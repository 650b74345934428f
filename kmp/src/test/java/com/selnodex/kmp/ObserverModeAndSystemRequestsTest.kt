/*
 * Exercises observer-mode purchase and restore, system requests and native dialogs for a flow
 * view. Events enter through sendNativeEvent, and each callback handed to the resolver must send
 * an observer_mode_callback request naming its event id and callback, which the test reads back
 * through CrossplatformBridge.lastRequest. Each test resets the bridge first and clears the
 * resolver and the handler afterwards.
 */
package com.selnodex.kmp

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexAskPermissionRequest
import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexUIDialog
import com.selnodex.kmp.models.SelnodexUIDialogActionType
import com.selnodex.kmp.models.SelnodexUIFlowView
import com.selnodex.kmp.models.SelnodexUIScreenAppearance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ObserverModeAndSystemRequestsTest {
    private val view = SelnodexUIFlowView("view-a", "main", "var", null)
    /**
     * A JSON member without braces that is spliced into each event body; it has no locale, which
     * matches the null in view.
     */
    private val viewJson = """"view":{"id":"view-a","placement_id":"main","variation_id":"var"}"""
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private val received = mutableListOf<Any>()

    @Before
    fun reset() = CrossplatformBridge.reset()

    @After
    fun clear() {
        // Clearing both after each test keeps a handler from one test out of the next.
        SelnodexUI.setObserverModeResolver(null)
        SelnodexUI.setSystemRequestsHandler(null)
    }

    /**
     * The last observer_mode_callback request sent to the native side, or null when none has been
     * sent.
     */
    private fun lastCallback() = CrossplatformBridge.lastRequest("observer_mode_callback")

    @Test
    fun observerModeResolverCallbacksTellTheNativeSideWhichFired() {
        val callbacks = mutableListOf<() -> Unit>()
        SelnodexUI.setObserverModeResolver(object : SelnodexUIObserverModeResolver {
            override fun observerModeDidInitiatePurchase(
                view: SelnodexUIFlowView,
                product: SelnodexPaywallProduct,
                onStartPurchase: () -> Unit,
                onFinishPurchase: () -> Unit,
            ) {
                received.add(listOf(view, product.vendorProductId))
                // The callbacks are stored and run later, so the test can check that nothing is
                // sent before they are called.
                callbacks += listOf(onStartPurchase, onFinishPurchase)
            }

            override fun observerModeDidInitiateRestore(view: SelnodexUIFlowView, onRestoreSuccess: () -> Unit, onRestoreFailure: () -> Unit) {
                received += view
                callbacks += listOf(onRestoreSuccess, onRestoreFailure)
            }
        })
        sendNativeEvent(
            "flow_view_observer_did_initiate_purchase",
            """{$viewJson,"event_id":"ev-1","product":{"vendor_product_id":"yearly","selnodex_product_id":"s1",
               "paywall_variation_id":"var","localized_title":"Y","localized_description":"Y","price":{"amount":1.0}}}""",
        )
        sendNativeEvent("flow_view_observer_did_initiate_restore", """{$viewJson,"event_id":"ev-2"}""")
        assertEquals(listOf(listOf(view, "yearly"), view), received)
        // Receiving the events sends no callback by itself, and only invoking a stored callback
        // does.
        assertNull(lastCallback())

        // Calls each callback in order and captures the request it sent: start and finish for
        // ev-1, then success and failure for ev-2.
        val sent = callbacks.map { it(); lastCallback() }
        assertEquals(
            listOf("ev-1" to "on_start_purchase", "ev-1" to "on_finish_purchase", "ev-2" to "on_restore_success", "ev-2" to "on_restore_failure")
                .map { (id, callback) -> """{"event_id":"$id","callback":"$callback"}""" },
            sent,
        )
    }

    @Test
    fun systemRequestsReachTheHandler() {
        SelnodexUI.setSystemRequestsHandler(object : SelnodexUISystemRequestsHandler {
            // This handler neither calls onComplete nor grants or denies anything, so the test
            // only checks what arrives.
            override suspend fun invoke(view: SelnodexUIFlowView, screenAppearance: SelnodexUIScreenAppearance, onComplete: () -> Unit) {
                received.add(listOf(view, screenAppearance))
            }

            override suspend fun invoke(
                view: SelnodexUIFlowView,
                eventId: String,
                request: SelnodexAskPermissionRequest,
                onGranted: () -> Unit,
                onDenied: () -> Unit,
            ) {
                received.add(listOf(view, eventId, request))
            }
        })
        // The event_id reaches the handler, with the permission wrapped in
        // SelnodexAskPermissionRequest.
        sendNativeEvent("flow_view_did_ask_permission", """{$viewJson,"event_id":"ev-3","permission":"notifications"}""")
        sendNativeEvent("flow_view_did_change_screen_appearance", """{$viewJson,"appearance":"did_appear","screen_name":"offer"}""")

        assertEquals(
            listOf(
                listOf(view, "ev-3", SelnodexAskPermissionRequest("notifications")),
                listOf(view, SelnodexUIScreenAppearance("did_appear", "offer")),
            ),
            received,
        )
        assertNull(CrossplatformBridge.lastRequest("request_app_review"))
    }

    @Test
    fun screenAppearanceWithNoHandlerTellsTheViewsObservers() {
        val observer = RecordingFlowsObserver()
        SelnodexUI.registerFlowEventsListener(observer, "view-a")
        // With no handler set, each screen appearance becomes an appear or disappear call on the
        // view's observer, and screen_name is left out here.
        for (appearance in listOf("did_appear", "did_disappear")) {
            sendNativeEvent("flow_view_did_change_screen_appearance", """{$viewJson,"appearance":"$appearance"}""")
        }
        SelnodexUI.unregisterFlowEventsListener("view-a")

        assertEquals(listOf(listOf("appear", view), listOf("disappear", view)), observer.calls)
        assertNull(CrossplatformBridge.lastRequest("request_app_review"))
    }

    @Test
    fun showDialogAnswersTheClickedButton() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val nativeView = runBlocking {
            Selnodex.activate("key").getOrThrow()
            val flow = Selnodex.getFlowForDefaultAudience("main").getOrThrow()
            SelnodexUI.createNativeFlowView(activity, null, flow, RecordingFlowsObserver(), null, null, null, null, null, null, false)
        }
        // Uses the native view's viewId, so that showDialog can find the view the dialog belongs
        // to.
        val flowView = SelnodexUIFlowView(nativeView.viewId, "main", "var", null)
        val answers = mutableListOf<SelnodexUIDialogActionType>()
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            // showDialog suspends until a button is clicked, so it runs in a coroutine on the main
            // dispatcher while the test drives the looper.
            CoroutineScope(Dispatchers.Main).launch {
                answers += SelnodexUI.showDialog(flowView, SelnodexUIDialog("Leave?", "Your offer ends.", "Stay", "Leave")).getOrThrow()
            }
            // Idling lets the coroutine run far enough to show the dialog.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Leave?", shadowOf(dialog).title)
            // The positive button maps to PRIMARY and the negative one to SECONDARY, as the final
            // assertion checks.
            dialog.getButton(button).performClick()
            // Idling again resumes the coroutine, so the answer is recorded before the next round.
            shadowOf(Looper.getMainLooper()).idle()
        }
        nativeView.dispose()

        assertEquals(listOf(SelnodexUIDialogActionType.PRIMARY, SelnodexUIDialogActionType.SECONDARY), answers)
    }
}
