/*
 * Where a URL opens: in the external browser or in an in-app browser.
 */
package com.selnodex.kmp.models

public enum class SelnodexWebPresentation {
    EXTERNAL_BROWSER,
    IN_APP_BROWSER,
}
