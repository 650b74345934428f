/*
 * Forwards an analytic event to every flow observer that impl returns for the event's view id.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewDidReceiveAnalyticEventResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView

internal fun flowViewDidReceiveAnalyticEvent(response: SelnodexFlowViewDidReceiveAnalyticEventResponse, impl: SelnodexUIImpl) {
    impl.flowObservers(response.view.id).forEach {
        it.flowViewDidReceiveAnalyticEvent(
            response.view.asSelnodexUIFlowView(),
            response.name,
            response.params?.toString() ?: "{}",
        )
    }
}
