/*
 * Decodes a user-action event from JSON and calls flowViewDidPerformAction on mainDispatcher for
 * each observer that flowObservers returns for the event's view id. The view and the action are
 * passed as public types.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidUserActionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIAction
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun SelnodexUIImpl.decodeUserActionEvent(jsonString: String?) {
    try {
        // A null payload, or a payload that decodes to null, returns silently without touching
        // observers.
        if (jsonString == null) return
        val response = jsonString.decodeJsonString<SelnodexFlowViewEventDidUserActionResponse>()
            ?: return
        withContext(mainDispatcher) {
            flowObservers(response.view.id).forEach {
                // The view and the action are converted anew for each observer.
                it.flowViewDidPerformAction(
                    view = response.view.asSelnodexUIFlowView(),
                    action = response.action.asSelnodexUIAction(),
                )
            }
        }
    } catch (e: Exception) {
        // Cancellation must propagate; other failures are only logged
        if (e is CancellationException) throw e
        // Failures in decoding or in observer callbacks are logged and go no further.
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
