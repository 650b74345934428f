/*
 * Decodes a will-purchase event from JSON and, on selnodexUI's mainDispatcher, tells each observer
 * of the event's view id that a purchase is starting, passing only view and product. Errors other
 * than cancellation are logged, not thrown.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventWillPurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallProduct
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun handleWillPurchaseEvent(jsonString: String?, selnodexUI: SelnodexUIImpl, impl: SelnodexUIImpl) {
    try {
        val response = jsonString.decodeJsonString<SelnodexFlowViewEventWillPurchaseResponse>()
        // A null decode result ends the handler with no callbacks.
        if (response == null) return
        withContext(selnodexUI.mainDispatcher) {
            impl.flowObservers(response.view.id).forEach {
                it.flowViewDidStartPurchase(response.view.asSelnodexUIFlowView(), response.product.asSelnodexPaywallProduct())
            }
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
