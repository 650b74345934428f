package com.selnodex.kmp

import com.selnodex.kmp.internal.SelnodexUIImpl
import com.selnodex.kmp.internal.awaitCall
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.request.SelnodexUIShowDialogRequest
import com.selnodex.kmp.internal.plugin.request.asSelnodexUIDialogRequest
import com.selnodex.kmp.internal.plugin.response.SelnodexUIDialogActionTypeResponse
import com.selnodex.kmp.internal.plugin.response.asSelnodexUIDialogActionType
import com.selnodex.kmp.internal.toResult
import com.selnodex.kmp.models.SelnodexUIDialog
import com.selnodex.kmp.models.SelnodexUIDialogActionType
import com.selnodex.kmp.models.SelnodexUIFlowView

/** The UI side: observers of flow and onboarding views, observer mode, system requests and dialogs. */
public object SelnodexUI {
    /**
     * A getter, so each use reads Selnodex.uiImpl, and the first use also creates Selnodex and its
     * plugin.
     */
    internal val impl: SelnodexUIImpl get() = Selnodex.uiImpl

    /** Events of the flow view with this id go to this observer until it is unregistered. */
    public fun registerFlowEventsListener(observer: SelnodexUIFlowsEventsObserver, viewId: String) {
        impl.registerFlowEventsListener(observer, viewId)
    }

    public fun unregisterFlowEventsListener(viewId: String) {
        impl.unregisterFlowEventsListener(viewId)
    }

    public fun registerOnboardingEventsListener(observer: SelnodexUIOnboardingsEventsObserver, viewId: String) {
        // Onboarding observers are stored straight in the map; registering again under an id
        // replaces the earlier observer.
        impl.nativeOnboardingViewsEventObserver[viewId] = observer
    }

    public fun unregisterOnboardingEventsListener(viewId: String) {
        // Removing an id that is not registered changes nothing.
        impl.nativeOnboardingViewsEventObserver.remove(viewId)
    }

    /** This observer gets the events of every flow view, before the view's own observer. */
    public fun setFlowsEventsObserver(observer: SelnodexUIFlowsEventsObserver?) {
        // Null clears the general flow observer.
        impl.flowsEventsObserver = observer
    }

    /** This observer gets the events of every onboarding view, before the view's own observer. */
    public fun setOnboardingsEventsObserver(observer: SelnodexUIOnboardingsEventsObserver?) {
        // Null installs an observer whose callbacks do nothing, so this field is never null and
        // can be called without a check.
        impl.onboardingsEventObserver = observer ?: object : SelnodexUIOnboardingsEventsObserver {}
    }

    public fun setObserverModeResolver(resolver: SelnodexUIObserverModeResolver?) {
        // Null removes the resolver.
        impl.observerModeResolver = resolver
    }

    public fun setSystemRequestsHandler(handler: SelnodexUISystemRequestsHandler?) {
        // Null removes the handler.
        impl.systemRequestsHandler = handler
    }

    /** Shows a dialog over the flow view and returns the action the user took. */
    public suspend fun showDialog(view: SelnodexUIFlowView, dialog: SelnodexUIDialog): Result<SelnodexUIDialogActionType> =
        impl.plugin.awaitCall<SelnodexUIShowDialogRequest, SelnodexUIDialogActionTypeResponse>(
            SelnodexPluginMethod.SHOW_DIALOG,
            SelnodexUIShowDialogRequest(view.id, dialog.asSelnodexUIDialogRequest()),
        ).toResult { it.asSelnodexUIDialogActionType() }
}
