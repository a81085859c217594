/*
 * Keeps one lazily created RefundLauncher and holds the caller's RefundTransactionListener in a
 * static field that each getInstance call overwrites.
 */
package com.sysaza.intentApi.launcher;

import com.sysaza.intentApi.callback.RefundTransactionListener;

public class RefundLauncher extends BaseLauncher {

    private static RefundLauncher launcher_instance = null;
    public static RefundTransactionListener refundTransactionListener;

    /**
     * Only the first call constructs the instance; later calls keep it but replace the listener,
     * null included.
     */
    public static RefundLauncher getInstance(RefundTransactionListener refundTransactionListener)
    {

        if (launcher_instance == null)
            launcher_instance = new RefundLauncher(refundTransactionListener);
        else
            RefundLauncher.refundTransactionListener = refundTransactionListener;


        return launcher_instance;
    }

    private RefundLauncher(RefundTransactionListener refundTransactionListener) {
        super();
        RefundLauncher.refundTransactionListener = refundTransactionListener;
    }
}
