/*
 * Runs real compositions under Robolectric without a Compose UI tree. A Recomposer runs on the
 * main dispatcher with a frame clock that fires at once, and an applier that ignores all nodes.
 * The only visible results are the views the platform composables add to the activity's content
 * view and the views registered in CrossplatformBridge. Each test resets the bridge, activates,
 * composes, checks both places, then disposes the composition.
 */
package com.selnodex.kmp.ui

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.Selnodex
import com.selnodex.kmp.SelnodexUI
import com.selnodex.kmp.SelnodexUIOnboardingsEventsObserver
import com.selnodex.kmp.models.SelnodexUIFlowView
import com.selnodex.ui.SelnodexFlowView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Being a ViewModelStoreOwner lets the LocalActivity cast in the flow view succeed.
 */
class ViewModelActivity : Activity(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
}

/** Compose with no nodes of its own: the platform views are shown through the activity's content. */
private class NoNodesApplier : AbstractApplier<Unit>(Unit) {
    /**
     * All node operations do nothing because the composables under test emit no nodes of their
     * own.
     */
    override fun insertTopDown(index: Int, instance: Unit) = Unit
    override fun insertBottomUp(index: Int, instance: Unit) = Unit
    override fun remove(index: Int, count: Int) = Unit
    override fun move(from: Int, to: Int, count: Int) = Unit
    override fun onClear() = Unit
}

@RunWith(RobolectricTestRunner::class)
class PlatformViewsTest {
    /**
     * Calls onFrame at once with the current time, so recomposition never waits for a real frame.
     */
    private val frameClock = object : MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
    }
    /**
     * Work on Dispatchers.Main runs only when the test idles the main looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main + frameClock)
    private val recomposer = Recomposer(scope.coroutineContext)

    @Before
    fun runRecomposer() {
        // The reset comes first so views left over from an earlier test are not counted.
        CrossplatformBridge.reset()
        scope.launch { recomposer.runRecomposeAndApplyChanges() }
    }

    @After
    fun stopRecomposer() = scope.cancel()

    /**
     * Drains the main looper, which runs pending recomposition and anything the views posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles before returning so the first composition is applied when the caller's asserts run.
     */
    private fun compose(activity: Activity, content: @Composable () -> Unit): Composition =
        Composition(NoNodesApplier(), recomposer).apply {
            setContent {
                // Both locals point at the activity because the flow view reads the context and
                // also casts the activity.
                CompositionLocalProvider(LocalContext provides activity, LocalActivity provides activity, content = content)
            }
            idle()
        }

    private fun contentChildren(activity: Activity): List<android.view.View> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        return List(content.childCount) { content.getChildAt(it) }
    }

    @Test
    fun flowViewIsShownReportsItsAppearanceAndIsClearedWhenLeavingComposition() {
        // setup() takes the activity through create, start and resume, so its content view exists.
        val activity = Robolectric.buildActivity(ViewModelActivity::class.java).setup().get()
        // Activation must succeed before the flow is fetched, and getOrThrow fails the test if
        // either step fails.
        val flow = runBlocking {
            Selnodex.activate("key").getOrThrow()
            Selnodex.getFlowForDefaultAudience("main").getOrThrow()
        }
        val appeared = mutableListOf<SelnodexUIFlowView>()

        val composition = compose(activity) { SelnodexUIFlowPlatformView(flow, onDidAppear = { appeared += it }) }

        // single() asserts that exactly one view was added to the content.
        val shown = contentChildren(activity).single() as SelnodexFlowView
        val viewId = appeared.single().id
        assertEquals(SelnodexUIFlowView(viewId, "main", flow.variationId, null), appeared.single())
        // The id reported through onDidAppear maps in the bridge to the same instance that is on
        // screen.
        assertEquals(shown, CrossplatformBridge.views[viewId])

        // Idling after dispose lets the onDispose callbacks and posted removals finish before the
        // asserts.
        composition.dispose()
        idle()
        assertTrue(contentChildren(activity).isEmpty())
        assertTrue(CrossplatformBridge.views.isEmpty())
        // After disposal no flow observers stay registered under the old id.
        assertTrue(SelnodexUI.impl.flowObservers(viewId).isEmpty())
    }

    @Suppress("DEPRECATION")
    @Test
    fun onboardingViewShowsNothingUnderAnActivityThatIsNoViewModelStoreOwner() {
        // A plain Activity is no ViewModelStoreOwner, so the onboarding view should add nothing.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val onboarding = runBlocking {
            Selnodex.activate("key").getOrThrow()
            Selnodex.getOnboardingForBuilder("https://builder.example/config/1").getOrThrow()
        }

        val composition = compose(activity) {
            SelnodexUIOnboardingPlatformView(onboarding, object : SelnodexUIOnboardingsEventsObserver {})
        }

        // Nothing was added and nothing was registered; the composition is then disposed to end
        // the test.
        assertTrue(contentChildren(activity).isEmpty())
        assertTrue(CrossplatformBridge.views.isEmpty())
        composition.dispose()
    }
}
