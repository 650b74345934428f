/*
 * Forwards a decoded analytics event first to the shared onboardings observer, then to the
 * observer registered under that view's id, if any; each call gets the view, meta and event
 * converted to UI types by its own conversion calls.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnAnalyticsActionResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexOnboardingEvent
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingMeta
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView

internal fun SelnodexUIImpl.dispatchOnAnalyticsActionEvent(response: SelnodexOnboardingViewEventOnAnalyticsActionResponse) {
    onboardingsEventObserver.onboardingViewOnAnalyticsEvent(
        response.view.asSelnodexUIOnboardingView(),
        response.meta.asSelnodexUIOnboardingMeta(),
        response.event.asSelnodexOnboardingEvent()
    )
    // Looked up by view id: a view with no registered observer is skipped without error.
    nativeOnboardingViewsEventObserver[response.view.id]
        ?.onboardingViewOnAnalyticsEvent(
            response.view.asSelnodexUIOnboardingView(),
            response.meta.asSelnodexUIOnboardingMeta(),
            response.event.asSelnodexOnboardingEvent()
        )
}
