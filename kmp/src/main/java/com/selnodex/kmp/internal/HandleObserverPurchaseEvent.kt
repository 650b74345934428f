package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewObserverDidInitiatePurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexPaywallProduct
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView

internal fun handleObserverPurchaseEvent(
    response: SelnodexFlowViewObserverDidInitiatePurchaseResponse,
    impl: SelnodexUIImpl
) {
    // With no resolver set the purchase event is ignored; the two callbacks route to
    // onObserverPurchaseStart and onObserverPurchaseFinish.
    impl.observerModeResolver?.observerModeDidInitiatePurchase(
        response.view.asSelnodexUIFlowView(),
        response.product.asSelnodexPaywallProduct(),
        { onObserverPurchaseStart(impl, response) }
    ) { onObserverPurchaseFinish(impl, response) }
}
