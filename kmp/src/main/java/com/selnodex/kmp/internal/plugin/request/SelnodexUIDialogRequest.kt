/*
 * Converts a dialog model into snake_case JSON with an optional title and content and up to two
 * action titles.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.models.SelnodexUIDialog
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SelnodexUIDialogRequest(
    @SerialName("title") val title: String? = null,
    @SerialName("content") val content: String? = null,
    @SerialName("default_action_title") val defaultActionTitle: String,
    @SerialName("secondary_action_title") val secondaryActionTitle: String? = null,
)

/**
 * The model's primaryActionTitle becomes default_action_title, the only required field. The other
 * fields may be null.
 */
internal fun SelnodexUIDialog.asSelnodexUIDialogRequest() = SelnodexUIDialogRequest(
    title = title,
    content = content,
    defaultActionTitle = primaryActionTitle,
    secondaryActionTitle = secondaryActionTitle,
)
