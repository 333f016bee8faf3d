/*
 * Builds Intents that launch scanner activities and draws QR or one-dimensional barcode bitmaps,
 * reaching every scanner class by name through reflection. The getIntent variants copy fields of a
 * ScannerParam into extras the target activity reads. getScanResult reads the decoded text back
 * from the result Intent, and the bitmap helpers invoke static factory methods. Lookup failures
 * are logged and return null, and the public code-type collections are read-only.
 */
package net.zenvotro.component.libadapter.winscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.zenvotro.winbase.libadapter.winscannersdk.ScannerParam;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;

public class WinScannerHelper extends WinUnProguard {

    /**
     * 一维码
     */
    public static final Collection<String> ONE_D_CODE_TYPES =
        list("UPC_A", "UPC_E", "EAN_8", "EAN_13",
            "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_14", "RSS_EXPANDED");

    /**
     * 一维码.简化型
     */
    public static final Collection<String> ONE_D_CODE_TYPES_SIMPLE =
            list("UPC_A", "UPC_E", "EAN_8", "EAN_13", "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_14",
                    "RSS_EXPANDED");

    /**
     * QR码
     */
    public static final Collection<String> QR_CODE_TYPES = Collections.singleton("QR_CODE");

    private static final String TAG = WinScannerHelper.class.getSimpleName();

