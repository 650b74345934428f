/*
 * Delivers a state-updated action to observers: first the shared onboardingsEventObserver, then
 * the observer registered for response.view.id, if any. Unlike the custom and paywall dispatchers,
 * it passes no actionId. Instead it passes the action's elementId and params built from
 * response.action.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnStateUpdatedActionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexOnboardingsStateUpdatedParams
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingMeta
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView

internal class OnStateUpdatedActionDispatcher(
    private val response: SelnodexOnboardingViewEventOnStateUpdatedActionResponse,
    private val impl: SelnodexUIImpl
) {

    fun dispatch() {
        impl.onboardingsEventObserver.onboardingViewOnStateUpdatedAction(
            view = response.view.asSelnodexUIOnboardingView(),
            meta = response.meta.asSelnodexUIOnboardingMeta(),
            elementId = response.action.elementId,
            params = response.action.asSelnodexOnboardingsStateUpdatedParams()
        )

        // When no per-view observer is stored under this id, the lookup is null and only the
        // global observer has been notified.
        impl.nativeOnboardingViewsEventObserver[response.view.id]?.apply {
            onboardingViewOnStateUpdatedAction(
                view = response.view.asSelnodexUIOnboardingView(),
                meta = response.meta.asSelnodexUIOnboardingMeta(),
                elementId = response.action.elementId,
                params = response.action.asSelnodexOnboardingsStateUpdatedParams()
            )
        }
    }
}
