package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnCloseActionResponse
import com.selnodex.kmp.internal.utils.decodeJsonString

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

// Decodes the event payload and hands it to the observers on the main dispatcher; other failures are only logged.
internal suspend fun SelnodexUIImpl.decodeOnCloseActionEvent(json: String?) {
    try {
        // A null decode result skips dispatch silently, without logging.
        val response: SelnodexOnboardingViewEventOnCloseActionResponse =
            json.decodeJsonString() ?: return
        withContext(mainDispatcher) { dispatchOnCloseActionEvent(response) }
    } catch (e: Exception) {
        // Rethrow cancellation so the caller's coroutine actually stops; the catch-all below would
        // otherwise swallow it as an ordinary error.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
