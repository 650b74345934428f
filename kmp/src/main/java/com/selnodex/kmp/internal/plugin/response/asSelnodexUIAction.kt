/*
 * Converts a decoded UI action response into the public SelnodexUIAction by matching each response
 * variant to its model counterpart, carrying over the URL or custom value.
 */
@file:JvmName("SelnodexUIActionResponseKt")

package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.internal.plugin.request.asSelnodexWebPresentation
import com.selnodex.kmp.models.SelnodexUIAction
import com.selnodex.kmp.models.SelnodexWebPresentation
import kotlin.jvm.JvmName

internal fun SelnodexUIActionResponse.asSelnodexUIAction(): SelnodexUIAction = when (this) {
    is SelnodexUIActionResponse.OpenUrl -> SelnodexUIAction.OpenUrlAction(
        url = value,
        presentation = openIn?.asSelnodexWebPresentation() ?: SelnodexWebPresentation.EXTERNAL_BROWSER,
    )
    SelnodexUIActionResponse.Close -> SelnodexUIAction.CloseAction
    // SystemBack maps to the Android-specific back action.
    SelnodexUIActionResponse.SystemBack -> SelnodexUIAction.AndroidSystemBackAction
    is SelnodexUIActionResponse.Custom -> SelnodexUIAction.CustomAction(value = value)
}
