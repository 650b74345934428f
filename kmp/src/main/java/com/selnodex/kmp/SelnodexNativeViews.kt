package com.selnodex.kmp

import com.selnodex.internal.crossplatform.ui.FlowUiManager
import com.selnodex.internal.crossplatform.ui.OnboardingUiManager
import com.selnodex.ui.SelnodexFlowView
import com.selnodex.ui.onboardings.SelnodexOnboardingView

/** A flow view made by createNativeFlowView; dispose() clears it and stops its events. */
public class SelnodexNativeFlowView internal constructor(
    public val view: SelnodexFlowView,
    public val viewId: String,
    private val flowUiManager: FlowUiManager?,
) {
    /**
     * With no manager the view was never set up, so only the observer is removed.
     */
    public fun dispose() {
        flowUiManager?.clearFlowView(view)
        SelnodexUI.unregisterFlowEventsListener(viewId)
    }
}

/** An onboarding view made by createNativeOnboardingView; dispose() clears it and stops its events. */
public class SelnodexNativeOnboardingView internal constructor(
    public val view: SelnodexOnboardingView,
    public val viewId: String,
    private val onboardingUiManager: OnboardingUiManager?,
) {
    /**
     * With no manager, only the observer is removed, because the view was never set up.
     */
    public fun dispose() {
        onboardingUiManager?.clearOnboardingView(view)
        SelnodexUI.unregisterOnboardingEventsListener(viewId)
    }
}
