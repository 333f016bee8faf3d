/*
 * Creates web actions by reflection, building the class name from a fixed package plus the action
 * name. It first tries a name prefixed with the app's "group_name" string resource, then the plain
 * name. A lookup that fails is logged and yields null.
 */
package net.zenvotro.component.libadapter.winwebaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

public class WinWebActionHelper extends WinUnProguard {

    private static final String WINACTIONPACKAGE = "net.zenvotro.winwebaction.webaction";
    private static final String TAG = WinWebActionHelper.class.getSimpleName();

    /**
     * For example, with actionname "Share", withgrp true and group "abc", the class tried is
     * "abc.net.zenvotro.winwebaction.webaction.Share". A missing or empty resource leaves the
     * prefix off.
     */
    private static BaseWebAction getLocalFCClass(Context context, boolean withgrp, String actionname) {
        BaseWebAction action = null;
        String strInitClass = WINACTIONPACKAGE + "." + actionname;
        if (withgrp) {
            int grpid = UtilsResource.getStringResIdByName("group_name");
            if (grpid != 0) {
                String grp = context.getString(grpid);
                if (!TextUtils.isEmpty(grp)) {
                    strInitClass = grp + "." + WINACTIONPACKAGE + "." + actionname;
                }
            }
        }
        try {
            // The class needs an accessible no-argument constructor; a missing class or failed
            // construction is logged and null is returned.
            action = (BaseWebAction) Class.forName(strInitClass).newInstance();
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }

        return action;
    }

    public static BaseWebAction newInstanceWebAction(Activity acvt, String actionname) {

        // Tries the grouped name first and falls back to the plain name; the result is null only
        // when both fail.
        BaseWebAction wae = getLocalFCClass(acvt, true, actionname);
        if (wae == null) {
            wae = getLocalFCClass(acvt, false, actionname);
        }

        if (wae == null) {
            wae = null;
        }

        return wae;
    }

}
