/*
 * Decodes a JSON payload reporting that a flow view failed to load products, then passes the view
 * and error to each observer that impl returns for that view's id. execute parses the payload
 * through decode, then switches to impl.mainDispatcher for the callbacks. Bad payloads and
 * observer exceptions are logged and swallowed, but coroutine cancellation still propagates.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidFailLoadingProductsResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException

internal class FlowViewEventDidFailLoadingProductsDecoder(
    private val jsonString: String?,
    private val impl: SelnodexUIImpl,
) {
    suspend fun execute() {
        try {
            // A null payload ends here silently, with nothing logged.
            if (jsonString == null) return
            val response = decode(jsonString) ?: return
            withContext(impl.mainDispatcher) {
                // execute suspends until every callback returns; if one observer throws, the rest
                // are skipped and the catch below logs the error.
                impl.flowObservers(response.view.id).forEach { obs ->
                    obs.flowViewDidFailLoadingProducts(
                        response.view.asSelnodexUIFlowView(),
                        response.error.asSelnodexError(),
                    )
                }
            }
        } catch (e: Exception) {
            // Rethrown so that cancelling the calling coroutine is not logged and swallowed like a
            // decode error.
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }

    // Malformed payloads are logged and yield null instead of throwing.
    private fun decode(jsonString: String): SelnodexFlowViewEventDidFailLoadingProductsResponse? = try {
        jsonInstance.decodeFromJsonElement<SelnodexFlowViewEventDidFailLoadingProductsResponse>(
            jsonInstance.parseToJsonElement(jsonString).jsonObject
        )
    } catch (e: Exception) {
        logger.log("JsonUtils decodeJsonString error: $e")
        null
    }
}
