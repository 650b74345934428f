/*
 * Delivers the outcome of one plugin call to a coroutine waiting on a SelnodexFlowRequestResponse.
 * The callback logs the raw reply, then jsonInstance parses it as a JSON object. It decodes either
 * the error member into SelnodexPluginErrorResponse or the success member into
 * SelnodexFlowRequestResponse. A missing member, a null reply or a decode exception each map to an
 * INTERNAL_PLUGIN_ERROR response instead.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.request.SelnodexFlowRequestResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Callback that ends one suspended plugin call by turning its raw JSON reply into an
 * SelnodexPluginResultJsonResponse. Each invoke resumes cont, so it must run at most once.
 */
internal class SelnodexImplGetFlowForDefaultAudienceHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<SelnodexFlowRequestResponse>>
) : (String?) -> Unit {
    override fun invoke(resultJson: String?) {
        // The raw reply, including any payload, is written to the log before anything is checked.
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        cont.resumeWith(Result.success(jsonInstance.run {
                // With a null reply, the error is built from the code and message only.
                if (resultJson == null) {
                    SelnodexPluginResultJsonResponse.Error(
                        SelnodexPluginErrorResponse(
                            SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                            "Internal plugin error while parsing response. Json string is null"
                        )
                    )
                } else {
                    // The reply must be a JSON object, since jsonObject casts the parsed element
                    // before either key is looked up.
                    val jsonElement = parseToJsonElement(resultJson).jsonObject

                    try {
                        // Precedence: error beats success when both members exist.
                        if (jsonElement.containsKey("error")) {
                            SelnodexPluginResultJsonResponse.Error(
                                decodeFromJsonElement<SelnodexPluginErrorResponse>(
                                    json = jsonElement["error"]!!
                                )
                            )
                        } else if (jsonElement.containsKey("success")) {
                            // The whole success member is decoded into SelnodexFlowRequestResponse
                            // and wrapped as Success.
                            SelnodexPluginResultJsonResponse.Success<SelnodexFlowRequestResponse>(
                                decodeFromJsonElement<SelnodexFlowRequestResponse>(
                                    json = jsonElement["success"]!!
                                )
                            )
                        } else {
                            // A reply object such as {} lands here, and the third constructor
                            // argument is passed as null.
                            SelnodexPluginResultJsonResponse.Error(
                                SelnodexPluginErrorResponse(
                                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                                    "Internal plugin error while parsing response, null data",
                                    null
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Decode exceptions become an error whose third argument is the exception
                        // message, which Kotlin allows to be null.
                        SelnodexPluginResultJsonResponse.Error(
                            SelnodexPluginErrorResponse(
                                SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                                "Internal plugin error while parsing response",
                                e.message
                            )
                        )
                    }
                }
            }
        ))
    }
}
