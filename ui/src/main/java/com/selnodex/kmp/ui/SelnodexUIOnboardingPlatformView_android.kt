/*
 * Hosts an Android onboarding view in Compose: one view per view id, set up by the injected
 * onboarding UI manager with a JSON request built from the onboarding and presentation settings,
 * and cleared by that manager when it leaves composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selnodex.kmp.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.internal.crossplatform.ui.Dependencies
import com.selnodex.internal.crossplatform.ui.OnboardingUiManager
import com.selnodex.kmp.internal.plugin.request.createOnboardingViewRequestJsonString
import com.selnodex.kmp.models.SelnodexOnboarding
import com.selnodex.kmp.models.SelnodexWebPresentation
import com.selnodex.ui.onboardings.SelnodexOnboardingView

@Composable
internal fun SelnodexUIOnboardingPlatformView(
    onboarding: SelnodexOnboarding,
    viewId: String,
    externalUrlsPresentation: SelnodexWebPresentation,
    modifier: Modifier,
) {
    // Setup needs a ViewModelStoreOwner, so if the current activity is not one, nothing is
    // rendered.
    val viewModelStoreOwner =
        LocalActivity.current as? ViewModelStoreOwner
            ?: return
    val context = LocalContext.current

    // When this yields null, the view is still shown but is never set up or cleared.
    val onboardingUiManager: OnboardingUiManager? by Dependencies.safeInject<OnboardingUiManager>()

    // Keyed by viewId, so a different id creates and sets up a new view
    key(viewId) {
        // Because remember has no keys, later changes to onboarding or externalUrlsPresentation
        // under the same viewId neither rebuild nor re-setup the view.
        val view: SelnodexOnboardingView = remember {
            SelnodexOnboardingView(context).also { onboardingView ->
                onboardingUiManager?.setupOnboardingView(
                    onboardingView,
                    viewModelStoreOwner,
                    createOnboardingViewRequestJsonString(
                        onboarding = onboarding,
                        externalUrlsPresentation = externalUrlsPresentation,
                    ),
                    viewId,
                )
            }
        }

        // The factory returns the remembered instance, so the view set up above is the one
        // displayed.
        AndroidView(
            factory = { view },
            modifier = modifier,
        )

        // The Unit key ties disposal to this key block, so a viewId change or leaving composition
        // clears the old view.
        DisposableEffect(Unit) {
            onDispose {
                onboardingUiManager?.clearOnboardingView(view)
            }
        }
    }
}
