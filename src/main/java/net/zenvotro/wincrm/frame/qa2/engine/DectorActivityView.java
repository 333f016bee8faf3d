/*
 * Embeds one screen activity inside a view. onCreate finds the activity class registered for the
 * FC code, starts it in a LocalActivityManager and keeps that window's decor view as the layout
 * view. Every lifecycle call is forwarded to the manager, so onCreate must run first, and activity
 * results go to whichever embedded activity is current.
 */
package net.zenvotro.wincrm.frame.qa2.engine;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.fvview.AbstractFVView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.winlog.WinLog;

public class DectorActivityView extends AbstractFVView {

    private static final String TAG = DectorActivityView.class.getSimpleName();

    private String FC;
    private String FV;
    private String treeCode;
    /**
     * Created in onCreate only when a class name is resolved; every lifecycle method below
     * dereferences it.
     */
    private LocalActivityManager actMgr;

    private Activity activity;
    private View totalView;


    @Override
    public View getLayoutView() {
        return totalView;
    }


    @Override
    public void onCreate(Activity mActivity, Bundle args) {
        super.onCreate(mActivity, args);
        FC = args.getString("fccode");
        FV = args.getString("fvcode");
        treeCode = args.getString("treecode");
        this.activity = mActivity;
        String activityname = FcFvXMLManager.getInstance().getOneFC(FC);
        // When no class is registered and the FC code is not a properties value, navigation moves
        // to the not-found screen and neither the manager nor the layout view is built.
        if (TextUtils.isEmpty(activityname) && !WinFcConstant.isPropertiesValue(FC)) {
            WinLog.t(FCNotFoundActivity.TAG, FC, activityname);
            Intent i = new Intent(mActivity, FCNotFoundActivity.class);
            NaviEngine.doJumpForward(mActivity, i);
        }else {
            Class c;
            try {
                c = Class.forName(activityname);
            } catch (ClassNotFoundException e) {
                WinLog.e(e);
                // A registered name whose class cannot be loaded is logged and rethrown as
                // IllegalArgumentException.
                throw new IllegalArgumentException("class not found " + activityname);
            }
            final Class<?> cls = c;
            // Single mode hosts one activity at a time, and the manager must be dispatched a
            // create before startActivity is called on it.
            actMgr = new LocalActivityManager(mActivity, true);
            actMgr.dispatchCreate(new Bundle());

            // host the FC activity embedded inside this view
            Intent intent = new Intent(activity, cls);
            args.putBoolean("embed", true);
            // The embedded activity receives the caller's own args, now with embed set to true and
            // dectorView copied from wincrm_cited_key, which defaults to true when absent.
            args.putBoolean("dectorView", args.getBoolean(
                    "wincrm_cited_key", true));
            intent.putExtra("bundledata", args);
            // The id is the plain concatenation of the three codes: FC "A01", FV "V1" and tree
            // "T9" give "A01V1T9", and a missing code contributes "null".
            final Window currentWindow = actMgr.startActivity(FC + FV + treeCode,
                    intent);
            totalView = currentWindow.getDecorView();
        }
    }


    @Override
    public void onResume() {
        actMgr.dispatchResume();
    }


    @Override
    public void onPause() {
        actMgr.dispatchPause(activity.isFinishing());
    }


    @Override
    public void onShow() {
        actMgr.dispatchResume();
    }


    @Override
    public void onHide() {
        actMgr.dispatchPause(activity.isFinishing());
    }


    @Override
    public void onDestroy() {
        actMgr.dispatchDestroy(activity.isFinishing());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast assumes every embedded activity extends ResourceDownloaderBaseActivity; a null
        // current activity is skipped.
        ResourceDownloaderBaseActivity acvt = (ResourceDownloaderBaseActivity) actMgr
                .getCurrentActivity();
        if (acvt != null) {
            acvt.onDecorActivityResult(requestCode, resultCode, data);
        }
    }

}
