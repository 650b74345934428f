// Stand-in: the native SDK's flow view manager, which cannot be had here. A set-up view reports
// "did appear" when attached to a window and "did disappear" when detached, as the native one does.
package com.selnodex.internal.crossplatform.ui

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.ui.SelnodexFlowView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

public class FlowUiManager internal constructor() {
    private val listeners = HashMap<SelnodexFlowView, View.OnAttachStateChangeListener>()

    public fun setupFlowView(
        view: SelnodexFlowView,
        viewModelStoreOwner: ViewModelStoreOwner?,
        requestJson: String,
        viewId: String,
    ) {
        val request = Json.parseToJsonElement(requestJson).jsonObject
        val flow = request.getValue("flow").jsonObject
        val viewJson = buildJsonObject {
            put("id", viewId)
            put("placement_id", flow.string("placement", "developer_id"))
            put("variation_id", flow.string("variation_id"))
            request["locale"]?.let { put("locale", it) }
        }
        val event = buildJsonObject { put("view", viewJson) }.toString()
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = CrossplatformBridge.sendEvent("flow_view_did_appear", event)
            override fun onViewDetachedFromWindow(v: View) = CrossplatformBridge.sendEvent("flow_view_did_disappear", event)
        }
        view.addOnAttachStateChangeListener(listener)
        listeners[view] = listener
        CrossplatformBridge.views[viewId] = view
    }

    public fun clearFlowView(view: SelnodexFlowView) {
        listeners.remove(view)?.let(view::removeOnAttachStateChangeListener)
        CrossplatformBridge.views.values.remove(view)
    }
}

/** The string at this path of keys. */
internal fun JsonObject.string(vararg path: String): String =
    path.dropLast(1).fold(this) { obj, key -> obj.getValue(key).jsonObject }.getValue(path.last()).jsonPrimitive.content
