/*
 * Hosts a view object picked by FC and FV code through FcFvXMLManager and forwards the activity's
 * lifecycle, back-key and activity-result events to it. When the FC code maps to no FC and is not
 * a properties value, it opens FCNotFoundActivity instead. Setup failures are logged and leave
 * mFvView null, so every forwarding method checks for null first.
 */
package net.zenvotro.wincrm.frame.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 设置画面
 */
public class FC_9100_Setting extends ResourceDownloaderBaseActivity {

    private static final String TAG = FC_9100_Setting.class.getSimpleName();

    /**
     * 对应各FV的View
     */
    private IFVView mFvView;

    /* (non-Javadoc)
     * 生命周期 onCreate
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WinLog.t();
        super.onCreate(savedInstanceState);
        try {
            // The hosted view supplies all content, so the base class is told not to load a
            // resource object.
            mNeedLoadResource = false;
            FcFvXMLManager fcFvManager = FcFvXMLManager.getInstance();
            String fcname = fcFvManager.getOneFC(mFcCode);
            // Both checks must fail before the not-found screen opens; a properties-value code
            // with no FC name still goes on to the view lookup.
            if (TextUtils.isEmpty(fcname) && !WinFcConstant.isPropertiesValue(mFcCode)){
                WinLog.t(FCNotFoundActivity.TAG, mFcCode, fcname);
                NaviEngine.doJumpForward(this, new Intent(this, FCNotFoundActivity.class));
                return;
            }
            // The view receives the intent's "bundledata" bundle before its layout becomes the
            // content view, because onCreate builds that layout.
            mFvView = fcFvManager.getFC_FV(mFcCode, mFvCode);
            mFvView.onCreate(this, getIntent().getBundleExtra("bundledata"));
            setContentView(mFvView.getLayoutView());
        } catch (Exception e) {
            WinLog.e(mFcCode, mFvCode);
            WinLog.e(e);
        }
        WinLog.t();
    }

    /* (non-Javadoc)
     * 接口方法 更新当前界面UI
     */
    @Override
    public void updateCurrentView() {
        WinLog.t();
    }

    /* (non-Javadoc)
     * 下载资源成功后调用
     */
    @Override
    protected void onResourceDownloadSuccess() {
    }

    /* (non-Javadoc)
     * 生命周期 onDestroy
     */
    @Override
    public void onDestroy() {
        WinLog.t();
        if (mFvView != null) {
            mFvView.onDestroy();
        }
        super.onDestroy();
        WinLog.t();
    }

    /**
     * 生命周期 Android系统 onResume
     */
    @Override
    protected void onResume() {
        WinLog.t();
        super.onResume();
        if (mFvView != null) {
            mFvView.onResume();
        }
        WinLog.t();
    }

    /* (non-Javadoc)
     * Android系统 onPause
     */
    @Override
    public void onPause() {
        WinLog.t();
        super.onPause();
        if (mFvView != null) {
            mFvView.onPause();
        }
        WinLog.t();
    }

    /**
     * 生命周期 Android系统 onBackPressed
     */
    @Override
    public void onBackPressed() {
        WinLog.t();
        // A view that returns true from onBackPressed has consumed the key, and the default back
        // handling is skipped.
        boolean noSuper = false;
        if (mFvView != null) {
            noSuper = mFvView.onBackPressed();
        }
        if (!noSuper) {
            super.onBackPressed();
        }
        WinLog.t();
    }

    /**
     * 生命周期 Android系统 onActivityResult 用于响应startActivityForResult方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the hosted view receives the same request
        // code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFvView != null) {
            mFvView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
