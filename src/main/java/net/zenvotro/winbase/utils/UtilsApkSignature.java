package net.zenvotro.winbase.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Signing certificates of installed packages and of apk files, each given as the MD5 hex of the
 * certificate, so an installed app and an apk file can be compared.
 */
public class UtilsApkSignature {

    /**
     * The first certificate of the installed package; null when it is not installed.
     */
    public static String getInstalledApkSignature(Context context, String packageName) {
        try {
            // Without GET_SIGNATURES, info.signatures stays null.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first certificate is used, so a package with several certificates is
                // compared on that one alone.
                return UtilsSignatureMd5.getMessageDigest(info.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Every certificate of the apk file, read through the package manager; null when the file is
     * not a readable package.
     */
    public static ArrayList<String> getUnInstalledApkSignature(File apk) {
        PackageInfo info = WinBase.getApplication().getPackageManager()
                .getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse. The signatures array is
        // empty or null when no certificates were collected.
        if (info == null || info.signatures == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (Signature signature : info.signatures) {
            // One MD5 hex string per certificate, in the order the package manager lists them.
            list.add(UtilsSignatureMd5.getMessageDigest(signature.toByteArray()));
        }
        return list;
    }

    /**
     * The first certificate of the apk file, read through the platform's package parser (the way
     * for systems before Android 5.0); null when the file carries none.
     */
    public static String getUnInstalledApkSignature(String apkPath) throws ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException,
            InvocationTargetException, NoSuchFieldException {
        // PackageParser is a hidden platform class, reached by reflection. Any member missing on a
        // given platform surfaces as one of the declared exceptions.
        Class<?> parserClass = Class.forName("android.content.pm.PackageParser");
        Constructor<?> constructor = parserClass.getConstructor(String.class);
        Object parser = constructor.newInstance(apkPath);
        DisplayMetrics metrics = new DisplayMetrics();
        // parsePackage needs a DisplayMetrics argument; setToDefaults fills it with default
        // values.
        metrics.setToDefaults();
        Method parse = parserClass.getMethod("parsePackage", File.class, String.class,
                DisplayMetrics.class, int.class);
        // Flags 0 parse the package without certificates; collectCertificates below fills them in.
        Object pkg = parse.invoke(parser, new File(apkPath), apkPath, metrics, 0);
        // Looked up by pkg's runtime class, which is the type parsePackage returned.
        Method collect = parserClass.getMethod("collectCertificates", pkg.getClass(), int.class);
        collect.invoke(parser, pkg, PackageManager.GET_SIGNATURES);
        Signature[] signatures = (Signature[]) pkg.getClass().getField("mSignatures").get(pkg);
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        return UtilsSignatureMd5.getMessageDigest(signatures[0].toByteArray());
    }
}
