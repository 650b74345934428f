/*
 * Hands a pending promoted product to the given listener by calling its onPromotedPurchaseReceived
 * with the product unchanged.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.OnPromotedPurchaseListener
import com.selnodex.kmp.models.SelnodexPromotedProduct

internal suspend fun notifyPromotedPurchaseReceived(
    onPromotedPurchaseListener: OnPromotedPurchaseListener,
    pending: SelnodexPromotedProduct
    ) {
    onPromotedPurchaseListener.onPromotedPurchaseReceived(pending)
}
