package com.sysaza.intentApi;

import com.sysaza.paymentapp.CallabexService;

/**
 * Holds the payment app's service binder. It stays null until the merchant app binds to that
 * service and hands in what it got, as CallabexService.Stub.asInterface(service). While it is set,
 * the builders send their requests over it instead of starting CommunicationActivity.
 */
public class CallabexInterface {
    /**
     * Process-wide: once set, it serves every later request until set back to null.
     */
    public static CallabexService binder = null;

    public static CallabexService getBinder() {
        return binder;
    }
}
