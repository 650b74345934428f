/*
 * Resolves a suspended plugin call that expects a SelnodexOnboardingRequestResponse from the JSON
 * string the plugin hands back. The instance is the (String?) -> Unit callback. invoke logs the
 * reply and uses jsonInstance to parse it into an object. It then chooses Error from an error
 * member, Success from a success member, or an internal plugin error otherwise, and resumes the
 * stored continuation with that value.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.request.SelnodexOnboardingRequestResponse
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Each instance wraps one continuation and so answers one call.
 */
internal class SelnodexImplGetOnboardingForBuilderHandler(
    private val method: SelnodexPluginMethod,
    private val cont: Continuation<SelnodexPluginResultJsonResponse<SelnodexOnboardingRequestResponse>>
) : (String?) -> Unit {
    /**
     * resultJson may be null, and that case is handled before any parsing.
     */
    override fun invoke(resultJson: String?) {
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        // The reply is always delivered as a value. Failures show up as
        // SelnodexPluginResultJsonResponse.Error, not as a thrown exception.
        cont.resumeWith(Result.success(jsonInstance.run {
                // For example, invoke(null) resumes the caller with Error carrying
                // INTERNAL_PLUGIN_ERROR.
                if (resultJson == null) {
                    SelnodexPluginResultJsonResponse.Error(
                        SelnodexPluginErrorResponse(
                            SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                            "Internal plugin error while parsing response. Json string is null"
                        )
                    )
                } else {
                    // Only the top-level object is inspected, and its keys decide the branch
                    // below.
                    val jsonElement = parseToJsonElement(resultJson).jsonObject

                    try {
                        // containsKey is true even for a member whose value is JSON null, so !!
                        // only guards the lookup and decoding decides the rest.
                        if (jsonElement.containsKey("error")) {
                            SelnodexPluginResultJsonResponse.Error(
                                decodeFromJsonElement<SelnodexPluginErrorResponse>(
                                    json = jsonElement["error"]!!
                                )
                            )
                        } else if (jsonElement.containsKey("success")) {
                            // For {"success":{...}}, the nested object is decoded as
                            // SelnodexOnboardingRequestResponse.
                            SelnodexPluginResultJsonResponse.Success<SelnodexOnboardingRequestResponse>(
                                decodeFromJsonElement<SelnodexOnboardingRequestResponse>(
                                    json = jsonElement["success"]!!
                                )
                            )
                        } else {
                            // A reply with neither member yields an error with the "null data"
                            // message.
                            SelnodexPluginResultJsonResponse.Error(
                                SelnodexPluginErrorResponse(
                                    SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                                    "Internal plugin error while parsing response, null data",
                                    null
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Catching Exception keeps decode failures inside the Error value instead
                        // of letting them escape invoke before cont is resumed.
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
