// Stand-in: the native SDK's onboarding view manager, which cannot be had here. It keeps each
// set-up view under its id until it is cleared.
package com.selnodex.internal.crossplatform.ui

import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.ui.onboardings.SelnodexOnboardingView

public class OnboardingUiManager internal constructor() {
    public fun setupOnboardingView(
        view: SelnodexOnboardingView,
        viewModelStoreOwner: ViewModelStoreOwner,
        requestJson: String,
        viewId: String,
    ) {
        CrossplatformBridge.views[viewId] = view
    }

    public fun clearOnboardingView(view: SelnodexOnboardingView) {
        CrossplatformBridge.views.values.remove(view)
    }
}
