/*
 * Drives the public Selnodex suspend calls against the stub CrossplatformBridge, using
 * runBlocking. Before each test the bridge is reset and activated, so every call starts from an
 * activated SDK with no recorded requests. Results come back as Result, and failures are unwrapped
 * to their SelnodexErrorCode. The JSON each call sent is read back with lastRequest, which keeps
 * only the latest request per native method name.
 */
package com.selnodex.kmp

import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexErrorCode
import com.selnodex.kmp.models.SelnodexFlowPaywall
import com.selnodex.kmp.models.SelnodexLogLevel
import com.selnodex.kmp.models.SelnodexPaywallFetchPolicy
import com.selnodex.kmp.models.SelnodexProfileParameters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelnodexCallsTest {
    @Before
    fun activate() = runBlocking {
        // The bridge is one process-wide object, so its activated flag and recorded requests must
        // be cleared before each test.
        CrossplatformBridge.reset()
        Selnodex.activate("key").getOrThrow()
    }

    /**
     * A success, or a failure that is not a SelnodexError, makes this cast throw and so fails the
     * test.
     */
    private fun errorCode(result: Result<*>) = (result.exceptionOrNull() as SelnodexError).code

    @Test
    fun callBeforeActivationFailsWithTheNativeError() = runBlocking {
        // This undoes the activation from @Before. The bridge then answers every method except
        // activate and set_log_level with error 2002, which is expected as NOT_ACTIVATED.
        CrossplatformBridge.reset()
        assertEquals(SelnodexErrorCode.NOT_ACTIVATED, errorCode(Selnodex.getFlowForDefaultAudience("main")))
        assertEquals(SelnodexErrorCode.NOT_ACTIVATED, errorCode(Selnodex.restorePurchases()))
    }

    @Test
    fun getFlowForDefaultAudienceReturnsTheFlowOfThePlacement() = runBlocking {
        // The fetch policy reaches the request in snake case, which is what the check at the end
        // of this test looks for.
        val flow = Selnodex.getFlowForDefaultAudience("main", SelnodexPaywallFetchPolicy.ReturnCacheDataElseLoad).getOrThrow()
        assertEquals("main", flow.placement.id)
        // The stub gives the flow and its single paywall the same random variation id.
        assertEquals(flow.variationId, flow.paywalls.single().variationId)
        // The stub paywall always has an empty product list.
        assertTrue(flow.paywalls.single().productIdentifiers.isEmpty())
        assertTrue(CrossplatformBridge.lastRequest("get_flow_for_default_audience")!!.contains("return_cache_data_else_load"))
    }

    @Test
    fun getOnboardingForBuilderReturnsTheOnboardingOfTheConfig() = runBlocking {
        // The stub echoes the request's config_url back in the onboarding.
        val onboarding = Selnodex.getOnboardingForBuilder("https://builder.example/config/42").getOrThrow()
        assertEquals("https://builder.example/config/42", onboarding.configUrl)
    }

    @Test
    fun restorePurchasesReturnsAProfileWithNoAccessLevels() = runBlocking {
        val profile = Selnodex.restorePurchases().getOrThrow()
        // The stub's profile id is one random UUID kept for the bridge's lifetime, and its
        // access_levels object is empty.
        assertTrue(profile.profileId.isNotEmpty())
        assertTrue(profile.accessLevels.isEmpty())
    }

    @Test
    fun createWebPaywallUrlAddsTheVariationOrFailsWithoutAUrl() = runBlocking {
        val fetched = Selnodex.getFlowForDefaultAudience("main").getOrThrow().paywalls.single()
        assertEquals(
            "https://pay.example/paywall_main?variation_id=${fetched.variationId}",
            Selnodex.createWebPaywallUrl(fetched).getOrThrow(),
        )

        // This relies on the bridge's no-URL branch: when web_purchase_url is missing or is not a
        // string, the bridge answers error 2003.
        val handMade = SelnodexFlowPaywall(fetched.placement, "p1", "paywall", "var-1")
        assertEquals(SelnodexErrorCode.WRONG_PARAM, errorCode(Selnodex.createWebPaywallUrl(handMade)))
    }

    @Test
    fun settersSendTheirValues() = runBlocking {
        Selnodex.presentCodeRedemptionSheet().getOrThrow()
        Selnodex.reportTransaction("tx-1", "var-1").getOrThrow()
        Selnodex.setFallback("fallback.json").getOrThrow()
        Selnodex.setIntegrationIdentifier("one_signal_id", "42").getOrThrow()
        Selnodex.updateCollectingRefundDataConsent(true).getOrThrow()
        // The attribution goes in as a JSON string, so it is sent as a string value with its
        // quotes escaped, as the check below expects.
        Selnodex.updateExternalAttribution("{\"source\":\"ads\"}", "adjust").getOrThrow()
        Selnodex.updateProfile(SelnodexProfileParameters(firstName = "Ada")).getOrThrow()
        Selnodex.setLogLevel(SelnodexLogLevel.VERBOSE)

        // lastRequest returns the exact text sent, so these checks depend on key order and on
        // unset fields being left out; for example, update_profile carries only first_name.
        assertEquals("""{"transaction_id":"tx-1","variation_id":"var-1"}""", CrossplatformBridge.lastRequest("report_transaction"))
        assertEquals("""{"asset_id":"fallback.json"}""", CrossplatformBridge.lastRequest("set_fallback"))
        assertEquals("""{"key_values":{"one_signal_id":"42"}}""", CrossplatformBridge.lastRequest("set_integration_identifiers"))
        assertEquals("""{"consent":true}""", CrossplatformBridge.lastRequest("update_collecting_refund_data_consent"))
        assertEquals(
            """{"attribution":"{\"source\":\"ads\"}","provider":"adjust"}""",
            CrossplatformBridge.lastRequest("update_attribution_data"),
        )
        assertEquals("""{"params":{"first_name":"Ada"}}""", CrossplatformBridge.lastRequest("update_profile"))
        assertEquals("""{"value":"verbose"}""", CrossplatformBridge.lastRequest("set_log_level"))
    }
}
