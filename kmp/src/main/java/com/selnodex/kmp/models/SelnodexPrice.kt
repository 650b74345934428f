/*
 * A price amount, where the currency code and the localized text may be null.
 */
package com.selnodex.kmp.models

public data class SelnodexPrice(
    val amount: Double,
    val currencyCode: String?,
    val localizedString: String?,
)
