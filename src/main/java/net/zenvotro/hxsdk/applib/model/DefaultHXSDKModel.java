package net.zenvotro.hxsdk.applib.model;

import android.content.Context;

/**
 * Default chat settings: no roster, no debug log, live service, and the application's own
 * process.
 */
public class DefaultHXSDKModel extends HXSDKModel {

    protected Context context;

    /**
     * Here the context is read only for the process name, so it must not be null.
     */
    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isSandboxMode() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        return context.getApplicationInfo().processName;
    }
}
