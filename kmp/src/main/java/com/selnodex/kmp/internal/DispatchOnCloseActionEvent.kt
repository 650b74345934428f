/*
 * Forwards a decoded close action first to the shared onboardings observer, then to the observer
 * registered under that view's id; the action id is passed through unconverted.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnCloseActionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingMeta
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView

internal fun SelnodexUIImpl.dispatchOnCloseActionEvent(response: SelnodexOnboardingViewEventOnCloseActionResponse) {
    onboardingsEventObserver.onboardingViewOnCloseAction(
        response.view.asSelnodexUIOnboardingView(),
        response.meta.asSelnodexUIOnboardingMeta(),
        response.actionId
    )
    // With no entry for this view id, only the shared observer receives the close action.
    nativeOnboardingViewsEventObserver[response.view.id]
        ?.onboardingViewOnCloseAction(
            response.view.asSelnodexUIOnboardingView(),
            response.meta.asSelnodexUIOnboardingMeta(),
            response.actionId
        )
}
