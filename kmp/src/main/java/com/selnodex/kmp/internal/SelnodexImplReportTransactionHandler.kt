/*
 * Connects the plugin's transaction-report callback to a suspended caller. invoke logs the raw
 * JSON reply with the method name, maps it to a SelnodexPluginResultJsonResponse of Boolean, and
 * resumes the stored continuation. The mapping tries three shapes in order: an "error" object, a
 * "success" Boolean, or neither. Any exception thrown while decoding either value becomes an
 * internal error instead of escaping.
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
 * Turns the plugin's JSON reply for a transaction report into an SelnodexPluginResultJsonResponse
 * and resumes the waiting coroutine. The "success" value must decode as a Boolean.
 */
internal class SelnodexImplReportTransactionHandler(
    private val method: SelnodexPluginMethod,
    private val continuation: Continuation<Any?>,
) : (String?) -> Unit {

    override fun invoke(resultJson: String?) {
        // The raw reply is logged before any parsing, so even replies that later fail to decode
        // appear in the log.
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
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
                    // The value under "error" is decoded as a SelnodexPluginErrorResponse. If it
                    // does not fit that shape, the exception is caught below, and the caller gets
                    // a generic internal error carrying e.message in place of the plugin's own
                    // error.
                    val error = jsonInstance.decodeFromJsonElement(SelnodexPluginErrorResponse.serializer(), jsonObject["error"]!!)
                    SelnodexPluginResultJsonResponse.Error(error)
                } else if (jsonObject.containsKey("success")) {
                    // Only a value that decodes as a Boolean is accepted; something like an object
                    // under "success" throws and is turned into an internal error.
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
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        e.message
                    )
                )
            }
        }
        // The continuation is typed Any?, so nothing here enforces the Boolean type parameter on
        // the receiving side.
        continuation.resume(response)
    }
}
