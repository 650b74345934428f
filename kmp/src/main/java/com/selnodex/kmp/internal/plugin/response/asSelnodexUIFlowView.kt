/*
 * Copies each field of a decoded flow view unchanged into the public SelnodexUIFlowView model,
 * including a null locale.
 */
@file:JvmName("SelnodexUIFlowViewResponseKt")

package com.selnodex.kmp.internal.plugin.response

import com.selnodex.kmp.models.SelnodexUIFlowView
import kotlin.jvm.JvmName

internal fun SelnodexUIFlowViewResponse.asSelnodexUIFlowView() = SelnodexUIFlowView(
    id = id,
    placementId = placementId,
    variationId = variationId,
    locale = locale,
)
