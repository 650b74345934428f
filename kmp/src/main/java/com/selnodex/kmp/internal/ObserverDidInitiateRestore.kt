/*
 * Hands a restore started from the response's view to impl's observer mode resolver.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewObserverDidInitiateRestoreResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView

internal fun observerDidInitiateRestore(
    response: SelnodexFlowViewObserverDidInitiateRestoreResponse,
    impl: SelnodexUIImpl
) {
    // Skipped when no resolver is set; the lambdas call observerRestoreSuccess or
    // observerRestoreFailure with impl and the response.
    impl.observerModeResolver?.observerModeDidInitiateRestore(
        response.view.asSelnodexUIFlowView(),
        { observerRestoreSuccess(impl, response) },
        { observerRestoreFailure(impl, response) },
    )
}
