package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.response.SelnodexOnboardingViewEventDidFinishLoadingResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingMeta
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIOnboardingView
import com.selnodex.kmp.internal.utils.jsonInstance
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal suspend fun handleOnboardingViewDidFinishLoading(
    jsonString: String?,
    uiImpl: SelnodexUIImpl,
    impl: SelnodexUIImpl,
) {
    try {
        // A null payload returns without logging anything.
        jsonString ?: return
        // Decoding failures are logged and the event is dropped
        val response = try {
            jsonInstance.decodeFromJsonElement<SelnodexOnboardingViewEventDidFinishLoadingResponse>(
                jsonInstance.parseToJsonElement(jsonString).jsonObject
            )
        } catch (e: Exception) {
            logger.log("JsonUtils decodeJsonString error: $e")
            null
        } ?: return
        // Observers run on uiImpl's main dispatcher, the general one first, then the one
        // registered for this view id. If no observer is registered for that id, it is skipped.
        withContext(uiImpl.mainDispatcher) {
            impl.onboardingsEventObserver.onboardingViewDidFinishLoading(
                response.view.asSelnodexUIOnboardingView(), response.meta.asSelnodexUIOnboardingMeta(),
            )
            impl.nativeOnboardingViewsEventObserver[response.view.id]?.onboardingViewDidFinishLoading(
                response.view.asSelnodexUIOnboardingView(), response.meta.asSelnodexUIOnboardingMeta()
            )
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops; otherwise this catch would log and
        // swallow it.
        if (e is CancellationException) throw e
        logger.log("SelnodexUIImpl, execute, error: $e")
    }
}
