/*
 * Adapts a flow of plugin events paired with optional JSON payloads into calls on SelnodexUIImpl.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SelnodexUIImplEventCollector(
    private val impl: SelnodexUIImpl,
) : FlowCollector<Pair<SelnodexPluginEvent, String?>> {
    override suspend fun emit(
        value: Pair<SelnodexPluginEvent, String?>,
    ) {
        // The pair is split into the event kind and its payload, which may be null. The payload is
        // passed on unchanged.
        val (pluginEvent, jsonString) = value
        impl.onNewEventReceived(pluginEvent, jsonString)
    }
}
