/*
 * Drives every request builder end to end under Robolectric against PaymentAppStandIn, along both
 * delivery paths. On the default path, the builder starts CommunicationActivity, and deliver()
 * feeds the payment intent to standIn.handle and passes the result back. On the binder path,
 * CallabexInterface.binder holds a Proxy over standIn.service, and answers arrive with no activity
 * started. Recorder collects what the merchant's listener is told, and each test checks the last
 * call. standIn keeps its approvals for the whole test, so refunds, voids and lookups depend on
 * sales made earlier in the same test. JUnit builds a new instance for each test, so each test
 * starts from an empty standIn.
 */
package com.sysaza.intentApi

import android.app.Activity
import android.content.Intent
import android.os.Binder
import android.os.Parcel
import com.sysaza.intentApi.builder.PrepareNextTransaction
import com.sysaza.intentApi.builder.Refund
import com.sysaza.intentApi.builder.Sale
import com.sysaza.intentApi.builder.SaleWithCashback
import com.sysaza.intentApi.builder.TransactionLookup
import com.sysaza.intentApi.builder.Void
import com.sysaza.intentApi.callback.RefundTransactionListener
import com.sysaza.intentApi.callback.SaleTransactionListener
import com.sysaza.intentApi.callback.SaleWithCashbackTransactionListener
import com.sysaza.intentApi.callback.TransactionListener
import com.sysaza.intentApi.callback.VoidListener
import com.sysaza.intentApi.model.error.IntentError
import com.sysaza.intentApi.model.error.IntentErrorCode
import com.sysaza.intentApi.model.error.IntentMessages
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters.TRANSACTION_AMOUNT
import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters.TRANSACTION_RESULT_COUNT
import com.sysaza.intentApi.model.transactionHistory.PosTransactionResult
import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary
import com.sysaza.intentApi.model.transactionSummary.PosTransactionType
import com.sysaza.intentApi.model.void_.VoidResponse
import com.sysaza.paymentapp.CallabexService
import com.sysaza.paymentapp.standin.PaymentAppStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A binder that another process would hold: transact reaches the target only through a Parcel. */
fun remote(target: Binder) = object : Binder() {
    // Forwards the same Parcel to target.transact. This Binder has no interface attached, so
    // asInterface on it gives a Proxy, and calls are marshalled as they would be between
    // processes.
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = target.transact(code, data, reply, flags)
}

