/*
 * Reads the plugin's JSON reply to the updateExternalAttribution call, turns it into a Boolean
 * result and hands that result to the coroutine suspended on cont. The class is the (String?) ->
 * Unit callback for that call. invoke logs the reply, sorts it by shape into an Error or Success
 * value, then resumes cont with it.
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

// region updateExternalAttribution handler

internal class SelnodexImplUpdateExternalAttributionResponseHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<Boolean>>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")

        // A missing reply string is reported as INTERNAL_PLUGIN_ERROR without touching the parser.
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
                    // "error" is tested first, so a reply that also has "success" still resolves
                    // to Error, with the error object decoded as SelnodexPluginErrorResponse.
                    rootJsonElement.containsKey("error") -> {
                        val errJsonElement = rootJsonElement["error"]!!

                        SelnodexPluginResultJsonResponse.Error(
                            jsonInstance.decodeFromJsonElement<SelnodexPluginErrorResponse>(errJsonElement)
                        )
                    }

                    rootJsonElement.containsKey("success") -> {
                        val successJson = rootJsonElement["success"]!!
                        // For {"success":true} this yields true. A non-boolean value such as
                        // {"success":"yes"} fails decoding and goes to the catch.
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
                // The caught exception's message is kept as the third field, so the cause of a
                // decoding failure reaches the caller.
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        exception.message
                    )
                )
            }
        }

        // The suspended caller resumes here with whichever result the branches produced.
        cont.resume(resultResponse)
    }
}

// endregion
