// Stand-in: the native SDK's onboarding view, which cannot be had here. A plain FrameLayout that
// OnboardingUiManager sets up and clears.
package com.selnodex.ui.onboardings

import android.content.Context
import android.widget.FrameLayout

public class SelnodexOnboardingView(context: Context) : FrameLayout(context)
