/*
 * Keeps one lazily created VoidLauncher and holds the most recent VoidListener in a static field.
 */
package com.sysaza.intentApi.launcher;

import com.sysaza.intentApi.callback.VoidListener;

public class VoidLauncher extends BaseLauncher {

    private static VoidLauncher launcher_instance = null;
    public static VoidListener voidListener;

    /**
     * Repeated calls return one object and leave the newest listener in the static field.
     */
    public static VoidLauncher getInstance(VoidListener voidListener)
    {

        if (launcher_instance == null)
            launcher_instance = new VoidLauncher(voidListener);
        else
            VoidLauncher.voidListener = voidListener;


        return launcher_instance;
    }

    private VoidLauncher(VoidListener voidListener) {
        super();
        VoidLauncher.voidListener = voidListener;
    }
}
