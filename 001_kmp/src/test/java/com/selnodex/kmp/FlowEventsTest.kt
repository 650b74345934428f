package com.selnodex.kmp

import android.os.Looper
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexUIFlowView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlowEventsTest {
    @Test
    fun didAppearReachesOnlyTheObserverOfItsViewId() {
        val seen = mutableListOf<Pair<String, SelnodexUIFlowView>>()
        SelnodexUI.registerFlowEventsListener(object : SelnodexUIFlowsEventsObserver {
            override fun flowViewDidAppear(view: SelnodexUIFlowView) {
                seen += "a" to view
            }
        }, "view-a")
        SelnodexUI.registerFlowEventsListener(object : SelnodexUIFlowsEventsObserver {
            override fun flowViewDidAppear(view: SelnodexUIFlowView) {
                seen += "b" to view
            }
        }, "view-b")

        CrossplatformBridge.sendEvent(
            "flow_view_did_appear",
            """{"view":{"id":"view-a","placement_id":"main","variation_id":"v1"}}""",
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("a" to SelnodexUIFlowView("view-a", "main", "v1", null)), seen)
    }
}
