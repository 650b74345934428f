package com.selnodex.kmp.internal.plugin

import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.internal.logger
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginEvent
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The one way to the native SDK: calls go to its JSON entry and its named events come back as a
 * flow. Events whose name no SelnodexPluginEvent carries are dropped.
 */
internal class SelnodexPlugin {
    /**
     * With no replay, an event emitted while nothing collects is lost. With a collector, up to 256
     * can wait; beyond that the oldest are dropped, so tryEmit never fails.
     */
    private val mutableEvents = MutableSharedFlow<Pair<SelnodexPluginEvent, String?>>(
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<Pair<SelnodexPluginEvent, String?>> = mutableEvents.asSharedFlow()

    init {
        // Event names are matched exactly against SelnodexPluginEvent.eventName.
        CrossplatformBridge.setEventListener { eventName, json ->
            val event = SelnodexPluginEvent.entries.firstOrNull { it.eventName == eventName }
            if (event == null) {
                logger.log("SelnodexPlugin dropped unknown event: $eventName")
            } else {
                // The JSON may be null and is passed on unchanged for the decoders to handle.
                mutableEvents.tryEmit(event to json)
            }
        }
    }

    /**
     * The request is logged in full before it is handed to the bridge.
     */
    fun execute(method: SelnodexPluginMethod, requestJson: String, onResult: (String?) -> Unit) {
        logger.log("SelnodexPlugin execute ${method.methodName}, requestJson: $requestJson")
        CrossplatformBridge.invoke(method.methodName, requestJson, onResult)
    }
}
