package com.selnodex.kmp

import com.selnodex.kmp.models.SelnodexPaywallProduct
import com.selnodex.kmp.models.SelnodexUIFlowView

/** In observer mode the app makes purchases and restores itself and reports them through these callbacks. */
public interface SelnodexUIObserverModeResolver {
    /**
     * Call onStartPurchase when your purchase begins and onFinishPurchase when it ends.
     */
    public fun observerModeDidInitiatePurchase(
        view: SelnodexUIFlowView,
        product: SelnodexPaywallProduct,
        onStartPurchase: () -> Unit,
        onFinishPurchase: () -> Unit,
    )

    /**
     * Call onRestoreSuccess or onRestoreFailure, depending on how your restore ended.
     */
    public fun observerModeDidInitiateRestore(
        view: SelnodexUIFlowView,
        onRestoreSuccess: () -> Unit,
        onRestoreFailure: () -> Unit,
    )
}
