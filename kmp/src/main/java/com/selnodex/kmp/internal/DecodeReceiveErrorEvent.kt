/*
 * Decodes a receive-error event from JSON and reports it on mainDispatcher to every observer that
 * flowObservers returns for the event's view id. Each observer gets the view and error as public
 * types.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidReceiveErrorResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun SelnodexUIImpl.decodeReceiveErrorEvent(jsonString: String?) {
    try {
        // A null payload, or a payload that decodes to null, returns without notifying any
        // observer.
        if (jsonString == null) return
        val response = jsonString.decodeJsonString<SelnodexFlowViewEventDidReceiveErrorResponse>()
            ?: return
        withContext(mainDispatcher) {
            flowObservers(response.view.id).forEach {
                // The view and the error are converted again for each observer inside the loop.
                it.flowViewDidReceiveError(
                    view = response.view.asSelnodexUIFlowView(),
                    error = response.error.asSelnodexError(),
                )
            }
        }
    } catch (e: Exception) {
        // Cancellation must propagate; other failures are only logged
        if (e is CancellationException) throw e
        // Decode, conversion and observer exceptions are logged here and do not reach the caller.
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
