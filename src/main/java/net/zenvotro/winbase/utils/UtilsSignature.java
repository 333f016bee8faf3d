/*
 * Reads the signing certificates of an installed package through PackageManager and returns the
 * digests of all of them concatenated in signature order.
 */
package net.zenvotro.winbase.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import net.zenvotro.winbase.winlog.WinLog;

public class UtilsSignature {

    /**
     * Reused by getSign and cleared at the start of each call, so one instance must not run
     * getSign concurrently.
     */
    private StringBuilder resultSignature = new StringBuilder();
    private Context mContext;

    public UtilsSignature(Context context) {
        mContext = context;
    }

    /**
     * Get signature raw information
     * 
     * @param context
     * @param packageName
     * @return
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        // A null or empty name, a missing package or a null PackageInfo all give null.
        if (packageName == null || packageName.length() == 0)
            return null;

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            WinLog.e(e1);
            return null;
        }

        return packageInfo.signatures;
    }

    /**
     * Get signature MD5value
     * 
     * @param packageName
     * @return
     */
    public String getSign(String packageName) {
        // Null is returned when no signatures are found; with two signatures the result is the
        // first digest followed by the second, with no separator.
        Signature[] sign = getRawSignature(mContext, packageName);
        if (sign == null || sign.length == 0)
            return null;

        resultSignature.setLength(0);
        for (Signature signature : sign) {
            resultSignature.append(UtilsSignatureMd5.getMessageDigest(signature.toByteArray()));
        }
        return resultSignature.toString();
    }
}
