/*
 * Models a payment transaction response as a tree of mutable classes. The outer response carries
 * identifiers, the result, the transaction type and the response code. Card-level detail nests
 * beneath it in card, amount and merchant groups. Each coded field pairs a value with a
 * description.
 */
package com.sysaza.intentApi.model.transactionSummary

/**
 * Declared open so it can be subclassed; every property here starts as null, so readers must
 * handle an absent field.
 */
open class PosTransactionResponse {
    var transactionId: String? = null
    var referenceId: String? = null
    var transactionResult: String? = null
    var transactionType: TransactionType? = null
    var responseCode: ResponseCode? = null
    var transactionTime: String? = null
    var cardTransactionData: TransactionData? = null


    /**
     * The value defaults to 0 rather than null, so an unset type cannot be told apart from a real
     * 0.
     */
    class TransactionType {
        var value: Long = 0
        var description: String? = null
    }

    class ResponseCode {
        var value: String? = null
        var description: String? = null
    }

    /**
     * Only signatureRequired is non-null here, and it starts as false.
     */
    class TransactionData {
        var rrn: String? = null
        var stan: String? = null
        var settlementDate: String? = null
        var mid: String? = null
        var tid: String? = null
        var approvalCode: String? = null
        var issuerTerminalData: String? = null
        var signatureRequired = false
        var card: Card? = null
        var amount: Amount? = null
        var merchant: Merchant? = null

        class Card {
            var maskedPan: String? = null
            var binNumber: String? = null
            var scheme: String? = null
            var cardholderName: String? = null
            var accountType: AccountType? = null
            var panEntryMode: PanEntryMode? = null
            var cvmMethod: CvmMethod? = null
            var productType: String? = null

            /**
             * AccountType, PanEntryMode and CvmMethod share TransactionType's shape: a value of 0
             * until set, and a null description.
             */
            class AccountType {
                var value: Long = 0
                var description: String? = null
            }

            class PanEntryMode {
                var value: Long = 0
                var description: String? = null
            }

            class CvmMethod {
                var value: Long = 0
                var description: String? = null
            }
        }

        class Amount {
            /**
             * Nullable but starts at 0, so it reads as 0 until it is set, possibly to null.
             */
            var amount: Long? = 0
            var currencyCode: String? = null
            var displayValue: String? = null
        }

        class Merchant {
            var name: String? = null
            var city: String? = null
            var countryCode: String? = null
        }
    }


}
