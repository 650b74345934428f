/*
 * Decodes an onboarding state-update event from JSON. If decoding works, the response and this
 * SelnodexUIImpl go to OnStateUpdatedActionDispatcher, whose dispatch runs on mainDispatcher.
 * Errors other than cancellation are logged.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnStateUpdatedActionResponse
import com.selnodex.kmp.internal.utils.jsonInstance

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal suspend fun SelnodexUIImpl.handleOnboardingStateUpdatedEvent(jsonString: String?) {
    try {
        val response = decodeOnboardingStateUpdatedEvent(jsonString) ?: return
        withContext(mainDispatcher) {
            // The labeled this passes the SelnodexUIImpl receiver, not the coroutine scope that
            // plain this means inside withContext.
            OnStateUpdatedActionDispatcher(response, this@handleOnboardingStateUpdatedEvent).dispatch()
        }
    } catch (err: Exception) {
        // Cancellation is rethrown instead of logged, so callers still observe it.
        if (err is CancellationException) throw err
        logger.log("SelnodexUIImpl, execute, error: $err")
    }
}

private fun decodeOnboardingStateUpdatedEvent(jsonString: String?): SelnodexOnboardingViewEventOnStateUpdatedActionResponse? {
    // Null input returns null before parsing.
    val body = jsonString ?: return null
    return try {
        jsonInstance.decodeFromJsonElement<SelnodexOnboardingViewEventOnStateUpdatedActionResponse>(
            jsonInstance.parseToJsonElement(body).jsonObject
        )
    } catch (err: Exception) {
        logger.log("JsonUtils decodeJsonString error: $err")
        null
    }
}
