/*
 * Decodes a restore-initiation JSON string and calls observerDidInitiateRestore with it and impl
 * on uiImpl's main dispatcher. A null string or a null decode result returns quietly.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewObserverDidInitiateRestoreResponse
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun decodeInitiateRestoreResponse(
    jsonString: String?,
    uiImpl: SelnodexUIImpl,
    impl: SelnodexUIImpl
) {
    try {
        jsonString ?: return
        val response =
            jsonString.decodeJsonString<SelnodexFlowViewObserverDidInitiateRestoreResponse>()
                ?: return
        withContext(uiImpl.mainDispatcher) {
            observerDidInitiateRestore(response, impl)
        }
    } catch (ex: Exception) {
        // Cancellation is rethrown; any other exception, including one thrown by the handler, is
        // logged and swallowed.
        if (ex is CancellationException) throw ex
        logger.log("SelnodexUIImpl, execute, error: $ex")
    }
}
