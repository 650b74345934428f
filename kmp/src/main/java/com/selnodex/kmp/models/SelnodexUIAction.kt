/*
 * The public form of a flow view action, and the tests show open_url without open_in arriving as
 * EXTERNAL_BROWSER.
 */
package com.selnodex.kmp.models

public sealed interface SelnodexUIAction {
    public data class OpenUrlAction(val url: String, val presentation: SelnodexWebPresentation) : SelnodexUIAction
    public data object CloseAction : SelnodexUIAction
    public data object AndroidSystemBackAction : SelnodexUIAction
    public data class CustomAction(val value: String) : SelnodexUIAction
}
