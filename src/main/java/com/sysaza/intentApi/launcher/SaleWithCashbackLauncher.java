/*
 * Keeps one lazily created SaleWithCashbackLauncher and holds the most recent
 * SaleWithCashbackTransactionListener in a static field.
 */
package com.sysaza.intentApi.launcher;

import com.sysaza.intentApi.callback.SaleWithCashbackTransactionListener;

public class SaleWithCashbackLauncher extends BaseLauncher {
    /**
     * Because the field is static, all callers share one listener, and the last getInstance call
     * decides which listener is held.
     */
    public static SaleWithCashbackTransactionListener saleWithCashbackTransactionListener;
    private static SaleWithCashbackLauncher launcher_instance = null;

    /**
     * For example, getInstance(a) then getInstance(b) returns the same object both times and
     * leaves b in the field.
     */
    public static SaleWithCashbackLauncher getInstance(SaleWithCashbackTransactionListener saleWithCashbackTransactionListener)
    {

        if (launcher_instance == null)
            launcher_instance = new SaleWithCashbackLauncher(saleWithCashbackTransactionListener);
        else
            SaleWithCashbackLauncher.saleWithCashbackTransactionListener = saleWithCashbackTransactionListener;


        return launcher_instance;
    }

    private SaleWithCashbackLauncher(SaleWithCashbackTransactionListener saleWithCashbackTransactionListener) {
        super();
        SaleWithCashbackLauncher.saleWithCashbackTransactionListener = saleWithCashbackTransactionListener;
    }
}
