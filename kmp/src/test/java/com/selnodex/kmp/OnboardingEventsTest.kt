/*
 * Checks that onboarding events pushed through the stub bridge reach two observers: the general
 * one set with setOnboardingsEventsObserver, and the listener registered for view id "onb-a". It
 * also checks that their JSON is decoded into the model objects. SelnodexUI holds both observers
 * globally, so register and unregister run around every test to keep one test's observers out of
 * the next. Every event body is built from the shared view and meta text in head, and the calls
 * recorded by each observer are compared with hand-built expected lists.
 */
package com.selnodex.kmp

import com.selnodex.kmp.models.SelnodexErrorCode
import com.selnodex.kmp.models.SelnodexOnboardingsAnalyticsEvent
import com.selnodex.kmp.models.SelnodexOnboardingsDatePickerParams
import com.selnodex.kmp.models.SelnodexOnboardingsEmailInput
import com.selnodex.kmp.models.SelnodexOnboardingsInputParams
import com.selnodex.kmp.models.SelnodexOnboardingsMultiSelectParams
import com.selnodex.kmp.models.SelnodexOnboardingsNumberInput
import com.selnodex.kmp.models.SelnodexOnboardingsSelectParams
import com.selnodex.kmp.models.SelnodexOnboardingsTextInput
import com.selnodex.kmp.models.SelnodexUIOnboardingMeta
import com.selnodex.kmp.models.SelnodexUIOnboardingView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingEventsTest {
    private val general = RecordingOnboardingsObserver()
    private val observer = RecordingOnboardingsObserver()
    private val view = SelnodexUIOnboardingView("onb-a", "builder", "var")
    /**
     * The view and meta that every onboarding event carries. Each body passed to send begins with
     * a comma, so "{$head$body}" stays valid JSON, and an empty body leaves just view and meta.
     */
    private val head = """"view":{"id":"onb-a","placement_id":"builder","variation_id":"var"},
        "meta":{"onboarding_id":"o1","screen_cid":"intro","screen_index":0,"total_screens":3}"""

    @Before
    fun register() {
        SelnodexUI.setOnboardingsEventsObserver(general)
        SelnodexUI.registerOnboardingEventsListener(observer, "onb-a")
    }

    @After
    fun unregister() {
        SelnodexUI.setOnboardingsEventsObserver(null)
        SelnodexUI.unregisterOnboardingEventsListener("onb-a")
    }

    /**
     * For example, send("onboarding_did_finish_loading", "") sends {"view":{...},"meta":{...}},
     * and the observers then get the view with id "onb-a" and meta ("o1", "intro", 0, 3).
     */
    private fun send(event: String, body: String) = sendNativeEvent(event, "{$head$body}")

    /**
     * The value is pasted in unquoted, so it must already be JSON text: an object, an array or a
     * bare number.
     */
    private fun state(elementType: String, value: String) =
        send("onboarding_on_state_updated_action", ""","action":{"element_id":"e1","element_type":"$elementType","value":$value}""")

    @Test
    fun loadingErrorAndActionsReachTheGeneralAndTheViewObserver() {
        send("onboarding_did_finish_loading", "")
        // The error event is written out by hand because it carries no meta; its error_code 2003
        // is expected to decode to SelnodexErrorCode.WRONG_PARAM.
        sendNativeEvent(
            "onboarding_did_fail_with_error",
            """{"view":{"id":"onb-a","placement_id":"builder","variation_id":"var"},"error":{"error_code":2003,"message":"bad"}}""",
        )
        send("onboarding_on_analytics_action", ""","event":{"name":"screen_presented","element_id":"e1"}""")
        send("onboarding_on_close_action", ""","action_id":"close-1"""")
        send("onboarding_on_custom_action", ""","action_id":"custom-1"""")
        send("onboarding_on_paywall_action", ""","action_id":"paywall-1"""")

        // Each entry matches what RecordingOnboardingsObserver records: the failure as its code
        // only, and the analytics event with its third field null because the JSON gives none.
        val expected = listOf(
            listOf("finishLoading", view, SelnodexUIOnboardingMeta("o1", "intro", 0, 3)),
            listOf("fail", view, SelnodexErrorCode.WRONG_PARAM),
            listOf("analytics", view, SelnodexOnboardingsAnalyticsEvent("screen_presented", "e1", null)),
            listOf("close", view, "close-1"),
            listOf("custom", view, "custom-1"),
            listOf("paywall", view, "paywall-1"),
        )
        // Both observers must see the same six calls in the same order as the events were sent.
        assertEquals(expected, observer.calls)
        assertEquals(expected, general.calls)
    }

    @Test
    fun stateUpdatesCarryTheirParams() {
        state("select", """{"id":"s1","value":"blue","label":"Blue"}""")
        state("multi_select", """[{"id":"s1","value":"blue","label":"Blue"},{"id":"s2","value":"red","label":"Red"}]""")
        // The JSON has no third date field, so the expected params carry null there.
        state("date_picker", """{"year":2000,"month":2}""")
        // The "type" inside an input value picks the input class, and the number 5 is expected
        // back as the double 5.0.
        state("input", """{"type":"text","value":"Ada"}""")
        state("input", """{"type":"email","value":"ada@example.com"}""")
        state("input", """{"type":"number","value":5}""")

        val blue = SelnodexOnboardingsSelectParams("s1", "blue", "Blue")
        // State calls are recorded as ("state", elementId, params), so index 2 is the decoded
        // params.
        assertEquals(
            listOf(
                blue,
                SelnodexOnboardingsMultiSelectParams(listOf(blue, SelnodexOnboardingsSelectParams("s2", "red", "Red"))),
                SelnodexOnboardingsDatePickerParams(2000, 2, null),
                SelnodexOnboardingsInputParams(SelnodexOnboardingsTextInput("Ada")),
                SelnodexOnboardingsInputParams(SelnodexOnboardingsEmailInput("ada@example.com")),
                SelnodexOnboardingsInputParams(SelnodexOnboardingsNumberInput(5.0)),
            ),
            observer.calls.map { it[2] },
        )
        // Index 1 of a state call is the element id, not the view.
        assertEquals("e1", observer.calls[0][1])
    }

    @Test
    fun eventOfAnotherViewReachesOnlyTheGeneralObserver() {
        // The view id "onb-b" matches no registered listener, so only the general observer records
        // the close action.
        sendNativeEvent(
            "onboarding_on_close_action",
            """{"view":{"id":"onb-b","placement_id":"builder","variation_id":"var"},
               "meta":{"onboarding_id":"o1","screen_cid":"intro","screen_index":0,"total_screens":3},"action_id":"c"}""",
        )
        assertEquals(emptyList<Any>(), observer.calls)
        assertEquals(1, general.calls.size)
    }
}
