/*
 * Completes a suspended restore-purchases call from the plugin's JSON callback. invoke logs the
 * reply and decodes an "error" object into an Error, or a "success" object into a
 * SelnodexProfileResponse wrapped in Success. A reply with neither key is reported as an internal
 * error, and the continuation is then resumed with the result. Unlike the Boolean handlers, the
 * success value here is a structured object, so a success payload that is valid JSON can still
 * fail decoding.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexProfileResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.serialization.json.jsonObject

/**
 * Decodes the restore-purchases reply into an SelnodexPluginResultJsonResponse. Here a successful
 * reply carries a profile object, not a Boolean.
 */
internal class SelnodexImplRestorePurchasesHandler(
    private val method: SelnodexPluginMethod,
    private val continuation: Continuation<Any?>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        // The type parameter is SelnodexProfileResponse rather than Boolean; a null reply still
        // goes straight to an internal error without parsing.
        val response: SelnodexPluginResultJsonResponse<SelnodexProfileResponse> = if (resultJson == null) {
            SelnodexPluginResultJsonResponse.Error(
                SelnodexPluginErrorResponse(
                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                    "Internal plugin error while parsing response. Json string is null"
                )
            )
        } else {
            val jsonObject = jsonInstance.parseToJsonElement(resultJson).jsonObject

            try {
                // Error takes priority: a reply carrying both keys is treated as a failure even if
                // its profile would decode.
                if (jsonObject.containsKey("error")) {
                    val error = jsonInstance.decodeFromJsonElement(SelnodexPluginErrorResponse.serializer(), jsonObject["error"]!!)
                    SelnodexPluginResultJsonResponse.Error(error)
                } else if (jsonObject.containsKey("success")) {
                    // If the "success" value does not match SelnodexProfileResponse, for example
                    // when a field is missing or has the wrong type, the exception becomes an
                    // internal error that keeps e.message.
                    val data =
                        jsonInstance.decodeFromJsonElement(SelnodexProfileResponse.serializer(), jsonObject["success"]!!)
                    SelnodexPluginResultJsonResponse.Success(data)
                } else {
                    // Reached for a JSON object with neither key, for example {} or {"result":{}};
                    // the third argument passes an explicit null detail.
                    SelnodexPluginResultJsonResponse.Error(
                        SelnodexPluginErrorResponse(
                            SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                            "Internal plugin error while parsing response, null data",
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        e.message
                    )
                )
            }
        }
        // One resume happens per invoke, and a continuation may be resumed only once, so one
        // handler instance serves one plugin reply.
        continuation.resume(response)
    }
}
