/*
 * Decodes a permission-request event. On the owner's main dispatcher, it launches impl's
 * systemRequestsHandler in appMainScope with the view, the event id and a request built from the
 * permission. If data is null or cannot be decoded, or no handler is set, nothing is delivered.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewDidAskPermissionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.jsonInstance
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject

internal suspend fun handleAskPermissionEvent(
    data: String?,
    owner: SelnodexUIImpl,
    impl: SelnodexUIImpl
) {
    try {
        val jsonContent = data ?: return
        val response = try {
            jsonInstance.decodeFromJsonElement(
                SelnodexFlowViewDidAskPermissionResponse.serializer(),
                jsonInstance.parseToJsonElement(jsonContent).jsonObject
            )
        } catch (e: Exception) {
            logger.log("JsonUtils decodeJsonString error: $e")
            null
        } ?: return
        withContext(owner.mainDispatcher) {
            // Unlike handleAppearOrDisappearEvent, this has no observer fallback, so the event is
            // dropped.
            impl.systemRequestsHandler?.let { handler ->
                impl.appMainScope.launch {
                    // Both trailing callbacks are empty, so nothing here reacts when the handler
                    // calls them.
                    handler.invoke(
                        response.view.asSelnodexUIFlowView(),
                        response.eventId,
                        asSelnodexAskPermissionRequest(response.permission),
                        { },
                        { }
                    )
                }
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
