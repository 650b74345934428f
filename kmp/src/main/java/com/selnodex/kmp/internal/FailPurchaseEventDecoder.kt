/*
 * Decodes a purchase-failure event from a JSON string and hands the decoded response, together
 * with impl, to notifyFlowViewDidFailPurchase on receiver's main dispatcher. Null input or a null
 * decode result returns early without any notification.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexFlowViewEventDidFailPurchaseResponse
import com.selnodex.kmp.internal.utils.decodeJsonString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class FailPurchaseEventDecoder(
    private val jsonString: String?,
    private val receiver: SelnodexUIImpl,
    private val impl: SelnodexUIImpl,
) {
    suspend operator fun invoke() {
        try {
            if (jsonString == null) return
            val response = jsonString.decodeJsonString<SelnodexFlowViewEventDidFailPurchaseResponse>()
            if (response == null) return
            withContext(receiver.mainDispatcher) {
                notifyFlowViewDidFailPurchase(response, impl)
            }
        } catch (e: Exception) {
            // Rethrowing cancellation keeps coroutine cancellation working; other errors are
            // logged, not propagated.
            if (e is CancellationException) throw e
            logger.log("SelnodexUIImpl, execute, error: $e")
        }
    }
}
