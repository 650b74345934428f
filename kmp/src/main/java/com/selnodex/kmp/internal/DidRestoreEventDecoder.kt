/*
 * Decodes a restore-finished event from a JSON string and, on receiver's main dispatcher, tells
 * each flow observer registered under the event's view id that restore finished, passing the
 * converted view and profile. Null input or a null decode result ends the call without notifying
 * anyone.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidRestorePurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexProfile
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class DidRestoreEventDecoder(
    private val jsonString: String?,
    private val receiver: SelnodexUIImpl,
    private val impl: SelnodexUIImpl,
) {
    suspend operator fun invoke() {
        try {
            if (jsonString == null) return
            val response = jsonString.decodeJsonString<SelnodexFlowViewEventDidRestorePurchaseResponse>()
            if (response == null) return
            withContext(receiver.mainDispatcher) {
                impl.flowObservers(response.view.id).forEach {
                    it.flowViewDidFinishRestore(response.view.asSelnodexUIFlowView(), response.profile.asSelnodexProfile())
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops; every other exception
            // is only logged and swallowed.
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }
}
