/*
 * Decodes an appear or disappear event from a JSON string and delivers it on the owner's main
 * dispatcher. If impl has a systemRequestsHandler, that handler is launched in impl.appMainScope;
 * otherwise each observer of the view's id is called directly. Null data returns quietly.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidAppearOrDisappearResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject

/**
 * owner supplies only the dispatcher; the handler, scope and observers all come from impl.
 */
internal suspend fun handleAppearOrDisappearEvent(
    data: String?,
    owner: SelnodexUIImpl,
    impl: SelnodexUIImpl
) {
    try {
        val jsonContent = data ?: return
        // Malformed payloads are logged and dropped before any handler or observer is called.
        val response = try {
            // The payload is parsed to a JsonElement and then read with jsonObject, so valid JSON
            // that is not an object also throws here and is dropped.
            jsonInstance.decodeFromJsonElement(
                SelnodexFlowViewEventDidAppearOrDisappearResponse.serializer(),
                jsonInstance.parseToJsonElement(jsonContent).jsonObject
            )
        } catch (e: Exception) {
            logger.log("JsonUtils decodeJsonString error: $e")
            null
        } ?: return
        withContext(owner.mainDispatcher) {
            // The handler runs in a separate coroutine, so withContext does not wait for it, and
            // its failures never reach the catch below. In the observer path, an appearance other
            // than the two listed strings notifies nobody.
            impl.systemRequestsHandler?.let { handler ->
                impl.appMainScope.launch {
                    // The screen appearance is built from both appearance and screenName, and the
                    // completion callback is empty.
                    handler.invoke(
                        response.view.asSelnodexUIFlowView(),
                        asSelnodexUIScreenAppearance(response.appearance, response.screenName),
                        { },
                    )
                }
            } ?: impl.flowObservers(response.view.id).forEach { obs ->
                // No handler registered: the view's observers are told it appeared or disappeared.
                when (response.appearance) {
                    "did_appear" -> obs.flowViewDidAppear(response.view.asSelnodexUIFlowView())
                    "did_disappear" -> obs.flowViewDidDisappear(response.view.asSelnodexUIFlowView())
                }
            }
        }
    } catch (e: Exception) {
        // Rethrow so cancellation propagates; other failures, including from an observer, are only
        // logged.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
