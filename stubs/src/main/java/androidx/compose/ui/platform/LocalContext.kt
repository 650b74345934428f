// Stand-in: Jetpack Compose's Android-only LocalContext, which Maven Central does not serve.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

public val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
