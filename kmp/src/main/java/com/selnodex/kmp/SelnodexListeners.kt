/*
 * Declares the two app callbacks that SelnodexImpl calls for core native events: a suspending one
 * for promoted purchases and a success and failure pair for installation details.
 */
package com.selnodex.kmp

import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexInstallationDetails
import com.selnodex.kmp.models.SelnodexPromotedProduct

public fun interface OnPromotedPurchaseListener {
    public suspend fun onPromotedPurchaseReceived(product: SelnodexPromotedProduct)
}

public interface OnInstallationDetailsListener {
    public fun onInstallationDetailsSuccess(details: SelnodexInstallationDetails)
    public fun onInstallationDetailsFail(error: SelnodexError)
}
