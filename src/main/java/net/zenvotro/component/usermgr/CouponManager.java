/*
 * Records which coupons were used as one boolean flag per treecode in a private SharedPreferences
 * file, reached through a single lazily created instance.
 */
package net.zenvotro.component.usermgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CouponManager {
    private static final String SHARED_NAME = "mmbr_coupon_info";
    private SharedPreferences mSharedPfrs;

    private static CouponManager sInstance;

    public static CouponManager getCouponManager(Context ctx) {
        if (sInstance == null) {
            sInstance = new CouponManager(ctx);
        }
        return sInstance;
    }

    private CouponManager(Context ctx) {
        mSharedPfrs = ctx.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public void setCouponUsed(String treecode) {
        if (!TextUtils.isEmpty(treecode)) {
            // Null or empty codes are ignored; commit writes synchronously, so the flag is stored
            // before this returns.
            mSharedPfrs.edit().putBoolean(treecode, true).commit();
        }
    }

    public boolean isCouponUsed(String treecode) {
        // A code that was never marked reads as false.
        return mSharedPfrs.getBoolean(treecode, false);
    }
}
