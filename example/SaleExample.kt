/*
 * The README's example: a merchant's Activity asks the payment app for a sale of the amount given
 * as -Damount=... and prints what its listener receives. Robolectric plays Android, and the
 * stand-in from stubs/ plays the payment app.
 */
package com.sysaza.example

import android.app.Activity
import com.sysaza.intentApi.CommunicationActivity
import com.sysaza.intentApi.builder.Sale
import com.sysaza.intentApi.callback.SaleTransactionListener
import com.sysaza.intentApi.model.error.IntentError
import com.sysaza.intentApi.model.error.title
import com.sysaza.intentApi.model.transactionSummary.PosTransactionSummary
import com.sysaza.paymentapp.standin.PaymentAppStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class MerchantActivity : Activity(), SaleTransactionListener {
    /**
     * The activity is both the context the request starts from and the listener, so both alerts
     * below print from here.
     */
    fun sell(amount: Long) = Sale.Builder(this, this).build().startTransaction(amount)

    override fun alertSaleTransactionResponse(response: PosTransactionSummary) = println("Sale approved: $response")

    override fun alertError(error: IntentError) = println("Sale failed: ${error.title()}: ${error.errorDescription}")
}

@RunWith(RobolectricTestRunner::class)
class SaleExample {
    @Test
    fun sell() {
        val merchant = Robolectric.buildActivity(MerchantActivity::class.java).setup().get()
        // Without -Damount the sale is for 1250; a value that is not a whole number makes toLong
        // throw before anything is sent.
        merchant.sell(System.getProperty("amount", "1250").toLong())

        // Android's part: start CommunicationActivity from the intent that the Sale started, hand
        // the payment intent that it starts to the payment app, and give the result back.
        val started = shadowOf(merchant).nextStartedActivity ?: return
        // Reached only when the Sale started an activity; a refused amount, such as 0, has already
        // gone to alertError and returned above.
        val communication = Robolectric.buildActivity(CommunicationActivity::class.java, started).setup().get()
        val payment = shadowOf(communication).nextStartedActivityForResult
        // The listener prints while this result is handled.
        shadowOf(communication).receiveResult(payment.intent, Activity.RESULT_OK, PaymentAppStandIn().handle(payment.intent))
    }
}
