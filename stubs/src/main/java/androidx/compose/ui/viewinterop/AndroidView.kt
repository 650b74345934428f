// Stand-in: Jetpack Compose's Android-only AndroidView, which Maven Central does not serve. The
// view is made once and shown in the activity's content while it is composed.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

/**
 * Modifier is ignored here; Compose's AndroidView lays the view out by it.
 */
@Composable
public fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val content = LocalActivity.current?.findViewById<ViewGroup>(android.R.id.content)
    val view = remember { factory(context) }
    DisposableEffect(view, content) {
        content?.addView(view)
        onDispose { content?.removeView(view) }
    }
}
