/*
 * Turns a select-product event, given as a JSON string, into observer callbacks. The string is
 * decoded into a response holding a view and a productId. Each observer from flowObservers for
 * that view's id is then called on mainDispatcher. Decode failures return early, and other errors
 * are logged.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidSelectProductResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal suspend fun SelnodexUIImpl.handleFlowViewDidSelectProductEvent(jsonString: String?) {
    try {
        val response = decodeFlowViewDidSelectProductEvent(jsonString) ?: return
        withContext(mainDispatcher) {
            // The view is converted once per observer, and every observer receives the same
            // productId from the decoded response.
            flowObservers(response.view.id).forEach { obs ->
                obs.flowViewDidSelectProduct(response.view.asSelnodexUIFlowView(), response.productId)
            }
        }
    } catch (err: Exception) {
        // Rethrowing keeps coroutine cancellation working, since the broad Exception catch would
        // otherwise absorb it.
        if (err is CancellationException) throw err
        logger.log("SelnodexUIImpl, execute, error: $err")
    }
}

private fun decodeFlowViewDidSelectProductEvent(jsonString: String?): SelnodexFlowViewEventDidSelectProductResponse? {
    val body = jsonString ?: return null
    return try {
        jsonInstance.decodeFromJsonElement<SelnodexFlowViewEventDidSelectProductResponse>(
            jsonInstance.parseToJsonElement(body).jsonObject
        )
    } catch (err: Exception) {
        logger.log("JsonUtils decodeJsonString error: $err")
        null
    }
}
