/*
 * Maps the decoded dialog action type one-to-one onto the public model enum; the when is
 * exhaustive, so a new response constant fails compilation until it is mapped.
 */
@file:JvmName("SelnodexUIDialogActionTypeResponseKt")

package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexUIDialogActionType
import kotlin.jvm.JvmName

internal fun SelnodexUIDialogActionTypeResponse.asSelnodexUIDialogActionType() = when (this) {
    SelnodexUIDialogActionTypeResponse.PRIMARY -> SelnodexUIDialogActionType.PRIMARY
    SelnodexUIDialogActionTypeResponse.SECONDARY -> SelnodexUIDialogActionType.SECONDARY
}