/** The merchant's listener for every request: records each call as (alert, what it got). */
class Recorder : SaleTransactionListener, SaleWithCashbackTransactionListener, RefundTransactionListener,
    VoidListener, TransactionListener {
    /**
     * Kept in call order, with alerts and errors in one list, so a test can count exactly how many
     * things were reported.
     */
    val calls = mutableListOf<Pair<String, Any?>>()

    override fun alertSaleTransactionResponse(response: PosTransactionSummary) { calls += "sale" to response }
    override fun alertSaleWithCashbackTransactionResponse(response: PosTransactionSummary) { calls += "cashback" to response }
    override fun alertRefundTransactionResponse(response: PosTransactionSummary) { calls += "refund" to response }
    override fun alertVoidResponse(voidResponse: VoidResponse) { calls += "void" to voidResponse }
    override fun alertTransactionLookupResponse(listOfTransactions: List<PosTransactionResult>?) { calls += "lookup" to listOfTransactions }
    override fun alertError(error: IntentError) { calls += "error" to error }

    /**
     * Fails the test when the newest call was a different alert, for example an error where a sale
     * was expected. The cast is unchecked, so T has to match what that alert records:
     * PosTransactionSummary, VoidResponse, a list for lookup, or IntentError. An empty list throws
     * NoSuchElementException.
     */
    fun <T> last(alert: String): T {
        val (name, value) = calls.last()
        assertEquals(alert, name)
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}

@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    private val standIn = PaymentAppStandIn()
    private val listener = Recorder()
    private lateinit var merchant: Activity

    @Before
    fun startMerchant() {
        // A real Activity acts as the merchant, so the Intent that each builder starts is recorded
        // by shadowOf(merchant).
        merchant = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun dropBinder() {
        // binder is a static field. Left set, it would send every later test's requests over the
        // binder, and deliver() would find no started activity.
        CallabexInterface.binder = null
    }

    /** Android's part: runs the CommunicationActivity that the request started, and the payment app's answer. */
    private fun deliver(answered: Boolean = true) {
        // nextStartedActivity takes the intent off the shadow's queue, so each request has to be
        // delivered before the next one is made, as sell() does.
        val started = shadowOf(merchant).nextStartedActivity
        assertEquals(CommunicationActivity::class.java.name, started.component!!.className)
        // Android refuses this flag's absence from a context that is no Activity; Robolectric doesn't.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // Building CommunicationActivity with the started intent runs its onCreate, which starts
        // the payment app for a result; that payment intent is then read back.
        val communication = Robolectric.buildActivity(CommunicationActivity::class.java, started).setup().get()
        val payment = shadowOf(communication).nextStartedActivityForResult.intent
        // RESULT_CANCELED with null data makes CommunicationActivity relay an empty map.
        if (answered) shadowOf(communication).receiveResult(payment, Activity.RESULT_OK, standIn.handle(payment))
        else shadowOf(communication).receiveResult(payment, Activity.RESULT_CANCELED, null)
        // finish() is the last step of onActivityResult, so isFinishing shows the result was
        // relayed.
        assertTrue(communication.isFinishing)
    }

    /**
     * Returns the summary so a test can refund, void or look up its transactionId.
     */
    private fun sell(amount: Long): PosTransactionSummary {
        Sale.Builder(merchant, listener).build().startTransaction(amount)
        deliver()
        return listener.last("sale")
    }

    @Test
    fun sale() {
        Sale.Builder(merchant, listener).apply {
            setTipAmount(50)
            // posData comes back equal because PaymentAppStandIn turns each value into its string,
            // and "4" stays "4".
            setExternalPosData(mapOf("till" to "4"))
            setMerchantActivationPin("1234")
        }.build().startTransaction(1250)
        deliver()

        val summary: PosTransactionSummary = listener.last("sale")
        assertEquals(1250L, summary.amount)
        assertTrue(summary.isApproved)
        assertEquals(PosTransactionType.SALE, summary.transactionType)
        assertEquals(mapOf("till" to "4"), summary.posData)
    }

    @Test
    fun saleWithCashback() {
        SaleWithCashback.Builder(merchant, listener).build().startSaleWithCashbackTransaction(1000, 200)
        deliver()

        val summary: PosTransactionSummary = listener.last("cashback")
        assertEquals(listOf(1000L, 200L), listOf(summary.amount, summary.otherAmount))
        assertEquals(PosTransactionType.SALE_WITH_CASHBACK, summary.transactionType)
    }

    @Test
    fun refund() {
        val sale = sell(900)
        // merchant.application is a context that is not an Activity, which is the case the
        // FLAG_ACTIVITY_NEW_TASK check in deliver covers.
        Refund.Builder(merchant.application, listener).build().refundTransaction(300, sale.transactionId)
        deliver()

        val summary: PosTransactionSummary = listener.last("refund")
        assertEquals(300L, summary.amount)
        assertEquals(PosTransactionType.REFUND, summary.transactionType)
    }

    @Test
    fun void() {
        val sale = sell(900)
        Void.Builder(merchant, listener).build().performVoid(sale.transactionId)
        deliver()

        assertEquals(sale.transactionId, listener.last<VoidResponse>("void").transactionId)
    }

    @Test
    fun lastTransaction() {
        sell(100)
        val newest = sell(200)
        TransactionLookup.Builder(merchant.application, listener).build().lastTransaction()
        deliver()

        // After sales of 100 and 200, lastTransaction yields a single entry, the 200, because the
        // newest approval is taken.
        assertEquals(listOf(newest.transactionId), listener.last<List<PosTransactionResult>>("lookup").map { it.id })
    }

    @Test
    fun search() {
        val first = sell(100)
        sell(200)
        val third = sell(100)
        TransactionLookup.Builder(merchant.application, listener).build()
            .searchTransaction(mapOf(TRANSACTION_RESULT_COUNT to 5, TRANSACTION_AMOUNT to 100L))
        deliver()

        // Sales of 100, 200 and 100 with a count of 5 and an amount of 100: the 200 is filtered
        // out, both 100s fit within 5, and results come newest first, so third precedes first.
        assertEquals(listOf(third.transactionId, first.transactionId), listener.last<List<PosTransactionResult>>("lookup").map { it.id })
    }

    @Test
    fun prepareNextTransaction() {
        PrepareNextTransaction.Builder(merchant.application).apply { setMerchantActivationPin("9") }.build()
            .startProcess(PosTransactionType.SALE)
        deliver()

        // Prepare tells the listener nothing, so the check is on what PaymentAppStandIn recorded.
        assertEquals(PosTransactionType.SALE, standIn.prepared!!.transactionType)
        assertEquals("9", standIn.prepared!!.merchantActivationPin)
    }

    @Test
    fun everyRequestGoesOverTheServiceBinderWhenOneIsHandedIn() {
        // Through remote(), asInterface gives a Proxy, so each request crosses a Parcel. The
        // answer is already in listener when each call returns here, which is why no deliver()
        // follows.
        CallabexInterface.binder = CallabexService.Stub.asInterface(remote(standIn.service))

        Sale.Builder(merchant, listener).build().startTransaction(700)
        val sale: PosTransactionSummary = listener.last("sale")
        assertEquals(700L, sale.amount)
        SaleWithCashback.Builder(merchant, listener).build().startSaleWithCashbackTransaction(500, 100)
        assertEquals(100L, listener.last<PosTransactionSummary>("cashback").otherAmount)
        Refund.Builder(merchant.application, listener).build().refundTransaction(200, sale.transactionId)
        assertEquals(200L, listener.last<PosTransactionSummary>("refund").amount)
        Void.Builder(merchant, listener).build().performVoid(sale.transactionId)
        assertEquals(sale.transactionId, listener.last<VoidResponse>("void").transactionId)
        TransactionLookup.Builder(merchant, listener).build().lastTransaction()
        // Approvals so far, in order: sale 700, cashback 500 and refund 200. The newest is
        // therefore 200.
        assertEquals(200, listener.last<List<PosTransactionResult>>("lookup").single().amount)
        TransactionLookup.Builder(merchant, listener).build().searchTransaction(mapOf(TRANSACTION_RESULT_COUNT to 2))
        // A count of 2 takes the two newest approvals, 200 then 500.
        assertEquals(listOf(200, 500), listener.last<List<PosTransactionResult>>("lookup").map { it.amount })
        PrepareNextTransaction.Builder(merchant).apply { setMerchantActivationPin("9") }.build()
            .startProcess(PosTransactionType.REFUND)
        assertEquals(PosTransactionType.REFUND, standIn.prepared!!.transactionType)
        assertEquals("9", standIn.prepared!!.merchantActivationPin)

        // There are seven requests but six listener calls, because prepare reports nothing, and no
        // activity was started.
        assertEquals(6, listener.calls.size)
        assertNull(shadowOf(merchant).nextStartedActivity)
    }

    @Test
    fun badInputIsRefusedBeforeAnythingIsSent() {
        // Each bad request reports exactly one error and sends nothing. The amounts 0 and
        // 999_999_999 are outside the range that RulesTest pins, an empty transaction id is
        // refused, and a search without TRANSACTION_RESULT_COUNT is refused.
        Sale.Builder(merchant, listener).build().startTransaction(0)
        assertEquals(IntentErrorCode.INVALID_AMOUNT, listener.last<IntentError>("error").errorCode)
        Sale.Builder(merchant, listener).build().startTransaction(999_999_999)
        assertEquals(IntentErrorCode.INVALID_AMOUNT, listener.last<IntentError>("error").errorCode)
        SaleWithCashback.Builder(merchant, listener).build().startSaleWithCashbackTransaction(0, 100)
        assertEquals(IntentErrorCode.INVALID_AMOUNT, listener.last<IntentError>("error").errorCode)
        Refund.Builder(merchant, listener).build().refundTransaction(0, "id")
        assertEquals(IntentErrorCode.INVALID_AMOUNT, listener.last<IntentError>("error").errorCode)

        Refund.Builder(merchant, listener).build().refundTransaction(100, "")
        assertEquals(
            IntentError(IntentErrorCode.INVALID_TRANSACTION_ID, IntentMessages.INPUT_INVALID_TRANSACTION_ID.description),
            listener.last("error")
        )
        Void.Builder(merchant, listener).build().performVoid("")
        assertEquals(
            IntentError(IntentErrorCode.INVALID_TRANSACTION_ID, IntentMessages.INPUT_INVALID_TRANSACTION_ID_VOID.description),
            listener.last("error")
        )
        TransactionLookup.Builder(merchant, listener).build().searchTransaction(mapOf(TRANSACTION_AMOUNT to 100L))
        assertEquals(IntentError(IntentErrorCode.CODE_ERROR, IntentMessages.INPUT_INVALID.description), listener.last("error"))

        // Seven bad requests give seven errors.
        assertEquals(7, listener.calls.size)
        assertNull(shadowOf(merchant).nextStartedActivity)
    }

    @Test
    fun thePaymentAppsErrorReachesTheListener() {
        // PaymentAppStandIn never approved "not-held", so it answers with INVALID_TRANSACTION_ID,
        // and its own description reaches the listener unchanged.
        Refund.Builder(merchant, listener).build().refundTransaction(100, "not-held")
        deliver()

        assertEquals(IntentError(IntentErrorCode.INVALID_TRANSACTION_ID, "No transaction not-held"), listener.last("error"))
    }

    @Test
    fun aCancelledPaymentIsReportedAsNoData() {
        Sale.Builder(merchant, listener).build().startTransaction(1250)
        deliver(answered = false)

        assertEquals(
            IntentError(IntentErrorCode.NO_DATA_RECEIVED_FROM_PAYMENT_APP, IntentMessages.PAYMENT_APP_DATA_NOT_FOUND.description),
            listener.last("error")
        )
    }
}
