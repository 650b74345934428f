/*
 * Converts the plugin's JSON reply to the updateCollectingRefundDataConsent call into a Boolean
 * result and resumes the caller suspended on cont with it. invoke serves as the (String?) -> Unit
 * callback. It logs the reply, picks Error or Success from the reply's shape, and finally resumes
 * cont.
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

// region updateCollectingRefundDataConsent handler

internal class SelnodexImplUpdateCollectingRefundDataConsentResponseHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<Boolean>>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")

        // Null input is answered without parsing, as an INTERNAL_PLUGIN_ERROR result.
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
                    // Because "error" wins over "success", a reply with both keys is reported as
                    // the plugin's error. An object with neither key, such as {}, falls to the
                    // "null data" Error.
                    rootJsonElement.containsKey("error") -> {
                        val errJsonElement = rootJsonElement["error"]!!

                        SelnodexPluginResultJsonResponse.Error(
                            jsonInstance.decodeFromJsonElement<SelnodexPluginErrorResponse>(errJsonElement)
                        )
                    }

                    rootJsonElement.containsKey("success") -> {
                        val successJson = rootJsonElement["success"]!!
                        // Worked case: {"success":false} gives Success(false), while
                        // {"success":null} tries to decode JsonNull into Boolean, throws, and is
                        // mapped to the catch's Error.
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
                // The exception's message becomes the third field, so the caller sees why decoding
                // failed.
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        exception.message
                    )
                )
            }
        }

        // The coroutine waiting on cont resumes here, after one result has been chosen by the
        // branches above.
        cont.resume(resultResponse)
    }
}

// endregion
