// Stand-in: Jetpack Activity Compose's LocalActivity, which Maven Central does not serve.
package androidx.activity.compose

import android.app.Activity
import androidx.compose.runtime.compositionLocalOf

/**
 * Defaults to null here; Jetpack's finds the Activity from LocalContext.
 */
public val LocalActivity = compositionLocalOf<Activity?> { null }
