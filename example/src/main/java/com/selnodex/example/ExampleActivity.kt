/*
 * Builds a paywall screen from a placement id taken from the launching intent. One main-thread
 * coroutine runs the steps in order: it activates the SDK, fetches the flow for that placement,
 * builds a native flow view with a logging observer, shows that view, and then restores purchases.
 * Results are only printed. A failed activation does not stop the later steps, but a failed flow
 * fetch ends the coroutine before any view exists. The scope, the flow view and the ViewModelStore
 * live as long as the activity and are released in onDestroy.
 */
package com.selnodex.example

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.kmp.Selnodex
import com.selnodex.kmp.SelnodexNativeFlowView
import com.selnodex.kmp.SelnodexUI
import com.selnodex.kmp.SelnodexUIFlowsEventsObserver
import com.selnodex.kmp.createNativeFlowView
import com.selnodex.kmp.models.SelnodexUIAction
import com.selnodex.kmp.models.SelnodexUIFlowView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** An app's paywall screen: it activates the SDK, shows the flow of a placement and restores purchases. */
class ExampleActivity : Activity(), ViewModelStoreOwner {
    /**
     * The activity is its own ViewModelStoreOwner, so it can be handed to createNativeFlowView;
     * the store is cleared in onDestroy.
     */
    override val viewModelStore = ViewModelStore()
    /**
     * MainScope runs the setup on the main thread, where setContentView has to be called; it is
     * cancelled in onDestroy together with the work it started.
     */
    private val scope = MainScope()
    /**
     * Stays null until the view has been built, and stays null for good if the flow fetch fails,
     * so onDestroy reaches it with a safe call.
     */
    private var flowView: SelnodexNativeFlowView? = null

    /**
     * Only three callbacks print something; every other event keeps the interface's empty default.
     */
    private val observer = object : SelnodexUIFlowsEventsObserver {
        override fun flowViewDidAppear(view: SelnodexUIFlowView) = println("event: did appear, view ${view.id}")
        override fun flowViewDidDisappear(view: SelnodexUIFlowView) = println("event: did disappear, view ${view.id}")
        override fun flowViewDidPerformAction(view: SelnodexUIFlowView, action: SelnodexUIAction) =
            println("event: action $action")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without the extra falls back to the placement id "main".
        val placementId = intent.getStringExtra(EXTRA_PLACEMENT_ID) ?: "main"
        scope.launch {
            // The activation result is printed but not checked, so a failure still goes on to
            // fetch the flow.
            println("activate: " + Selnodex.activate("example-api-key").fold({ "ok" }, { "failed, $it" }))
            // On failure the error is printed and return@launch ends the coroutine, so no view is
            // made and no restore runs.
            val flow = Selnodex.getFlowForDefaultAudience(placementId).getOrElse {
                println("flow: failed, $it")
                return@launch
            }
            println("flow: placement ${flow.placement.id}, variation ${flow.variationId}")
            // also calls setContentView with the wrapped Android view before the result is stored
            // in flowView.
            flowView = SelnodexUI.createNativeFlowView(
                this@ExampleActivity, this@ExampleActivity, flow, observer,
                null, null, null, null, null, null, false,
            ).also { setContentView(it.view) }
            // Runs only after the view is on screen, in the same coroutine.
            val restored = Selnodex.restorePurchases()
            println("restore: " + restored.fold({ "profile ${it.profileId}, ${it.accessLevels.size} access levels" }, { "failed, $it" }))
        }
    }

    override fun onDestroy() {
        // dispose clears the view and removes its observer by view id, so later events for that id
        // no longer reach this activity's observer.
        flowView?.dispose()
        scope.cancel()
        viewModelStore.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Key of the intent extra that holds the placement id; ExampleHost fills it from a system
         * property.
         */
        const val EXTRA_PLACEMENT_ID = "placement_id"
    }
}
