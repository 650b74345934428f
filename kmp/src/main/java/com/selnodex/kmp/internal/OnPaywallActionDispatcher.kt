/*
 * Notifies the global onboardings observer of a paywall action. It then notifies the view-specific
 * observer keyed by response.view.id, when one exists. Both get the converted view and meta plus
 * the raw actionId.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnPaywallActionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingMeta
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView

internal class OnPaywallActionDispatcher(
    private val response: SelnodexOnboardingViewEventOnPaywallActionResponse,
    private val impl: SelnodexUIImpl
) {
    /**
     * This is not a suspend function, so it runs on the calling thread. OnPaywallActionDecoder
     * calls it inside the main dispatcher.
     */
    fun dispatch() {
        impl.onboardingsEventObserver.onboardingViewOnPaywallAction(
            view = response.view.asSelnodexUIOnboardingView(),
            meta = response.meta.asSelnodexUIOnboardingMeta(),
            actionId = response.actionId
        )

        impl.nativeOnboardingViewsEventObserver[response.view.id]?.apply {
            onboardingViewOnPaywallAction(
                view = response.view.asSelnodexUIOnboardingView(),
                meta = response.meta.asSelnodexUIOnboardingMeta(),
                actionId = response.actionId
            )
        }
    }
}
