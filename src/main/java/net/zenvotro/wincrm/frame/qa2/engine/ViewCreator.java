/*
 * Builds an embedded screen view from resource tree nodes. The overloads fill a Bundle with the
 * node's codes, title and flags, and the Bundle-based create looks up the activity class for the
 * FC code and, if one exists, returns a created DectorActivityView. Otherwise it navigates to the
 * not-found screen and returns null, so callers must handle a null view.
 */
package net.zenvotro.wincrm.frame.qa2.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;

public class ViewCreator {

    public static IFVView create(Activity activity, ResourceObject res, ResourceObject resParent) {
        return create(activity, res, resParent, null, true);
    }

    public static IFVView create(Activity activity, ResourceObject res, ResourceObject resParent, boolean cited) {
        return create(activity, res, resParent, null, cited);
    }

    public static IFVView create(Activity activity, ResourceObject res, ResourceObject resParent, String linkageKey) {
        return create(activity, res, resParent, linkageKey, true);
    }

    /**
     * The shorter overloads pass a null linkage key and cited true; an empty key is left out of
     * the Bundle.
     */
    public static IFVView create(Activity activity, ResourceObject res, ResourceObject resParent, String linkageKey,
                                 boolean cited) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(linkageKey)) {
            args.putString("linkage_key", linkageKey);
        }
        // Read back by DectorActivityView as its dectorView flag.
        args.putBoolean("wincrm_cited_key", cited);
        buildBundle(resParent, res, args);
        return create(activity, args);
    }

    public static IFVView create(Activity activity, Bundle args) {
        String FC = args.getString("fccode");
        String FV = args.getString("fvcode");
        if (TextUtils.isEmpty(FV)) {
            WinLog.t("fc is empty !");
        }
        String className = FcFvXMLManager.getInstance().getOneFC(FC);

        IFVView ifvView = null;
        if (!TextUtils.isEmpty(className)) {
            ifvView = new DectorActivityView();
            ifvView.onCreate(activity, args);
        } else {
            WinLog.t(FCNotFoundActivity.TAG, FC, className);
        }
        if (ifvView == null) {
            WinLog.t("instance IFVView failed!", FC, FV);
            WinLog.t(FCNotFoundActivity.TAG, FC, className);
            Intent i = new Intent(activity, FCNotFoundActivity.class);
            NaviEngine.doJumpForward(activity, i);
        }
        return ifvView;
    }

    public static void buildBundle(ResourceObject resParent, ResourceObject res, Bundle bundle) {
        bundle.putString("treecode", res.getTreeCode());
        bundle.putString("title", res.getTitle().getCenterTitle());
        bundle.putString("fccode", res.getFCCode());
        bundle.putString("fvcode", res.getFVCode());
        // Inverted flag: "0" means local cache first, "1" means not.
        bundle.putString("cache", res.isLocalCacheFirst() ? "0" : "1");
        // Stores the action type's enum ordinal, so the reader depends on that enum's declaration
        // order.
        bundle.putInt("action", res.getAction().getType().ordinal());
        // A null parent leaves ptreecode and pfc unset.
        if (resParent != null) {
            bundle.putString("ptreecode", resParent.getTreeCode());
            bundle.putString("pfc", resParent.getFCCode());
        }
    }

}
