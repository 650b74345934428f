/*
 * Decodes a JSON payload reporting that a flow view received an error, then passes the converted
 * view and error to each observer that impl returns for that view's id. execute parses the payload
 * through decode, switches to impl.mainDispatcher for the callbacks, and logs any other failure
 * instead of throwing it.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidReceiveErrorResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException

internal class FlowViewEventDidReceiveErrorDecoder(
    private val jsonString: String?,
    private val impl: SelnodexUIImpl,
) {
    suspend fun execute() {
        try {
            if (jsonString == null) return
            // Unlike the payment-navigation event, error is required here and is always converted;
            // a payload without a usable error fails in decode and stops here.
            val response = decode(jsonString) ?: return
            withContext(impl.mainDispatcher) {
                // If an observer throws, the remaining observers are not called.
                impl.flowObservers(response.view.id).forEach { obs ->
                    obs.flowViewDidReceiveError(
                        response.view.asSelnodexUIFlowView(),
                        response.error.asSelnodexError(),
                    )
                }
            }
        } catch (e: Exception) {
            // Cancellation must propagate, or the coroutine would keep running after being
            // cancelled.
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }

    // Malformed payloads are logged and yield null instead of throwing.
    private fun decode(jsonString: String): SelnodexFlowViewEventDidReceiveErrorResponse? = try {
        jsonInstance.decodeFromJsonElement<SelnodexFlowViewEventDidReceiveErrorResponse>(
            jsonInstance.parseToJsonElement(jsonString).jsonObject
        )
    } catch (e: Exception) {
        logger.log("JsonUtils decodeJsonString error: $e")
        null
    }
}
