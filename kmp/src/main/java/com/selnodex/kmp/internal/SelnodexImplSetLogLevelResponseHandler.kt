/*
 * Handles the plugin's JSON reply to the set-log-level call by logging the raw reply and
 * classifying it into an Error or Success result whose payload type is Unit. The branches run in
 * the same order as in the other response handlers: a null string, then an "error" key, then a
 * "success" key, then a fallback Error. Unlike those handlers, this class takes no continuation.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal class SelnodexImplSetLogLevelResponseHandler(
    private val method: SelnodexPluginMethod,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")

        // A null reply skips parsing and becomes an INTERNAL_PLUGIN_ERROR result.
        val resultResponse: SelnodexPluginResultJsonResponse<Unit> = if (resultJson == null) {
            SelnodexPluginResultJsonResponse.Error(
                SelnodexPluginErrorResponse(
                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                    "Internal plugin error while parsing response. Json string is null"
                )
            )
        } else {
            val rootJsonElement = jsonInstance.parseToJsonElement(resultJson).jsonObject

            try {
                when {
                    // This key is checked first, so an object holding both "error" and "success"
                    // is classified as Error.
                    rootJsonElement.containsKey("error") -> {
                        val errJsonElement = rootJsonElement["error"]!!

                        SelnodexPluginResultJsonResponse.Error(
                            jsonInstance.decodeFromJsonElement<SelnodexPluginErrorResponse>(errJsonElement)
                        )
                    }

                    rootJsonElement.containsKey("success") -> {
                        val successJson = rootJsonElement["success"]!!
                        // The success value must decode as Unit. A value that does not, such as
                        // true, throws and is turned into the catch's Error with the exception
                        // message.
                        val response = jsonInstance.decodeFromJsonElement<Unit>(successJson)
                        SelnodexPluginResultJsonResponse.Success(response)
                    }

                    else -> SelnodexPluginResultJsonResponse.Error(
                        SelnodexPluginErrorResponse(
                            SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                            "Internal plugin error while parsing response, null data",
                            null
                        )
                    )
                }
            } catch (exception: Exception) {
                // Only exceptions thrown inside the when reach here, and the third constructor
                // argument carries their message, which may be null.
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        exception.message
                    )
                )
            }
        }
    }
}
