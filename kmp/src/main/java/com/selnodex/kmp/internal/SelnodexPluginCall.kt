/*
 * Provides a generic request and reply path over SelnodexPlugin and maps each reply to a Result.
 * awaitCall encodes the request and suspends until the plugin's callback delivers the reply JSON.
 * It then decodes that JSON into Success or Error. toResult turns the response into a Result for
 * callers such as SelnodexUI.showDialog and SelnodexImpl.updateProfile.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPlugin
import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.response.SelnodexPluginErrorResponse
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/** Sends one request and suspends until its reply, for the calls that have no handler of their own. */
internal suspend inline fun <reified Request, reified T> SelnodexPlugin.awaitCall(
    method: SelnodexPluginMethod,
    request: Request,
): SelnodexPluginResultJsonResponse<T> = suspendCoroutine { cont ->
    execute(method, jsonInstance.encodeToString(request)) { resultJson ->
        logger.log("SelnodexPlugin got response for ${method.methodName}, resultJson: $resultJson")
        // Parse problems are caught and turned into an Error instead of thrown, so each callback
        // invocation resumes the caller with a value.
        cont.resume(
            try {
                // A null reply makes requireNotNull throw, which ends in the internal plugin error
                // below.
                val reply = jsonInstance.parseToJsonElement(requireNotNull(resultJson) { "Json string is null" }).jsonObject
                // An error key wins: {"error":…} becomes Error even if a success key is also
                // present. With neither key, getValue throws and the catch turns that into an
                // internal error.
                reply[SelnodexPluginResultJsonResponse.KEY_ERROR]
                    ?.let { SelnodexPluginResultJsonResponse.Error(jsonInstance.decodeFromJsonElement(it)) }
                    ?: SelnodexPluginResultJsonResponse.Success(
                        jsonInstance.decodeFromJsonElement<T>(reply.getValue(SelnodexPluginResultJsonResponse.KEY_SUCCESS))
                    )
            } catch (e: Exception) {
                // e.message may be null and is passed through as the third field.
                SelnodexPluginResultJsonResponse.Error(
                    SelnodexPluginErrorResponse(
                        SelnodexErrorCode.INTERNAL_PLUGIN_ERROR.value,
                        "Internal plugin error while parsing response",
                        e.message,
                    )
                )
            }
        )
    }
}

/** A failure becomes the SelnodexError made from the reply. */
internal inline fun <T, R> SelnodexPluginResultJsonResponse<T>.toResult(transform: (T) -> R): Result<R> =
    when (this) {
        is SelnodexPluginResultJsonResponse.Success -> Result.success(transform(data))
        is SelnodexPluginResultJsonResponse.Error -> Result.failure(errorOrNull!!)
    }
