/*
 * Encodes what an onboarding view needs: the onboarding in wire form and how its external links
 * open. createOnboardingViewRequestJsonString converts both public values and serializes them with
 * the shared jsonInstance.
 */
package com.selnodex.kmp.internal.plugin.request

import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexOnboarding
import com.selnodex.kmp.models.SelnodexWebPresentation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What the native view manager needs to set up one onboarding view. */
@Serializable
internal data class SelnodexOnboardingViewRequest(
    @SerialName("onboarding") val onboarding: SelnodexOnboardingRequestResponse,
    @SerialName("external_urls_presentation") val externalUrlsPresentation: SelnodexWebPresentationRequestResponse,
)

/**
 * The presentation is mapped by constant name, so a public constant with no same-named wire
 * constant throws here.
 */
internal fun createOnboardingViewRequestJsonString(
    onboarding: SelnodexOnboarding,
    externalUrlsPresentation: SelnodexWebPresentation,
): String = jsonInstance.encodeToString(
    SelnodexOnboardingViewRequest(
        onboarding = onboarding.asSelnodexOnboardingRequest(),
        externalUrlsPresentation = externalUrlsPresentation.asSelnodexWebPresentationRequest(),
    )
)
