/*
 * Dialog content and the button a user picked, where only the primary title is required.
 */
package com.selnodex.kmp.models

public data class SelnodexUIDialog(
    val title: String?,
    val content: String?,
    val primaryActionTitle: String,
    val secondaryActionTitle: String? = null,
)

public enum class SelnodexUIDialogActionType {
    PRIMARY,
    SECONDARY,
}
