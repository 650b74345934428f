// Stand-in: the native billing SDK's JSON entry, which cannot be had here. It answers each method
// plainly from its request, as an unpaid user: no products, no access levels, no purchases. The
// host (a test or the example) sends events through sendEvent as the native side would.
package com.selnodex.internal.crossplatform

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.selnodex.internal.crossplatform.ui.Dependencies
import com.selnodex.internal.crossplatform.ui.FlowUiManager
import com.selnodex.internal.crossplatform.ui.OnboardingUiManager
import com.selnodex.internal.crossplatform.ui.string
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

public object CrossplatformBridge {
    private const val NOT_ACTIVATED = 2002
    private const val WRONG_PARAM = 2003

    /** The methods that only keep their request and answer true. */
    private val recordingMethods = setOf(
        "present_code_redemption_sheet", "report_transaction", "set_fallback", "set_integration_identifiers",
        "update_collecting_refund_data_consent", "update_attribution_data", "update_profile",
        "request_app_review", "observer_mode_callback",
    )

    @Volatile
    private var eventListener: ((String, String?) -> Unit)? = null
    private val requests = ConcurrentHashMap<String, String>()
    private val profileId = UUID.randomUUID().toString()

    @Volatile
    private var activated = false

    /** The set-up native views by their view id. */
    internal val views: MutableMap<String, View> = ConcurrentHashMap()

    public fun setEventListener(listener: (eventName: String, json: String?) -> Unit) {
        eventListener = listener
    }

    /** Sends an event as the native side would. */
    public fun sendEvent(eventName: String, json: String?) {
        eventListener?.invoke(eventName, json)
    }

    /** The request that a method last got, or null. */
    public fun lastRequest(methodName: String): String? = requests[methodName]

    /** Back to an SDK that is not activated and has kept nothing. */
    public fun reset() {
        activated = false
        requests.clear()
        views.clear()
        Dependencies.instances.clear()
    }

    public fun invoke(methodName: String, requestJson: String, onResult: (String?) -> Unit) {
        requests[methodName] = requestJson
        val request = Json.parseToJsonElement(requestJson).jsonObject
        if (!activated && methodName != "activate" && methodName != "set_log_level") {
            return onResult(error(NOT_ACTIVATED, "The SDK is not activated"))
        }
        when (methodName) {
            "activate" -> {
                activated = true
                Dependencies.register(FlowUiManager::class, FlowUiManager())
                Dependencies.register(OnboardingUiManager::class, OnboardingUiManager())
                onResult(success(JsonPrimitive(true)))
            }
            "get_flow_for_default_audience" -> onResult(success(flow(request.string("placement_id"))))
            "get_onboarding_for_builder" -> onResult(success(onboarding(request.string("config_url"))))
            "restore_purchases" -> onResult(
                success(buildJsonObject {
                    put("profile_id", profileId)
                    putJsonObject("access_levels") {}
                })
            )
            "create_web_paywall_url" -> {
                val paywall = request.getValue("paywall").jsonObject
                val url = paywall["web_purchase_url"]?.jsonPrimitive?.takeIf { it.isString }?.content
                onResult(
                    if (url == null) {
                        error(WRONG_PARAM, "The paywall has no web purchase URL")
                    } else {
                        val separator = if ('?' in url) '&' else '?'
                        success(JsonPrimitive("$url${separator}variation_id=${paywall.string("variation_id")}"))
                    }
                )
            }
            "set_log_level" -> onResult(success(JsonObject(emptyMap())))
            "show_dialog" -> showDialog(request, onResult)
            in recordingMethods -> onResult(success(JsonPrimitive(true)))
            else -> onResult(error(WRONG_PARAM, "Unknown method $methodName"))
        }
    }

    private fun showDialog(request: JsonObject, onResult: (String?) -> Unit) {
        val view = views[request.string("id")]
            ?: return onResult(error(WRONG_PARAM, "No view with id ${request.string("id")}"))
        val configuration = request.getValue("configuration").jsonObject
        fun text(key: String) = configuration[key]?.jsonPrimitive?.takeIf { it.isString }?.content
        Handler(Looper.getMainLooper()).post {
            AlertDialog.Builder(view.context)
                .setTitle(text("title"))
                .setMessage(text("content"))
                .setCancelable(false)
                .setPositiveButton(text("default_action_title")) { _, _ -> onResult(success(JsonPrimitive("primary"))) }
                .apply {
                    text("secondary_action_title")?.let { title ->
                        setNegativeButton(title) { _, _ -> onResult(success(JsonPrimitive("secondary"))) }
                    }
                }
                .show()
        }
    }

    private fun placement(id: String) = buildJsonObject {
        put("developer_id", id)
        put("ab_test_name", "default")
        put("audience_name", "All Users")
        put("revision", 0)
    }

    private fun flow(placementId: String): JsonObject {
        val variationId = UUID.randomUUID().toString()
        val paywallId = "paywall_$placementId"
        return buildJsonObject {
            put("placement", placement(placementId))
            put("flow_id", "flow_$placementId")
            put("flow_name", placementId)
            put("variation_id", variationId)
            putJsonArray("variations") {
                add(buildJsonObject {
                    put("placement", placement(placementId))
                    put("paywall_id", paywallId)
                    put("paywall_name", placementId)
                    put("variation_id", variationId)
                    put("web_purchase_url", "https://pay.example/$paywallId")
                    putJsonArray("products") {}
                })
            }
            put("response_created_at", System.currentTimeMillis())
        }
    }

    private fun onboarding(configUrl: String) = buildJsonObject {
        put("placement", placement("builder"))
        put("onboarding_id", "onboarding_" + UUID.nameUUIDFromBytes(configUrl.toByteArray()))
        put("onboarding_name", configUrl.substringAfterLast('/'))
        put("variation_id", UUID.randomUUID().toString())
        put("config_url", configUrl)
        put("response_created_at", System.currentTimeMillis())
    }

    private fun success(data: JsonElement) = buildJsonObject { put("success", data) }.toString()

    private fun error(code: Int, message: String) = buildJsonObject {
        putJsonObject("error") {
            put("error_code", code)
            put("message", message)
        }
    }.toString()
}
