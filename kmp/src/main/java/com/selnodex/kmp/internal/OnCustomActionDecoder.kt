/*
 * Decodes a nullable JSON string into a custom-action event and hands it to
 * OnCustomActionDispatcher on the receiver's main dispatcher. If the string is null or decoding
 * yields null, the call returns without dispatching. Other exceptions are logged and swallowed,
 * while cancellation is rethrown.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventOnCustomActionResponse
import com.selnodex.kmp.internal.utils.decodeJsonString

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

internal class OnCustomActionDecoder(
    private val jsonString: String?,
    private val receiver: SelnodexUIImpl,
    private val impl: SelnodexUIImpl
) {

    suspend fun decodeAndDispatch() {
        try {
            jsonString?.decodeJsonString<SelnodexOnboardingViewEventOnCustomActionResponse>()
                ?.also {
                    withContext(receiver.mainDispatcher) {
                        OnCustomActionDispatcher(
                            it,
                            impl
                        ).dispatch()
                    }
                } ?: return
        } catch (e: Exception) {
            // Rethrowing lets coroutine cancellation propagate instead of being logged as an
            // ordinary error.
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }
}
