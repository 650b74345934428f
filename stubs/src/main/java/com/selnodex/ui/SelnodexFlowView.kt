// Stand-in: the native SDK's flow view, which cannot be had here. A plain FrameLayout that
// FlowUiManager sets up and clears.
package com.selnodex.ui

import android.content.Context
import android.widget.FrameLayout

public class SelnodexFlowView(context: Context) : FrameLayout(context)
