/*
 * Tests the rules by which the get-flow handler turns a native reply string into a
 * SelnodexPluginResultJsonResponse. When a reply has both keys, its error wins. A null or empty
 * reply, or a success that cannot be decoded, becomes INTERNAL_PLUGIN_ERROR, and an unknown
 * numeric code becomes UNKNOWN but keeps its message. The handler is called directly with a
 * hand-made Continuation, so no coroutine is launched. The last test converts a decoded flow to
 * the model and back to its request form.
 */
package com.selnodex.kmp.internal

import com.selnodex.kmp.internal.plugin.SelnodexPluginResultJsonResponse
import com.selnodex.kmp.internal.plugin.constants.SelnodexPluginMethod
import com.selnodex.kmp.internal.plugin.request.SelnodexFlowRequestResponse
import com.selnodex.kmp.internal.plugin.request.asSelnodexFlow
import com.selnodex.kmp.internal.plugin.request.asSelnodexFlowRequest
import com.selnodex.kmp.internal.utils.jsonInstance
import com.selnodex.kmp.models.SelnodexErrorCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginReplyRulesTest {
    private val method = SelnodexPluginMethod.GET_FLOW_FOR_DEFAULT_AUDIENCE

    private fun flowReply(json: String?): SelnodexPluginResultJsonResponse<SelnodexFlowRequestResponse> {
        // The continuation stores whatever the handler resumes with. The later result!! throws if
        // the handler has not resumed by the time it returns.
        var result: Result<SelnodexPluginResultJsonResponse<SelnodexFlowRequestResponse>>? = null
        SelnodexImplGetFlowForDefaultAudienceHandler(method, Continuation(EmptyCoroutineContext) { result = it })(json)
        return result!!.getOrThrow()
    }

    /**
     * A flow with one paywall, which has one product, and an empty remote_configs list.
     */
    private val flowJson = """{"placement":{"developer_id":"main","ab_test_name":"a","audience_name":"all","revision":1},
        "flow_id":"f1","flow_name":"Main","variation_id":"v1","remote_configs":[],
        "variations":[{"placement":{"developer_id":"main","ab_test_name":"a","audience_name":"all","revision":1},
        "paywall_id":"p1","paywall_name":"Pay","variation_id":"v1",
        "products":[{"vendor_product_id":"yearly","selnodex_product_id":"s1"}]}],"response_created_at":5}"""

    @Test
    fun replyWithBothKeysIsTheError() {
        // The reply carries both an error and a valid success; the error is expected to be taken,
        // with its code, message and detail kept.
        val reply = flowReply("""{"error":{"error_code":2003,"message":"bad","detail":"d"},"success":$flowJson}""")
        val error = reply.errorOrNull!!
        assertEquals(SelnodexErrorCode.WRONG_PARAM, error.code)
        assertEquals("bad", error.message)
        assertEquals("d", error.detail)
    }

    @Test
    fun nullReplyEmptyReplyAndUndecodableSuccessAreInternalPluginErrors() {
        // There are four inputs: no reply, an empty object, a success missing required fields, and
        // a null success. The json is passed as the assertion message so a failure names its case.
        for (json in listOf(null, "{}", """{"success":{"flow_id":"f1"}}""", """{"success":null}""")) {
            assertEquals(json, SelnodexErrorCode.INTERNAL_PLUGIN_ERROR, flowReply(json).errorOrNull!!.code)
        }
    }

    @Test
    fun unknownErrorCodeBecomesUnknownKeepingTheMessage() {
        // 77 is not a known error code, so only the code falls back to UNKNOWN and the message is
        // kept.
        val error = flowReply("""{"error":{"error_code":77,"message":"odd"}}""").errorOrNull!!
        assertEquals(SelnodexErrorCode.UNKNOWN, error.code)
        assertEquals("odd", error.message)
    }

    @Test
    fun flowRoundTripKeepsAnEmptyRemoteConfigListAsNull() {
        // If the reply decodes as an error, this cast throws ClassCastException and the test
        // fails.
        val response = (flowReply("""{"success":$flowJson}""") as SelnodexPluginResultJsonResponse.Success).data
        val flow = response.asSelnodexFlow()
        assertTrue(flow.remoteConfigs.isEmpty())
        assertEquals(listOf("yearly"), flow.paywalls.single().productIdentifiers.map { it.vendorProductId })

        // Converting back turns the empty remote config list into null, so the request equals the
        // decoded response except in that field.
        val request = flow.asSelnodexFlowRequest()
        assertNull(request.remoteConfigs)
        assertEquals(response.copy(remoteConfigs = null), request)
        val wire = jsonInstance.encodeToJsonElement(SelnodexFlowRequestResponse.serializer(), request).jsonObject
        // On the wire the null list is accepted either left out or written as JSON null.
        assertTrue(wire["remote_configs"] == null || wire["remote_configs"] == JsonNull)
    }
}
