/*
 * Notifies each observer of the event's view id of the failed purchase with view, product and
 * error; with no thread switch or catching, the caller picks the thread and handles exceptions.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidFailPurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallProduct
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView

internal fun notifyFlowViewDidFailPurchase(response: SelnodexFlowViewEventDidFailPurchaseResponse, impl: SelnodexUIImpl) {
    impl.flowObservers(response.view.id).forEach {
        it.flowViewDidFailPurchase(response.view.asSelnodexUIFlowView(), response.product.asSelnodexPaywallProduct(), response.error.asSelnodexError())
    }
}
