package com.selnodex.kmp

import com.selnodex.kmp.models.SelnodexAskPermissionRequest
import com.selnodex.kmp.models.SelnodexUIFlowView
import com.selnodex.kmp.models.SelnodexUIScreenAppearance

/** Handles what a flow view asks of the system. */
public interface SelnodexUISystemRequestsHandler {
    /** A screen of the view appeared or disappeared; onComplete is called when handled. */
    public suspend fun invoke(
        view: SelnodexUIFlowView,
        screenAppearance: SelnodexUIScreenAppearance,
        onComplete: () -> Unit,
    )

    /** The view asks for a permission under the native event's id. */
    public suspend fun invoke(
        view: SelnodexUIFlowView,
        eventId: String,
        request: SelnodexAskPermissionRequest,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    )
}
