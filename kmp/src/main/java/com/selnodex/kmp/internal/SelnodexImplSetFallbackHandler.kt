/*
 * Receives the plugin's JSON reply for the call named by method and resumes the waiting coroutine
 * with a SelnodexPluginResultJsonResponse of Boolean. The handler holds only the method, which is
 * used for the log line, and the continuation. invoke decodes the whole reply in one pass and ends
 * in a single resume.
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
 * Implements (String?) -> Unit, so an instance can be passed directly wherever a nullable-string
 * callback is expected.
 */
internal class SelnodexImplSetFallbackHandler(
    private val method: SelnodexPluginMethod,
    private val continuation: Continuation<Any?>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        // Replies decode to one of these outcomes: {"success":true} gives Success(true),
        // {"error":{...}} gives Error with the decoded object, and a null reply gives an internal
        // error.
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
                if (jsonObject.containsKey("error")) {
                    val error = jsonInstance.decodeFromJsonElement(SelnodexPluginErrorResponse.serializer(), jsonObject["error"]!!)
                    SelnodexPluginResultJsonResponse.Error(error)
                } else if (jsonObject.containsKey("success")) {
                    val data = jsonInstance.decodeFromJsonElement(Boolean.serializer(), jsonObject["success"]!!)
                    SelnodexPluginResultJsonResponse.Success(data)
                } else {
                    SelnodexPluginResultJsonResponse.Error(
                        SelnodexPluginErrorResponse(
                            SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                            "Internal plugin error while parsing response, null data",
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // An exception from the decodes above is reduced to INTERNAL_PLUGIN_ERROR with its
                // message as the detail, so the caller sees an error value rather than a thrown
                // exception.
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        e.message
                    )
                )
            }
        }
        // Resumption happens after the if-chain completes and outside the try, so a throw during
        // decoding cannot skip it.
        continuation.resume(response)
    }
}
