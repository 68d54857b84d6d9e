/* Stand-in for AppFireworks' module listener (an ad service). */
package com.appfireworks.android.listener;

public interface AppModuleListener {
    void onModuleLoaded();

    void onModuleCached();

    void onModuleClosed();

    void onModuleFailed();
}
