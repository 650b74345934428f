/*
 * Adapts a plugin callback that delivers a JSON string to a suspended coroutine. The handler is
 * built with the method being awaited and that call's continuation. invoke receives the raw reply
 * and sorts it into one of three shapes: an error object, a Boolean success, or a malformed reply.
 * It then resumes the continuation with the resulting SelnodexPluginResultJsonResponse, and no
 * state survives beyond the two constructor values.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.jsonObject

/**
 * Turns the plugin's JSON reply for one call into an SelnodexPluginResultJsonResponse and resumes
 * the waiting coroutine with it. It expects a reply whose "success" value is a Boolean.
 */
internal class SelnodexImplPresentCodeRedemptionSheetHandler(
    private val method: SelnodexPluginMethod,
    private val continuation: Continuation<Any?>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        // A null reply never reaches the parser; it becomes an internal plugin error built from
        // the error code's value and a fixed message.
        val response: SelnodexPluginResultJsonResponse<Boolean> = if (resultJson == null) {
            SelnodexPluginResultJsonResponse.Error(
                SelnodexPluginErrorResponse(
                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                    "Internal plugin error while parsing response. Json string is null"
                )
            )
        } else {
            val jsonObject = jsonInstance.parseToJsonElement(resultJson).jsonObject

            try {
                // "error" is checked before "success", so a reply such as
                // {"error":{...},"success":true} resolves to Error. A key that holds a JSON null
                // still passes containsKey and the !! check, then fails decoding and lands in the
                // catch below.
                if (jsonObject.containsKey("error")) {
                    val error = jsonInstance.decodeFromJsonElement(SelnodexPluginErrorResponse.serializer(), jsonObject["error"]!!)
                    SelnodexPluginResultJsonResponse.Error(error)
                } else if (jsonObject.containsKey("success")) {
                    val data = jsonInstance.decodeFromJsonElement(Boolean.serializer(), jsonObject["success"]!!)
                    SelnodexPluginResultJsonResponse.Success(data)
                } else {
                    // An object with neither key, such as {}, is reported as an internal error
                    // with no detail.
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
        // Every branch above yields a value, so the continuation is resumed once per invoke with
        // whichever response was built.
        continuation.resume(response)
    }
}
