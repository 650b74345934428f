package com.selnodex.kmp.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.selnodex.kmp.SelnodexUI
import com.selnodex.kmp.SelnodexUIOnboardingsEventsObserver
import com.selnodex.kmp.models.SelnodexOnboarding
import com.selnodex.kmp.models.SelnodexWebPresentation

/**
 * Shows a native onboarding view and sends its events to the observer while it is composed. It
 * shows nothing when the activity is not a ViewModelStoreOwner.
 */
@Deprecated(
    "Onboarding is deprecated as of 4.0.0 and will be removed in a future release. Migrate to the Selnodex Flow Builder.",
    level = DeprecationLevel.WARNING
)
@Composable
public fun SelnodexUIOnboardingPlatformView(
    onboarding: SelnodexOnboarding,
    observer: SelnodexUIOnboardingsEventsObserver,
    externalUrlsPresentation: SelnodexWebPresentation = SelnodexWebPresentation.IN_APP_BROWSER,
    modifier: Modifier = Modifier,
) {
    // Keyed by onboarding: the same id survives recomposition and saved-state restore, and a
    // different onboarding gets a new id.
    val viewId = rememberSaveable(onboarding) { onboarding.createNativePlatformViewId() }

    // When viewId or observer changes, the old onDispose runs before the new listener registers,
    // so this view holds at most one listener per id.
    DisposableEffect(viewId, observer) {
        SelnodexUI.registerOnboardingEventsListener(observer, viewId)
        onDispose { SelnodexUI.unregisterOnboardingEventsListener(viewId) }
    }

    SelnodexUIOnboardingPlatformView(onboarding, viewId, externalUrlsPresentation, modifier)
}
