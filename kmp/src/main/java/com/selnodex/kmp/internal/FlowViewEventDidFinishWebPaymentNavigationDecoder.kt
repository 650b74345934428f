/*
 * Decodes a JSON payload reporting that a flow view finished web payment navigation, then calls
 * each observer that impl returns for that view's id. Each observer gets the view, an optional
 * product and an optional error. execute parses through decode, runs the callbacks on
 * impl.mainDispatcher, and suspends until they all return.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidFinishWebPaymentNavigationResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallProduct
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException

internal class FlowViewEventDidFinishWebPaymentNavigationDecoder(
    private val jsonString: String?,
    private val impl: SelnodexUIImpl,
) {
    suspend fun execute() {
        try {
            if (jsonString == null) return
            // A null payload and an undecodable one both end here without notifying anyone, but
            // only the undecodable one is logged, inside decode.
            val response = decode(jsonString) ?: return
            withContext(impl.mainDispatcher) {
                // Observers run in order, and one that throws skips the rest. product and error
                // may be absent from the payload; they are then passed as null instead of being
                // converted.
                impl.flowObservers(response.view.id).forEach { obs ->
                    obs.flowViewDidFinishWebPaymentNavigation(
                        response.view.asSelnodexUIFlowView(),
                        response.product?.asSelnodexPaywallProduct(),
                        response.error?.asSelnodexError(),
                    )
                }
            }
        } catch (e: Exception) {
            // Rethrown so that cancellation reaches the caller and is not logged as a failure.
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }

    // Malformed payloads are logged and yield null instead of throwing.
    private fun decode(jsonString: String): SelnodexFlowViewEventDidFinishWebPaymentNavigationResponse? = try {
        jsonInstance.decodeFromJsonElement<SelnodexFlowViewEventDidFinishWebPaymentNavigationResponse>(
            jsonInstance.parseToJsonElement(jsonString).jsonObject
        )
    } catch (e: Exception) {
        logger.log("JsonUtils decodeJsonString error: $e")
        null
    }
}
