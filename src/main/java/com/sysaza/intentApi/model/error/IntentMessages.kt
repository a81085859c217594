/*
 * Holds fixed user-facing texts for intent failures and input problems, with each constant
 * carrying its English text in description. Callers can name a failure and show its text. The enum
 * is only data: nothing here checks the conditions that the texts describe.
 */
package com.sysaza.intentApi.model.error

enum class IntentMessages (val description : String) {
    PAYMENT_APP_NOT_FOUND("Payment application is not installed"),
    PAYMENT_APP_DATA_NOT_FOUND("No data received via intent"),
    UNAUTHORIZED_ACTION("The requested intent request is not allowed to be processed"),
    USER_LOGIN_CANCELED("User login process cancelled"),
    TRANSACTION_LOOKUP_CANCELED("Transaction lookup process cancelled"),
    NO_DATA_RECEIVED_FROM_PAYMENT_APP("No data received from payment app"),
    TRANSACTION_CANCELED("The transaction has been cancelled"),
    MULTIPLE_PAYMENT_APPS_FOUND("More than one payment application found!"),
    CODE_APP_VERSION_NOT_COMPATIBLE("IntentLib version is not matched"),
    INPUT_INVALID_LIMIT("Please enter a valid integer limit"),
    INPUT_INVALID_AMOUNT("Please enter valid amount between 0 and 999999"),
    INPUT_INVALID_TRANSACTION_ID("Please provide a valid transaction uuid to perform a refund"),
    /**
     * Has the same wording as the refund message but names a void, so the two request kinds report
     * a bad transaction uuid separately.
     */
    INPUT_INVALID_TRANSACTION_ID_VOID("Please provide a valid transaction uuid to perform a void"),
    UN_KNOWN("Some unknown error occurs"),
    INPUT_INVALID("Invalid input params"),
    INVALID_TRANSACTION_LOOKUP_PARAMETER("Invalid transaction lookup parameters provided"),
    /**
     * This is the only text that reports a follow-up action (a redirect to settings); the enum
     * itself performs nothing.
     */
    INVALID_TERMINAL_DATE_TIME_ZONE("Invalid date and time settings. User is being redirected to android settings");
}
