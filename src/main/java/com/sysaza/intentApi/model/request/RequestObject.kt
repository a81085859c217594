/*
 * Describes one request sent over an intent: a RequestType saying what is asked, plus an
 * ActionObject holding the payload. ActionObject has one nullable slot per payload kind, all null
 * by default. Nothing here ties the filled slot to receiveAction or stops several slots from being
 * set. Each payload is a mutable holder with defaults and carries its own merchantActivationPin.
 */
package com.sysaza.intentApi.model.request

import com.sysaza.intentApi.model.transactionHistory.PosTransactionLookupParameters
import com.sysaza.intentApi.model.transactionSummary.PosTransactionType

/**
 * If they are not given, receiveAction defaults to Unknown and intentLibVersionCode to 1; the
 * version is a var, so it can change after construction.
 */
data class RequestObject(
    val actionObject: ActionObject,
    val receiveAction: RequestType = RequestType.Unknown,
    var intentLibVersionCode: Int = 1
) {
    class ActionObject {
        var saleObject: SaleObject? = null
        var saleWithCashbackObject: SaleWithCashbackObject? = null
        var refundObject: RefundObject? = null
        var transactionObject: TransactionObject? = null
        var backgroundPrepObject: BackgroundPrepObject? = null
        var voidObject: VoidObject? = null

        class BackgroundPrepObject{
            var merchantActivationPin: String? = null
            var transactionType: PosTransactionType? = null
        }

        class VoidObject {
            var merchantActivationPin: String? = null
            var transactionId: String? = null
            var externalPosData: Map<String, Any?>? = null
            /**
             * toString leaves out merchantActivationPin, so printing this object does not show the
             * PIN; the sale and cashback payloads do the same.
             */
            override fun toString(): String {
                return "VoidObject(transactionId=$transactionId, externalPosData=$externalPosData)"
            }
        }
        class RefundObject {
            /**
             * amount is non-null with a default of 0, so a refund whose amount was never set reads
             * as zero rather than as missing.
             */
            var amount: Long = 0
            var externalPosData: Map<String, Any?>? = null
            var transactionId: String? = null
            var disableReceiptingOnOutcome: Boolean = false
            var merchantActivationPin: String? = null
        }

        class SaleObject {
            var amount: Long = 0
            /**
             * Being nullable keeps "no tip given" apart from a tip of 0.
             */
            var tipAmount : Long? = null
            var externalPosData: Map<String, Any?>? = null
            var disableReceiptingOnOutcome: Boolean = false
            var merchantActivationPin: String? = null

            override fun toString(): String {
                return "InputSale(amount=$amount, tipAmount=$tipAmount, disableReceiptingOnOutcome=$disableReceiptingOnOutcome, externalPosData=$externalPosData)"
            }
        }

        class SaleWithCashbackObject {
            var amount: Long = 0
            var otherAmount : Long? = null
            var externalPosData: Map<String, Any?>? = null
            var disableReceiptingOnOutcome: Boolean = false
            var merchantActivationPin: String? = null
            override fun toString(): String {
                return "InputSaleWithCashback(amount=$amount, otherAmount=$otherAmount, disableReceiptingOnOutcome=$disableReceiptingOnOutcome, externalPosData=$externalPosData)"
            }
        }

        class TransactionObject {
            var searchMap: Map<PosTransactionLookupParameters, Any?>? = null
            var merchantActivationPin: String? = null
        }
    }
}
