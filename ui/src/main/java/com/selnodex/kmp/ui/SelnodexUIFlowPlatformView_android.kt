/*
 * Renders a flow inside Compose by creating one native flow view per viewId, handing it to the
 * injected FlowUiManager with a JSON request built from the flow and its custom options, and
 * clearing it through the same manager when the keyed block leaves composition. The manager may be
 * absent; then the view is still placed on screen but is neither set up nor cleared.
 */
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
import com.selnodex.internal.crossplatform.ui.FlowUiManager
import com.selnodex.kmp.internal.plugin.request.createFlowViewRequestJsonString
import com.selnodex.kmp.models.SelnodexCustomAsset
import com.selnodex.kmp.models.SelnodexFlow
import com.selnodex.kmp.models.SelnodexProductIdentifier
import com.selnodex.kmp.models.SelnodexPurchaseParameters
import com.selnodex.ui.SelnodexFlowView
import kotlinx.datetime.LocalDateTime

/** Shows the native flow view for viewId, set up once per id and cleared when it leaves composition. */
@Composable
internal fun SelnodexUIFlowPlatformView(
    flow: SelnodexFlow,
    viewId: String,
    locale: String?,
    customLayoutId: String?,
    modifier: Modifier,
    customTags: Map<String, String>?,
    customTimers: Map<String, LocalDateTime>?,
    customAssets: Map<String, SelnodexCustomAsset>?,
    productPurchaseParams: Map<SelnodexProductIdentifier, SelnodexPurchaseParameters>?,
    androidEnableSafeArea: Boolean,
) {
    // Unlike onboardings, a flow view may be set up without a ViewModelStoreOwner.
    val viewModelStoreOwner = LocalActivity.current as? ViewModelStoreOwner
    val context = LocalContext.current
    // safeInject can give null, and every later call goes through ?., so with no manager both
    // setup and clearing are skipped instead of failing.
    val flowUiManager: FlowUiManager? by Dependencies.safeInject<FlowUiManager>()

    // Keying on viewId ties the remembered view and the dispose effect together: a new id drops
    // both, which clears the old view and sets up a fresh one under the new id.
    key(viewId) {
        // remember has no keys, so setup runs once per id; later changes to locale, tags, timers,
        // assets or purchase params never reach the native view.
        val view: SelnodexFlowView = remember {
            SelnodexFlowView(context).also { flowView ->
                flowUiManager?.setupFlowView(
                    flowView,
                    viewModelStoreOwner,
                    createFlowViewRequestJsonString(
                        flow,
                        locale,
                        customLayoutId,
                        customTags,
                        customTimers,
                        customAssets,
                        productPurchaseParams,
                        androidEnableSafeArea,
                    ),
                    viewId,
                )
            }
        }

        // The factory hands back the instance already set up, so the view shown is the same one
        // onDispose later clears.
        AndroidView(
            factory = { view },
            modifier = modifier,
        )

        // A Unit key keeps this effect for the whole life of the keyed block, so clearing happens
        // only when the block leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                flowUiManager?.clearFlowView(view)
            }
        }
    }
}
