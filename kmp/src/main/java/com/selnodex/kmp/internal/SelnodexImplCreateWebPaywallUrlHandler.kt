/*
 * Turns the plugin's raw JSON reply into a typed String result and resumes the suspended caller
 * with it. An instance is handed over as a (String?) -> Unit callback. invoke logs the reply under
 * the method name and decodes the error or success member with jsonInstance. It resumes only with
 * Result.success, so failures travel as an Error value.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Use one instance per pending call, because invoking it resumes cont and a continuation can be
 * resumed only once.
 */
internal class SelnodexImplCreateWebPaywallUrlHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<String>>
) : (String?) -> Unit {
    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        // run makes parseToJsonElement and decodeFromJsonElement use jsonInstance's configuration.
        cont.resumeWith(Result.success(jsonInstance.run {
                // A null reply means no parsing happens, and the caller gets an internal plugin
                // error built from the code and message alone.
                if (resultJson == null) {
                    SelnodexPluginResultJsonResponse.Error(
                        SelnodexPluginErrorResponse(
                            SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                            "Internal plugin error while parsing response. Json string is null"
                        )
                    )
                } else {
                    val jsonElement = parseToJsonElement(resultJson).jsonObject

                    try {
                        // Because error is tested before success, an error member wins even when a
                        // success member is also present.
                        if (jsonElement.containsKey("error")) {
                            SelnodexPluginResultJsonResponse.Error(
                                decodeFromJsonElement<SelnodexPluginErrorResponse>(
                                    json = jsonElement["error"]!!
                                )
                            )
                        } else if (jsonElement.containsKey("success")) {
                            // The success member is decoded as a String, so {"success":"abc"}
                            // yields Success("abc").
                            SelnodexPluginResultJsonResponse.Success<String>(
                                decodeFromJsonElement<String>(
                                    json = jsonElement["success"]!!
                                )
                            )
                        } else {
                            // When neither member is present, as in {"other":1}, the caller still
                            // resumes, with an error and a null third argument.
                            SelnodexPluginResultJsonResponse.Error(
                                SelnodexPluginErrorResponse(
                                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                                    "Internal plugin error while parsing response, null data",
                                    null
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception from decoding becomes an error carrying the exception
                        // message, which may itself be null.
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
