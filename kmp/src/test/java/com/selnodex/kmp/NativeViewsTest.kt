/*
 * Checks how native flow and onboarding views are created, registered with CrossplatformBridge and
 * torn down. Each test starts from a reset bridge and a real Activity under Robolectric, and uses
 * a stub ViewModelStoreOwner. Views are attached to the activity's content so that their appear
 * and disappear events fire.
 */
package com.selnodex.kmp

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexUIFlowView
import com.selnodex.kmp.models.SelnodexWebPresentation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class NativeViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A getter, so each use looks up the current content container.
     */
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)!!
    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }

    /**
     * Each test starts from a fresh bridge, so views and activation do not carry over from earlier
     * tests.
     */
    @Before
    fun reset() = CrossplatformBridge.reset()

    /**
     * Fetches the flow for placement "main", and getOrThrow fails the test if the fetch failed.
     */
    private fun flow() = runBlocking { Selnodex.getFlowForDefaultAudience("main").getOrThrow() }

    private fun createFlowView(observer: SelnodexUIFlowsEventsObserver) = SelnodexUI.createNativeFlowView(
        activity, owner, flow(), observer, "en", null, null, null, null, null, false,
    )

    @Test
    fun nativeFlowViewIsSetUpWithItsFlowAndReportsItselfWhenShown() {
        runBlocking { Selnodex.activate("key").getOrThrow() }
        val observer = RecordingFlowsObserver()
        val native = createFlowView(observer)
        // Creating the view registers it with the bridge under its viewId.
        assertSame(native.view, CrossplatformBridge.views[native.viewId])

        content.addView(native.view)
        content.removeView(native.view)
        // Adding and then removing the view makes it appear and disappear, and idling lets those
        // events reach the observer.
        shadowOf(Looper.getMainLooper()).idle()

        val view = observer.calls.first()[1] as SelnodexUIFlowView
        // The reported view takes its id from the native viewId and its locale from the "en"
        // passed at creation.
        assertEquals(listOf("main", "en", native.viewId), listOf(view.placementId, view.locale, view.id))
        assertEquals(listOf(listOf("appear", view), listOf("disappear", view)), observer.calls)

        // dispose must remove the view from the bridge and drop its observers.
        native.dispose()
        assertTrue(CrossplatformBridge.views.isEmpty())
        assertTrue(SelnodexUI.impl.flowObservers(native.viewId).isEmpty())
    }

    @Test
    fun nativeFlowViewMadeBeforeActivationIsNotSetUp() {
        runBlocking { Selnodex.activate("key").getOrThrow() }
        val flow = flow()
        // The bridge is reset after fetching, so the view is created against a bridge that is no
        // longer activated.
        CrossplatformBridge.reset()
        val observer = RecordingFlowsObserver()
        val native = SelnodexUI.createNativeFlowView(activity, owner, flow, observer, null, null, null, null, null, null, false)

        content.addView(native.view)
        shadowOf(Looper.getMainLooper()).idle()

        // Nothing is registered and no events fire, even after the view is attached and the looper
        // has been idled.
        assertTrue(CrossplatformBridge.views.isEmpty())
        assertEquals(emptyList<Any>(), observer.calls)
        native.dispose()
    }

    @Test
    fun nativeOnboardingViewIsSetUpAndClearedOnDispose() {
        val onboarding = runBlocking {
            Selnodex.activate("key").getOrThrow()
            Selnodex.getOnboardingForBuilder("https://builder.example/config/1").getOrThrow()
        }
        val observer = RecordingOnboardingsObserver()
        val native = SelnodexUI.createNativeOnboardingView(activity, owner, onboarding, observer, SelnodexWebPresentation.IN_APP_BROWSER)
        assertSame(native.view, CrossplatformBridge.views[native.viewId])
        // The onboarding observer is stored under the same viewId as the view, and dispose removes
        // it.
        assertSame(observer, SelnodexUI.impl.nativeOnboardingViewsEventObserver[native.viewId])

        native.dispose()
        assertTrue(CrossplatformBridge.views.isEmpty())
        assertNull(SelnodexUI.impl.nativeOnboardingViewsEventObserver[native.viewId])
    }
}
