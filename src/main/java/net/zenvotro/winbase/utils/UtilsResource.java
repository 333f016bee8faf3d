package net.zenvotro.winbase.utils;

import android.content.Context;

import net.zenvotro.winbase.WinBase;

/**
 * Looks up the id of an app resource by its name; 0 when there is no such resource.
 */
public class UtilsResource {

    private static int getResIdByName(String name, String type) {
        Context context = WinBase.getApplication();
        // Only this app's package is searched, so framework resources give 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringResIdByName(String name) {
        return getResIdByName(name, "string");
    }

    public static int getDrawableResIdByName(String name) {
        return getResIdByName(name, "drawable");
    }

    public static int getLayoutResIdByName(String name) {
        return getResIdByName(name, "layout");
    }

    public static int getXmlResIdByName(String name) {
        return getResIdByName(name, "xml");
    }

    public static int getArrayResIdByName(String name) {
        return getResIdByName(name, "array");
    }
}
