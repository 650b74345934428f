/*
 * Decodes a failed-restore-purchase event from JSON and passes it to flowViewDidFailRestore on
 * each observer that flowObservers returns for the event's view id. The calls run on
 * mainDispatcher with public view and error types.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidFailRestorePurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun SelnodexUIImpl.decodeRestoreFailureEvent(jsonString: String?) {
    try {
        // A null payload, or a payload that decodes to null, ends the call before any observer is
        // notified.
        if (jsonString == null) return
        val response = jsonString.decodeJsonString<SelnodexFlowViewEventDidFailRestorePurchaseResponse>()
            ?: return
        withContext(mainDispatcher) {
            flowObservers(response.view.id).forEach {
                // The conversions happen once per observer, not once per event.
                it.flowViewDidFailRestore(
                    view = response.view.asSelnodexUIFlowView(),
                    error = response.error.asSelnodexError(),
                )
            }
        }
    } catch (e: Exception) {
        // Cancellation must propagate; other failures are only logged
        if (e is CancellationException) throw e
        // Any non-cancellation exception is logged and swallowed here.
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
