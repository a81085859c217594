/*
 * Keeps one lazily created SaleLauncher and holds the most recent SaleTransactionListener in a
 * static field shared by every caller.
 */
package com.sysaza.intentApi.launcher;

import com.sysaza.intentApi.callback.SaleTransactionListener;

public class SaleLauncher extends BaseLauncher {

    public static SaleTransactionListener saleTransactionListener;
    private static SaleLauncher launcher_instance = null;

    /**
     * The first call builds the instance through the constructor, which sets the listener. Later
     * calls set the listener directly, so the latest argument wins.
     */
    public static SaleLauncher getInstance(SaleTransactionListener saleTransactionListener)
    {

        if (launcher_instance == null)
            launcher_instance = new SaleLauncher(saleTransactionListener);
        else
            SaleLauncher.saleTransactionListener = saleTransactionListener;


        return launcher_instance;
    }

    private SaleLauncher(SaleTransactionListener saleTransactionListener) {
        super();
        SaleLauncher.saleTransactionListener = saleTransactionListener;
    }
}
