/*
 * Builds one shared IWinNetWorkIF implementation by reflection from the class named in clsName, so
 * this module needs no compile-time link to that class. getWinParserHelper caches the resolved
 * Class and the built instance in static fields. Any failure is logged and yields null.
 */
package net.zenvotro.winbase.libadapter.winnetwork;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinParserHelper extends WinUnProguard {

    private static String clsName = "net.zenvotro.wincrm.winnetwork.WinNetWorkHelper";
    private static Class<?> cls;
    private static IWinNetWorkIF winNetWorkImpl;

    public static IWinNetWorkIF getWinParserHelper(Context context) {
        // Once built, the instance is returned on every later call and the context passed then is
        // ignored; a failed build leaves it null, so the next call tries again.
        if (winNetWorkImpl != null) {
            return winNetWorkImpl;
        }
        if (cls == null) {
            try {
                cls = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                WinLog.e(e);
            }
        }

        if (cls != null) {
            try {
                // getConstructor finds only a public constructor taking exactly one Context.
                Constructor<?> con = cls.getConstructor(Context.class);
                winNetWorkImpl = (IWinNetWorkIF)con.newInstance
                        (context);
                return winNetWorkImpl;
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InstantiationException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
        return null;
    }
}
