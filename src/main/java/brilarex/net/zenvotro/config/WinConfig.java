/*
 * Brand-specific hooks for the shared app frame. They supply the login and registration intents,
 * and init adds this brand's XML configuration resource under the current group string so lookups
 * for that group find it. mainActivityOnCreate inspects the signed-in user's profile when the main
 * screen is created. handleLogout sends the user back to the start screen through the navigation
 * engine.
 */
package brilarex.net.zenvotro.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.UserAddress;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailBrandLoginActivity;

/**
 * 软件个性化配置
 */

public class WinConfig extends WinUnProguard {

    private static final String TAG = WinConfig.class.getSimpleName();

    /**
     * The login and registration intents both open the same brand login screen; acvt is only the
     * intent's context, and extras is not put into the intent.
     */
    public static Intent getLoginIntent(Activity acvt, Bundle extras) {
        return new Intent(acvt, RetailBrandLoginActivity.class);
    }

    public static Intent getRegistIntent(Activity acvt, Bundle extras) {
        return new Intent(acvt, RetailBrandLoginActivity.class);
    }

    public static void init() {
        FcFvXMLManager.addSDKResMap(WinBase.getGroupString(),
                R.xml.configuration_fcfv_brilarex);
    }

    /**
     * Works out whether the signed-in user's profile is incomplete: the flag is set when province,
     * city or store name is empty, when the address list is null or empty, or when the first
     * address is null or lacks either address line; with no user info nothing is checked.
     */
    public static void mainActivityOnCreate(Activity acvt) {
        IWinUserInfo info = WinUserManagerHelper.getUserManager(acvt).getUserInfo();
        if (info != null) {
            boolean needCompleted = false;
            if (TextUtils.isEmpty(info.getString("province")) || TextUtils.isEmpty(info.getString("city"))
                    || TextUtils.isEmpty(info.getString("storeName"))) {
                needCompleted = true;
            }

            // Only the first address is examined, so a list whose first entry has address1 set but
            // address2 empty counts as incomplete even if later entries are full.
            if (info.getAddresses(acvt) == null || info.getAddresses(acvt).isEmpty()) {
                // 地址列表为空
                needCompleted = true;
            } else {
                // 若地址列表不为空，取第一个地址
                UserAddress adr = info.getAddresses(acvt).get(0);
                if (adr == null) {
                    // 地址为空
                    needCompleted = true;
                } else {
                    // 地址不为空，判断是否完整
                    if (TextUtils.isEmpty(adr.getAddress1()) || TextUtils.isEmpty(adr.getAddress2())) {
                        // 地址不完整
                        needCompleted = true;
                    }
                }
            }
        }
    }

    public static void handleLogout(Activity acvt) {
        // The current activity and the start-screen intent are handed to the navigation engine's
        // forward-and-finish jump.
        Intent intent = new Intent(acvt, StartFragmentActivity.class);
        NaviEngine.doJumpForwardFinish(acvt, intent);
    }

}