    /**
     * Returns null when neither scan flag is set, when clstype is outside 0 to 6, or when the
     * class is missing; clstype 2, for example, targets WinScannerActivity. Only
     * ClassNotFoundException is caught, so a null sp throws NullPointerException.
     */
    public static Intent getIntent(Activity mActivity, ScannerParam sp, int clstype) {
        try {
            Class<?> cls = null;

            if (!sp.scanQR && !sp.scan1Dim) return null;

            switch (clstype) {
                case 0: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerForSample");
                }break;
                case 1: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerForCustomize");
                }break;
                case 2: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerActivity");
                }break;
                case 3: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerActivityForAudiA3");
                }break;
                case 4: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerActivityForward");
                }break;
                case 5: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerForSearch");
                }break;
                case 6: {
                    cls = Class.forName("net.zenvotro.winscanner.WinScannerForQrCode");
                }break;
                default: {
                    return null;
                }
            }

            // Every extra below is keyed by a string the launched activity must read under the
            // same name. Width and height are copied from sp unchanged, unlike getIntent2015,
            // which derives them from the screen width.
            Intent intent = new Intent(mActivity, cls);

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // CLEAR_TOP closes any activities above an existing scanner instance in the task
            // before it is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            intent.putExtra("scan.qrcode", sp.scanQR);

            intent.putExtra("scan.1dim", sp.scan1Dim);

            intent.putExtra("scan.tip", sp.tipMsg);

            intent.putExtra("scan.lightbutton.show", sp.showLightButton);

            intent.putExtra("scan.finishOnSuccess", sp.finishWhenSuccess);

            intent.putExtra("scan.height", sp.height);

            intent.putExtra("scan.width", sp.width);

            intent.putExtra("scan.scanner.layout.resid", sp.scanner_layout_id);

            intent.putExtra("scan.forwardclass", sp.backCls);

            // The formats go in as whatever type sp.formats has, whereas getIntent2015 sends them
            // as one comma-joined string.
            intent.putExtra("SCAN_FORMATS", sp.formats);

            return intent;

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return null;
    }

    /**
     * Prefers the content extra and falls back to SCAN_RESULT when that is null or empty; returns
     * null if neither is set, and data itself must not be null.
     */
    public static String getScanResult(Intent data) {
        String contents = data.getStringExtra("content");
        if (TextUtils.isEmpty(contents)) {
            contents = data.getStringExtra("SCAN_RESULT");
        }
        return contents;
    }

    /**
     * Backs the two one-dimensional code-type collections, which hold the same ten names:
     * Arrays.asList wraps the varargs array and the unmodifiable view rejects add, remove and set
     * with UnsupportedOperationException.
     */
    private static List<String> list(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * Unlike getIntent, catches Throwable, so a null sp or null formats also ends in a logged null
     * return.
     */
    public static Intent getIntent2015(Activity mActivity, ScannerParam sp) {
        try {
            Class<?> cls = null;
            cls = Class.forName("net.zenvotro.winscanner.WinScannerActivity2015");

            Intent intent = new Intent(mActivity, cls);

            // Writes the default prompt into the caller's ScannerParam, so the change stays
            // visible to the caller after this returns.
            if (TextUtils.isEmpty(sp.tipMsg)) {
                sp.tipMsg = "请将图片至于取景框内扫描";
            }

            // set position text
            intent.putExtra("PROMPT_MESSAGE", sp.tipMsg);
            // set title
            intent.putExtra("scanner_titlebar_text", sp.titleBar);

            intent.putExtra("show_scanned_bmp", false);

            int screenWidth = UtilsScreen.getScreenWidth(mActivity);
            // For a 1080-pixel-wide screen, QR mode gives a 540 by 540 window and 1D mode 980 by
            // 360; when both flags are set the 1D values win because they are written last.
            if (sp.scanQR) {
                int width = screenWidth / 2;
                intent.putExtra("scan.width", width);
                intent.putExtra("scan.height", width);
            }
            if (sp.scan1Dim) {
                intent.putExtra("scan.width", screenWidth - 100);
                intent.putExtra("scan.height", screenWidth / 3);
            }

            // Joins formats with commas and no spaces, so QR_CODE and EAN_13 become
            // QR_CODE,EAN_13; an empty collection gives an empty string.
            StringBuilder joinedByComma = new StringBuilder();
            for (String format : sp.formats) {
                if (joinedByComma.length() > 0) {
                    joinedByComma.append(',');
                }
                joinedByComma.append(format);
            }
            intent.putExtra("SCAN_FORMATS", joinedByComma.toString());

            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            return intent;

        } catch (Throwable e) {
            WinLog.e(e);
        }

        return null;
    }

    /**
     * Square variant: height equals width and both back and front are passed as 0.
     */
    public static Bitmap createQrCodeBitmap(String flag, int width) {
        return createQrCodeBitmap(flag, width, width, 0, 0);
    }

    public static Bitmap createQrCodeBitmap(String flag, int width, int height, int back, int front) {

        try {
            Class<?> qrCodeHelperClass = Class.forName("net.zenvotro.winscanner.utils.QRCodeHelper");

            Method createQRBitmapMethod =
                    qrCodeHelperClass.getMethod(
                            "createQRBitmap", String.class, int.class, int.class, int.class, int.class);
            // Invoked with a null receiver, so createQRBitmap must be static; the int arguments
            // are boxed for invoke and unboxed again for the int parameters.
            return (Bitmap) createQRBitmapMethod.invoke(null, flag, width, height, back, front);

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return null;
    }

    /**
     * isShowCode is a boxed Boolean passed to a boolean parameter; a null value makes invoke throw
     * IllegalArgumentException, which is logged, and the method returns null.
     */
    public static Bitmap createODBitmap(String flag, int width, int height,
                int back, int front, Boolean isShowCode) {

        try {
            Class<?> odCodeHelperClass = Class.forName("net.zenvotro.winscanner.utils.ODCodeHelper");

            Method createODBitmapMethod =
                    odCodeHelperClass.getMethod(
                            "createODBitmap", String.class, int.class, int.class,
                            int.class, int.class, boolean.class);
            return (Bitmap) createODBitmapMethod
                    .invoke(null, flag, width, height, back, front, isShowCode);

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return null;
    }

    /**
     * Returns the class for the caller to launch, or null when it is not on the classpath.
     */
    public static Class<?> getSalesPromotionScanAcvivity() {
        Class<?> cls = null;
        try {
            cls = Class
                .forName("net.zenvotro.winscanner.application.scan.SalesPromotionScanAcvivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return cls;
    }
}
