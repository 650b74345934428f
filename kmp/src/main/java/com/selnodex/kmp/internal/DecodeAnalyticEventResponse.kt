/*
 * Decodes an analytic event from a JSON string and passes it to flowViewDidReceiveAnalyticEvent on
 * uiImpl's main dispatcher. A null string or a null decode result ends the call silently.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewDidReceiveAnalyticEventResponse
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun decodeAnalyticEventResponse(
    jsonString: String?,
    uiImpl: SelnodexUIImpl,
    impl: SelnodexUIImpl
) {
    try {
        jsonString ?: return
        val response =
            jsonString.decodeJsonString<SelnodexFlowViewDidReceiveAnalyticEventResponse>() ?: return
        withContext(uiImpl.mainDispatcher) {
            flowViewDidReceiveAnalyticEvent(response, impl)
        }
    } catch (ex: Exception) {
        // Rethrown so coroutine cancellation still propagates; any other exception is only logged.
        if (ex is CancellationException) throw ex
        logger.log("SelnodexUIImpl, execute, error: $ex")
    }
}
