/*
 * Converts the plugin's raw JSON reply for one call into a typed Boolean result and hands it to a
 * suspended caller by resuming its continuation. The handler is passed as a (String?) -> Unit
 * callback. invoke logs the reply, picks an error or success branch from the top-level keys, and
 * resumes the continuation with the result.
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
 * Holds the continuation of one waiting call. method is used only to label the log line.
 */
internal class SelnodexImplActivateHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<Boolean>>
) : (String?) -> Unit {
    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        cont.resumeWith(Result.success(jsonInstance.run {
                // A null reply skips parsing and becomes an internal plugin error.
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
                        // The error key is checked first, so a reply carrying both keys, such as
                        // {"error":{...},"success":true}, ends up as Error.
                        if (jsonElement.containsKey("error")) {
                            SelnodexPluginResultJsonResponse.Error(
                                decodeFromJsonElement<SelnodexPluginErrorResponse>(
                                    json = jsonElement["error"]!!
                                )
                            )
                        } else if (jsonElement.containsKey("success")) {
                            // For {"success":true} the caller receives Success(true).
                            SelnodexPluginResultJsonResponse.Success<Boolean>(
                                decodeFromJsonElement<Boolean>(
                                    json = jsonElement["success"]!!
                                )
                            )
                        } else {
                            // An object with neither key, such as {}, still resumes the caller,
                            // but with an error whose third argument is null.
                            SelnodexPluginResultJsonResponse.Error(
                                SelnodexPluginErrorResponse(
                                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                                    "Internal plugin error while parsing response, null data",
                                    null
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Exceptions thrown while decoding either value are turned into an error
                        // that carries the exception message as its third argument.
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
