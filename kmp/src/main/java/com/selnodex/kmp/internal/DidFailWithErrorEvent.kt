/*
 * Forwards an onboarding view's failure to observers. The shared onboarding observer is always
 * notified first, then the observer registered under the view's id, if there is one.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventDidFailWithErrorResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexError
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView

internal fun handleOnboardingViewDidFailWithError(
    response: SelnodexOnboardingViewEventDidFailWithErrorResponse,
    impl: SelnodexUIImpl,
) {
    impl.onboardingsEventObserver.onboardingViewDidFailWithError(
        response.view.asSelnodexUIOnboardingView(), response.error.asSelnodexError(),
    )
    // When no observer is stored under response.view.id, this step is skipped.
    impl.nativeOnboardingViewsEventObserver[response.view.id]?.onboardingViewDidFailWithError(
        response.view.asSelnodexUIOnboardingView(), response.error.asSelnodexError(),
    )
}
