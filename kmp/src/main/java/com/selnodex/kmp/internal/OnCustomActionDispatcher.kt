/*
 * Forwards one decoded custom-action response to two kinds of observer. The shared
 * onboardingsEventObserver gets it first. Then the per-view observer stored under the view's id in
 * nativeOnboardingViewsEventObserver gets it, if one is registered. Both receive the same view,
 * meta and actionId.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnCustomActionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingMeta
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView

internal class OnCustomActionDispatcher(
    private val response: SelnodexOnboardingViewEventOnCustomActionResponse,
    private val impl: SelnodexUIImpl
) {

    fun dispatch() {
        impl.onboardingsEventObserver.onboardingViewOnCustomAction(
            view = response.view.asSelnodexUIOnboardingView(),
            meta = response.meta.asSelnodexUIOnboardingMeta(),
            actionId = response.actionId
        )

        // If no entry exists for response.view.id, this step is skipped. View and meta are
        // converted again to build this second call's arguments.
        impl.nativeOnboardingViewsEventObserver[response.view.id]?.apply {
            onboardingViewOnCustomAction(
                view = response.view.asSelnodexUIOnboardingView(),
                meta = response.meta.asSelnodexUIOnboardingMeta(),
                actionId = response.actionId
            )
        }
    }
}
