/*
 * Checks the rules the builders rely on without starting any activity. These are the amount range,
 * how error descriptions are normalised, error titles, search parameter validation, and that
 * CallabexIntentCallback carries response maps intact across a Parcel.
 */
package com.sysaza.intentApi

import com.sysaza.intentApi.launcher.TransactionLauncher
import com.sysaza.intentApi.model.error.IntentError
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.error.title
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters.TRANSACTION_AMOUNT
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters.TRANSACTION_RESULT_COUNT
import com.sysaza.intentApi.parser.prepareIntentError
import com.sysaza.intentApi.validator.isValidAmount
import com.sysaza.paymentapp.CallabexIntentCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun amountsAreValidAboveZeroAndBelowTheMaximum() {
        // Both bounds are exclusive: by default 1 through 999_999_998 pass, and with
        // maxAmountAllowed = 500, 500 itself is refused.
        assertFalse(isValidAmount(-1))
        assertFalse(isValidAmount(0))
        assertTrue(isValidAmount(1))
        assertTrue(isValidAmount(999_999_998))
        assertFalse(isValidAmount(999_999_999))
        assertFalse(isValidAmount(500, maxAmountAllowed = 500))
    }

    @Test
    fun emptyOrNullDescriptionsBecomeUnknown() {
        // In the cases checked here, an empty description, the text "null" and "value is nullable"
        // all become UN_KNOWN's description. Other text passes through, and when no code is given
        // the code is CODE_ERROR.
        val unknown = IntentMessages.UN_KNOWN.description
        assertEquals(IntentError(IntentErrorCode.API_ERROR, unknown), prepareIntentError(IntentErrorCode.API_ERROR, ""))
        assertEquals(unknown, prepareIntentError(errorDescription = "null").errorDescription)
        assertEquals(unknown, prepareIntentError(errorDescription = "value is nullable").errorDescription)
        assertEquals(IntentError(IntentErrorCode.CODE_ERROR, "Card declined"), prepareIntentError(errorDescription = "Card declined"))
        // An IntentMessages value can be passed as the description and yields its description
        // text.
        assertEquals(IntentMessages.INPUT_INVALID.description, prepareIntentError(errorDescription = IntentMessages.INPUT_INVALID).errorDescription)
    }

    @Test
    fun onlyACancelledErrorHasItsOwnTitle() {
        // CODE_CANCELLED has its own title, while CODE_DECLINED's title is just its enum name.
        assertEquals("Transaction cancelled", IntentError(IntentErrorCode.CODE_CANCELLED, "").title())
        assertEquals("CODE_DECLINED", IntentError(IntentErrorCode.CODE_DECLINED, "").title())
    }

    @Test
    fun searchParametersNeedAResultCount() {
        val listener = Recorder()
        val launcher = TransactionLauncher.getInstance(listener)
        // A null map, or one without TRANSACTION_RESULT_COUNT, is refused without calling the
        // listener. A count that is not a number reports INVALID_LIMIT, and an amount that is not
        // a number reports INVALID_AMOUNT.
        assertFalse(launcher.validateSearchParams(listener, null))
        assertFalse(launcher.validateSearchParams(listener, mapOf(TRANSACTION_AMOUNT to 100L)))
        assertTrue(launcher.validateSearchParams(listener, mapOf(TRANSACTION_RESULT_COUNT to 3)))
        assertTrue(listener.calls.isEmpty())
        assertFalse(launcher.validateSearchParams(listener, mapOf(TRANSACTION_RESULT_COUNT to "five")))
        assertEquals(IntentErrorCode.INVALID_LIMIT, listener.last<IntentError>("error").errorCode)
        assertFalse(launcher.validateSearchParams(listener, mapOf(TRANSACTION_RESULT_COUNT to 3, TRANSACTION_AMOUNT to "any")))
        assertEquals(IntentErrorCode.INVALID_AMOUNT, listener.last<IntentError>("error").errorCode)
    }

    @Test
    fun callbackMapsCrossTheBinderWhole() {
        val received = mutableListOf<Pair<String, Map<String, String>?>>()
        val stub = object : CallabexIntentCallback.Stub() {
            override fun alertSaleResponse(response: MutableMap<String, String>?) { received += "sale" to response }
            override fun alertRefundResponse(response: MutableMap<String, String>?) { received += "refund" to response }
            override fun alertLastTransaction(response: MutableMap<String, String>?) { received += "last" to response }
            override fun alertSearchTransactionResponse(response: MutableMap<String, String>?) { received += "search" to response }
            override fun alertVoidResponse(response: MutableMap<String, String>?) { received += "void" to response }
            override fun alertSaleWithCashbackResponse(response: MutableMap<String, String>?) { received += "cashback" to response }
        }
        // The stub is reached only through remote(), so asInterface gives a Proxy, not the stub
        // itself, as assertNotSame checks. Every map below is therefore written to and read back
        // from a Parcel.
        val proxy = CallabexIntentCallback.Stub.asInterface(remote(stub))
        assertNotSame(stub, proxy)

        // A two-entry map, an empty map and null are each received as sent: no key is dropped, and
        // empty is not turned into null.
        proxy.alertSaleResponse(mapOf("resulting_key" to "{}", "other" to "x"))
        proxy.alertVoidResponse(emptyMap())
        proxy.alertSearchTransactionResponse(null)

        assertEquals(
            listOf("sale" to mapOf("resulting_key" to "{}", "other" to "x"), "void" to emptyMap<String, String>(), "search" to null),
            received
        )
    }
}
