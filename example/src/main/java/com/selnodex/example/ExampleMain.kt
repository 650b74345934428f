/*
 * Runs the example activity off-device. main stores the placement id in a system property and runs
 * ExampleHost through JUnit, whose Robolectric runner creates and starts ExampleActivity with that
 * id. The test drains the main looper and sends a native close action to the single registered
 * view. It then destroys the activity, draining the looper after each step. The exit code is 0
 * only when the run succeeded.
 */
package com.selnodex.example

import android.content.Intent
import android.os.Looper
import com.selnodex.internal.crossplatform.CrossplatformBridge
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs ExampleActivity under Robolectric, which hosts it as a device would. Usage: ExampleMain [placement-id] */
fun main(args: Array<String>) {
    // A system property carries the argument because JUnit creates the test class itself and
    // passes it nothing.
    System.setProperty(ExampleHost.PLACEMENT_PROPERTY, args.firstOrNull() ?: "main")
    val result = JUnitCore.runClasses(ExampleHost::class.java)
    result.failures.forEach { println("example failed: ${it.trace}") }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val intent = Intent().putExtra(ExampleActivity.EXTRA_PLACEMENT_ID, System.getProperty(PLACEMENT_PROPERTY))
        val controller = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup()
        // Lets queued main-thread work run, including the activity's coroutine, before the view id
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The native side sends a user action as it would when the user taps "close".
        val viewId = CrossplatformBridge.views.keys.single()
        CrossplatformBridge.sendEvent(
            "flow_view_did_perform_action",
            """{"view":{"id":"$viewId","placement_id":"-","variation_id":"-"},"action":{"type":"close"}}""",
        )
        // Runs the main-thread work queued by the event before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the activity through its lifecycle to onDestroy, which disposes the view and
        // cancels the scope.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        const val PLACEMENT_PROPERTY = "example.placement"
    }
}
