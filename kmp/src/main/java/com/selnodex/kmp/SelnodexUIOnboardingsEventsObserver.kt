/*
 * Declares the callbacks through which an onboarding view's events reach the app, each with an
 * empty body. SelnodexUIImpl holds one general observer, which is never null, and one observer per
 * view id. Most callbacks carry the view's meta next to the view.
 */
package com.selnodex.kmp

import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexOnboardingsAnalyticsEvent
import com.selnodex.kmp.models.SelnodexOnboardingsStateUpdatedParams
import com.selnodex.kmp.models.SelnodexUIOnboardingMeta
import com.selnodex.kmp.models.SelnodexUIOnboardingView

/** The events of onboarding views; each callback does nothing unless overridden. */
public interface SelnodexUIOnboardingsEventsObserver {
    public fun onboardingViewDidFinishLoading(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta) {}
    public fun onboardingViewDidFailWithError(view: SelnodexUIOnboardingView, error: SelnodexError) {}
    public fun onboardingViewOnAnalyticsEvent(
        view: SelnodexUIOnboardingView,
        meta: SelnodexUIOnboardingMeta,
        event: SelnodexOnboardingsAnalyticsEvent,
    ) {}
    /**
     * The close, custom and paywall actions carry only the action's id along with the view and its
     * meta.
     */
    public fun onboardingViewOnCloseAction(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, actionId: String) {}
    public fun onboardingViewOnCustomAction(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, actionId: String) {}
    public fun onboardingViewOnPaywallAction(view: SelnodexUIOnboardingView, meta: SelnodexUIOnboardingMeta, actionId: String) {}
    /**
     * elementId names the element whose state changed, and params carries the update.
     */
    public fun onboardingViewOnStateUpdatedAction(
        view: SelnodexUIOnboardingView,
        meta: SelnodexUIOnboardingMeta,
        elementId: String,
        params: SelnodexOnboardingsStateUpdatedParams,
    ) {}
}
