/*
 * Checks that core events sent through CrossplatformBridge reach the listeners set on Selnodex.
 * Each test sets a listener, sends an event name with a JSON body, drains the main looper so any
 * queued delivery runs, and clears the listener before asserting.
 */
package com.selnodex.kmp

import android.os.Looper
import com.selnodex.internal.crossplatform.CrossplatformBridge
import com.selnodex.kmp.models.SelnodexError
import com.selnodex.kmp.models.SelnodexErrorCode
import com.selnodex.kmp.models.SelnodexInstallationDetails
import com.selnodex.kmp.models.SelnodexPromotedProduct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoreEventsTest {
    private fun send(event: String, json: String) {
        CrossplatformBridge.sendEvent(event, json)
        // Idling the main looper runs whatever the bridge queued there, so the listeners have
        // fired by the time send returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun promotedPurchaseReachesItsListener() {
        val received = mutableListOf<SelnodexPromotedProduct>()
        Selnodex.setOnPromotedPurchaseListener { received += it }
        send(
            "did_receive_promoted_purchase",
            """{"product":{"vendor_product_id":"yearly","localized_description":"A year","localized_title":"Yearly",
               "price":{"amount":9.99,"currency_code":"EUR"}}}""",
        )
        // The listener is cleared before asserting, so a failing assertion does not leave it set
        // for later tests.
        Selnodex.setOnPromotedPurchaseListener(null)

        val product = received.single()
        assertEquals("yearly", product.vendorProductId)
        // The zero delta demands exact equality of the decoded double.
        assertEquals(9.99, product.price.amount, 0.0)
        assertEquals("EUR", product.price.currencyCode)
    }

    @Test
    fun installationDetailsSuccessAndFailReachTheirListener() {
        val received = mutableListOf<Any>()
        Selnodex.setOnInstallationDetailsListener(object : OnInstallationDetailsListener {
            override fun onInstallationDetailsSuccess(details: SelnodexInstallationDetails) {
                received += details
            }

            override fun onInstallationDetailsFail(error: SelnodexError) {
                received += error.code
            }
        })
        send("on_installation_details_success", """{"details":{"install_id":"i1","install_time":"2026-01-02T03:04:05Z","app_launch_count":3}}""")
        // error_code 2003 must decode to WRONG_PARAM, which is the value the list compares.
        send("on_installation_details_fail", """{"error":{"error_code":2003,"message":"no details"}}""")
        Selnodex.setOnInstallationDetailsListener(null)

        // Order matters here: the success details come first and the failure's code second, and
        // the absent payload key decodes to null.
        assertEquals(
            listOf(SelnodexInstallationDetails("i1", "2026-01-02T03:04:05Z", 3, null), SelnodexErrorCode.WRONG_PARAM),
            received,
        )
    }
}
