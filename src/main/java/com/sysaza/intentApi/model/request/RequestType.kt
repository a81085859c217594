/*
 * Lists the kinds of request an intent can carry; RequestObject defaults to Unknown.
 */
package com.sysaza.intentApi.model.request

enum class RequestType {
    PrepareNextTransaction,
    SaleIntent,
    RefundIntent,
    LastTransactionIntent,
    SearchTransaction,
    VoidIntent,
    SaleWithCashbackIntent,
    Unknown
}
