/*
 * Turns the plugin's JSON reply to the setIntegrationIdentifier call into a Boolean result and
 * resumes the coroutine waiting on cont with it. The class is used as a (String?) -> Unit
 * callback. invoke logs the raw reply, maps a null string, an "error" object, a "success" value or
 * anything else onto Error or Success, and then resumes cont.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

// region setIntegrationIdentifier handler

internal class SelnodexImplSetIntegrationIdentifierResponseHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<Boolean>>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")

        // A null reply never reaches the parser and becomes an INTERNAL_PLUGIN_ERROR result
        // straight away.
        val resultResponse: SelnodexPluginResultJsonResponse<Boolean> = if (resultJson == null) {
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
                    // "error" is tested before "success", so a reply carrying both keys, such as
                    // {"error":{...},"success":true}, yields Error.
                    rootJsonElement.containsKey("error") -> {
                        // containsKey was just true, so this lookup cannot return Kotlin null. A
                        // JSON null value arrives as JsonNull and fails decoding, which sends it
                        // to the catch below.
                        val errJsonElement = rootJsonElement["error"]!!

                        SelnodexPluginResultJsonResponse.Error(
                            jsonInstance.decodeFromJsonElement<SelnodexPluginErrorResponse>(errJsonElement)
                        )
                    }

                    rootJsonElement.containsKey("success") -> {
                        val successJson = rootJsonElement["success"]!!
                        // Example: {"success":true} gives Success(true), while {"success":"yes"}
                        // fails to decode and becomes the catch's Error carrying the exception
                        // message.
                        val response = jsonInstance.decodeFromJsonElement<Boolean>(successJson)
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
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        exception.message
                    )
                )
            }
        }

        cont.resume(resultResponse)
    }
}

// endregion
