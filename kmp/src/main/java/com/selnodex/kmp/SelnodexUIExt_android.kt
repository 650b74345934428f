/*
 * Builds Android views for flows and onboardings. Each builder derives a view id from its model
 * and registers the caller's observer under that id. It then creates the platform view and passes
 * it to an injected UI manager, along with a JSON request built from the model and options. The
 * returned wrapper keeps the same id and manager. The Suppress annotation permits access to
 * members internal to other modules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.selnodex.kmp

import android.content.Context
import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.internal.crossplatform.ui.Dependencies
import com.selnodex.internal.crossplatform.ui.Dependencies.safeInject
import com.selnodex.internal.crossplatform.ui.FlowUiManager
import com.selnodex.internal.crossplatform.ui.OnboardingUiManager
import com.selnodex.kmp.internal.plugin.request.createFlowViewRequestJsonString
import com.selnodex.kmp.internal.plugin.request.createOnboardingViewRequestJsonString
import com.selnodex.kmp.models.SelnodexCustomAsset
import com.selnodex.kmp.models.SelnodexFlow
import com.selnodex.kmp.models.SelnodexOnboarding
import com.selnodex.kmp.models.SelnodexProductIdentifier
import com.selnodex.kmp.models.SelnodexPurchaseParameters
import com.selnodex.kmp.models.SelnodexWebPresentation
import com.selnodex.ui.SelnodexFlowView
import com.selnodex.ui.onboardings.SelnodexOnboardingView
import kotlinx.datetime.LocalDateTime

fun SelnodexUI.createNativeFlowView(
    context: Context,
    viewModelStoreOwner: ViewModelStoreOwner?,
    flow: SelnodexFlow,
    observer: SelnodexUIFlowsEventsObserver,
    locale: String?,
    customLayoutId: String?,
    customTags: Map<String, String>?,
    customTimers: Map<String, LocalDateTime>?,
    customAssets: Map<String, SelnodexCustomAsset>?,
    productPurchaseParams: Map<SelnodexProductIdentifier, SelnodexPurchaseParameters>?,
    androidEnableSafeArea: Boolean
): SelnodexNativeFlowView {
    // This one id links the event listener, the manager setup and the returned wrapper, so all
    // three must receive the same value.
    val viewId = flow.createNativePlatformViewId()
    // The manager may be null; then the view is still created and returned, but setupFlowView is
    // skipped.
    val flowUiManager: FlowUiManager? by Dependencies.safeInject()
    // Registering first means the observer is already in place when setupFlowView runs.
    registerFlowEventsListener(observer, viewId)
    return SelnodexNativeFlowView(
        SelnodexFlowView(context).apply {
            // All customization options, null or not, are passed unchanged into a single JSON
            // request string.
            flowUiManager?.setupFlowView(
                this,
                viewModelStoreOwner,
                createFlowViewRequestJsonString(
                    flow,
                    locale,
                    customLayoutId,
                    customTags,
                    customTimers,
                    customAssets,
                    productPurchaseParams,
                    androidEnableSafeArea
                ),
                viewId
            )
        },
        viewId,
        flowUiManager
    )
}

@Deprecated(
    "Onboarding is deprecated as of 4.0.0 and will be removed in a future release. Migrate to the Selnodex Flow Builder.",
    level = DeprecationLevel.WARNING
)
fun SelnodexUI.createNativeOnboardingView(
    context: Context,
    viewModelStoreOwner: ViewModelStoreOwner,
    onboarding: SelnodexOnboarding,
    observer: SelnodexUIOnboardingsEventsObserver,
    externalUrlsPresentation: SelnodexWebPresentation
): SelnodexNativeOnboardingView {
    val viewId = onboarding.createNativePlatformViewId()
    val onboardingUiManager: OnboardingUiManager? by Dependencies.safeInject()
    registerOnboardingEventsListener(observer, viewId)
    return SelnodexNativeOnboardingView(
        SelnodexOnboardingView(context).apply {
            // Unlike the flow builder, viewModelStoreOwner is non-null here, and only the
            // onboarding and web presentation setting go into the request.
            onboardingUiManager?.setupOnboardingView(
                this,
                viewModelStoreOwner,
                createOnboardingViewRequestJsonString(
                    onboarding,
                    externalUrlsPresentation
                ),
                viewId
            )
        },
        viewId,
        onboardingUiManager
    )
}
