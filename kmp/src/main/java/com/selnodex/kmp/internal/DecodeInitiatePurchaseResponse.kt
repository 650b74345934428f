/*
 * Decodes a purchase-initiation JSON string and passes the response, with impl, to
 * handleObserverPurchaseEvent on uiImpl's main dispatcher. Null input or a null decode result
 * returns without action.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewObserverDidInitiatePurchaseResponse
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun decodeInitiatePurchaseResponse(
    jsonString: String?,
    uiImpl: SelnodexUIImpl,
    impl: SelnodexUIImpl
) {
    try {
        jsonString ?: return
        val response =
            jsonString.decodeJsonString<SelnodexFlowViewObserverDidInitiatePurchaseResponse>()
                ?: return
        // Suspends until the handler finishes on the main dispatcher.
        withContext(uiImpl.mainDispatcher) {
            handleObserverPurchaseEvent(response, impl)
        }
    } catch (ex: Exception) {
        if (ex is CancellationException) throw ex
        logger.log("SelnodexUIImpl, execute, error: $ex")
    }
}
