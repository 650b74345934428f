package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventDidFailWithErrorResponse
import com.selnodex.kmp.internal.utils.decodeJsonString

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

// Decodes the event payload and hands it to the observers on the main dispatcher; other failures are only logged.
internal suspend fun SelnodexUIImpl.decodeDidFailWithErrorEvent(json: String?) {
    try {
        // A null decode result skips dispatch silently, without logging.
        val response: SelnodexOnboardingViewEventDidFailWithErrorResponse = json.decodeJsonString() ?: return
        withContext(mainDispatcher) { handleOnboardingViewDidFailWithError(response, this@decodeDidFailWithErrorEvent) }
    } catch (e: Exception) {
        // Rethrow cancellation so the caller's coroutine actually stops; the catch-all below would
        // otherwise swallow it as an ordinary error.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
