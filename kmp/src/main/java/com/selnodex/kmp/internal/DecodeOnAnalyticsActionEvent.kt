package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnAnalyticsActionResponse
import com.selnodex.kmp.internal.utils.decodeJsonString

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

// Decodes the event payload and hands it to the observers on the main dispatcher; other failures are only logged.
internal suspend fun SelnodexUIImpl.decodeOnAnalyticsActionEvent(json: String?) {
    try {
        // A null decode result returns early; nothing is dispatched or logged.
        val response: SelnodexOnboardingViewEventOnAnalyticsActionResponse =
            json.decodeJsonString() ?: return
        withContext(mainDispatcher) { dispatchOnAnalyticsActionEvent(response) }
    } catch (e: Exception) {
        // Cancellation must escape the catch-all below, or the enclosing coroutine would keep
        // running as if it were not cancelled.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
