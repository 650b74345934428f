/*
 * Decodes a did-purchase event from JSON and tells each observer registered for the event's view
 * id that a purchase finished, passing the view, product and purchase result converted to public
 * types. Any other exception is logged and swallowed, so the caller never sees a decode or
 * observer failure.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidPurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallProduct
import com.selnodex.kmp.internal.plugin.response.asSelnodexPurchaseResult
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun handleDidPurchaseEvent(jsonString: String?, selnodexUI: SelnodexUIImpl, impl: SelnodexUIImpl) {
    try {
        val response = jsonString.decodeJsonString<SelnodexFlowViewEventDidPurchaseResponse>()
        if (response == null) return
        // Both the observer lookup and the callbacks run on the mainDispatcher of selnodexUI.
        withContext(selnodexUI.mainDispatcher) {
            impl.flowObservers(response.view.id).forEach {
                it.flowViewDidFinishPurchase(
                    response.view.asSelnodexUIFlowView(),
                    response.product.asSelnodexPaywallProduct(),
                    response.purchasedResult.asSelnodexPurchaseResult(),
                )
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops rather than the cancel being logged as
        // an error.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
