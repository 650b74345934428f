/*
 * Turns a did-disappear event, given as a JSON string, into observer callbacks. The string is
 * decoded into a response object. If that works, each observer that flowObservers returns for the
 * view's id is told on mainDispatcher. Null or undecodable input ends quietly, and delivery errors
 * are logged and dropped.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidAppearOrDisappearResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal suspend fun SelnodexUIImpl.handleFlowViewDidDisappearEvent(jsonString: String?) {
    try {
        val response = decodeFlowViewDidDisappearEvent(jsonString) ?: return
        // Observer callbacks run on mainDispatcher rather than on the caller's context.
        withContext(mainDispatcher) {
            flowObservers(response.view.id).forEach { obs ->
                obs.flowViewDidDisappear(response.view.asSelnodexUIFlowView())
            }
        }
    } catch (err: Exception) {
        // Cancellation is rethrown so that cancelling the coroutine still propagates instead of
        // being swallowed by the log below.
        if (err is CancellationException) throw err
        logger.log("SelnodexUIImpl, execute, error: $err")
    }
}

private fun decodeFlowViewDidDisappearEvent(jsonString: String?): SelnodexFlowViewEventDidAppearOrDisappearResponse? {
    // A null string yields null, so the handler returns without notifying any observer.
    val body = jsonString ?: return null
    return try {
        jsonInstance.decodeFromJsonElement<SelnodexFlowViewEventDidAppearOrDisappearResponse>(
            jsonInstance.parseToJsonElement(body).jsonObject
        )
    } catch (err: Exception) {
        logger.log("JsonUtils decodeJsonString error: $err")
        null
    }
}
