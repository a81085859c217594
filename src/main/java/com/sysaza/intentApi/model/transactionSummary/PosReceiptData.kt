/*
 * Holds the fields of a single payment receipt as mutable properties.
 */
package com.sysaza.intentApi.model.transactionSummary

class PosReceiptData {
    var transactionID: String = ""
    var merchantName: String = ""
    var merchantId: String = ""
    var terminalId: String = ""
    var cardBin: String = ""
    var cardPan: String = ""
    var responseCode: String = ""
    var responseCodeMessage: String = ""
    var aid: String = ""
    /**
     * Every field has a non-null default; with no currency assigned, the receipt reads as ZAR, not
     * null.
     */
    var currency: PosCurrencyCode = PosCurrencyCode.ZAR
    var amount: Long = 0L
    var tip: Long = 0L
    var rrn: String = ""
    var scheme: String = ""
    var cardHolderName: String = ""
    var isApproved: Boolean = false

}
