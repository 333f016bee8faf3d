/*
 * Fixes the chat model's settings: the SDK roster is used, debug mode is on, sandbox mode is off,
 * and the app process name is taken to be the package name.
 */
package net.zenvotro.hxsdk;

import android.content.Context;

import net.zenvotro.hxsdk.applib.model.DefaultHXSDKModel;

public class ZenvotroHXSDKModel extends DefaultHXSDKModel {

    public ZenvotroHXSDKModel(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean getUseHXRoster() {
        return true;
    }
    @Override
    public boolean  isDebugMode(){
        return true;
    }
    @Override
    public boolean isSandboxMode(){
        return false;
    }

    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }

}
