/*
 * Decodes a restore-started event from a JSON string and, after switching to receiver's main
 * dispatcher, calls flowViewDidStartRestore on every observer that impl returns for the event's
 * view id. Unlike the restore-finished event, only the converted view is passed, with no profile.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventWillRestorePurchaseResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIFlowView
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class WillRestoreEventDecoder(
    private val jsonString: String?,
    private val receiver: SelnodexUIImpl,
    private val impl: SelnodexUIImpl,
) {
    suspend operator fun invoke() {
        try {
            if (jsonString == null) return
            val response =
                jsonString.decodeJsonString<SelnodexFlowViewEventWillRestorePurchaseResponse>()
            // A null decode result is treated like missing input: nothing is dispatched and no
            // error is logged.
            if (response == null) return
            withContext(receiver.mainDispatcher) {
                impl.flowObservers(response.view.id).forEach {
                    it.flowViewDidStartRestore(response.view.asSelnodexUIFlowView())
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }
}
