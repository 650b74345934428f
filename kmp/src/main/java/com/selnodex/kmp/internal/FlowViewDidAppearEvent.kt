/*
 * Decodes a flow view appear event from JSON and passes the view, on uiImpl's main dispatcher, to
 * each observer that flowObservers returns for the view's id. Failures are logged and the event is
 * dropped, except cancellation, which is rethrown.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidAppearOrDisappearResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal suspend fun handleFlowViewDidAppear(
    jsonString: String?,
    uiImpl: SelnodexUIImpl,
    impl: SelnodexUIImpl,
) {
    try {
        // A null payload ends the call without notifying any observer.
        jsonString ?: return
        // Decoding failures are logged and the event is dropped
        val response = try {
            jsonInstance.decodeFromJsonElement<SelnodexFlowViewEventDidAppearOrDisappearResponse>(
                jsonInstance.parseToJsonElement(jsonString).jsonObject
            )
        } catch (e: Exception) {
            logger.log("JsonUtils decodeJsonString error: $e")
            null
        } ?: return
        withContext(uiImpl.mainDispatcher) {
            impl.flowObservers(response.view.id).forEach { obs -> obs.flowViewDidAppear(response.view.asSelnodexUIFlowView()) }
        }
    } catch (e: Exception) {
        // Rethrowing lets the coroutine's cancellation propagate instead of being logged as an
        // error.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
