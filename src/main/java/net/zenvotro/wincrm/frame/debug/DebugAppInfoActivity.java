/*
 * Debug screen that collects application details into a page of text views and into a
 * WinProtocol446.AppInfo, and lets the tester upload that object. onCreate runs initTitleBar, then
 * fillDate, then fillListeners: fillDate reads the mobile network, version, revision id,
 * navigation address, resource strings, user and last crash, and fills both the views and
 * mAppInfo. The submit button reads mAppInfo later, so it sends whatever fillDate managed to set.
 * The upload callback does not touch the UI itself; it posts a code to mhHandler, which shows the
 * toast. The title bar's right button sends a resource download broadcast instead.
 */
package net.zenvotro.wincrm.frame.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol446;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsSharedPreference;

/**
 * 调试APP信息
 */
public class DebugAppInfoActivity extends WinStatBaseActivity {

    /**
     * Message codes the upload callback posts to mhHandler; each one maps to one toast.
     */
    private static final int UPLOAD_SUCCESS = 0;
    private static final int UPLOAD_FAILED = 1;

    private TitleBarView mTitleBarView;
    
    /**
     * Replaced by a new request object on every submit click.
     */
    private WinProtocol446 mP446;
    
    /**
     * Created in fillDate; fields whose source is absent (no mobile network entry, missing
     * resource name, no stored crash page) are left unset before submit sends it.
     */
    private WinProtocol446.AppInfo mAppInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_debug_appinfo_layout);
        
        initTitleBar();
        
        fillDate();
        
        fillListeners();
    }
    
    private void initTitleBar() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBarView.setTitle(getString(R.string.dbg_app_info));
        mTitleBarView.setRightBtnEnabled(true);
        mTitleBarView.setRightBtnTitle("393");
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        // The right button is labelled with the literal "393" and broadcasts the resource download
        // action rather than opening a screen.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                Intent adIntent = new Intent();

                adIntent.setAction(DownloadConstants
                        .getResourceDownloadAction());
                adIntent.putExtra("path",
                        DirConstants.DEFAULT_FILES_DIR
                                + "json1.txt");
                // The version sent is one more than the int stored under "json_cached", e.g. a
                // stored 5 sends 6; the preference itself is not changed here.
                int cachedVer = UtilsSharedPreference
                        .getIntValue(DebugAppInfoActivity.this
                                .getApplicationContext(),
                                "json_cached");
                ++cachedVer;
                adIntent.putExtra("ver", cachedVer);
                sendBroadcast(adIntent);
            }
        });
    }
    
    private void fillDate() {

        mAppInfo = new WinProtocol446.AppInfo();

        ConnectivityManager connectivityManager = (ConnectivityManager) 
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the mobile network entry specifically, not the active network; when it is null
        // the APN row and the APN token stay unset.
        NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        int resid = 0;
        if (activeNetworkInfo != null) {
            // The APN text is the extra info and the type name joined by a slash.
            String apn = activeNetworkInfo.getExtraInfo() + "/" + activeNetworkInfo.getTypeName();
            setText(R.id.debug_apn, apn);
            mAppInfo.setApnsToken(apn);
        }
        
        // The app name, like the user name below, is only displayed and never copied into
        // mAppInfo.
        String appname = WinBase.getAppnameString();
        setText(R.id.debug_dbg_app_name, appname);

        String appVersion = UtilsApplication.getApplicationVersion(this);
        setText(R.id.debug_app_version, appVersion);
        mAppInfo.setAppVersion(appVersion);
        
        String svnRev = UtilsConfigProperties.getSvnId();
        setText(R.id.debug_svn_version, svnRev);
        mAppInfo.setSvnVersion(svnRev);
        
        String naviUrl = UtilsConfigProperties.getNaviAddress();
        setText(R.id.debug_navi_address, naviUrl);
        // Tapping the navigation address opens DebugDetailInfoActivity with the NaviHelper navi
        // string in the "json" extra.
        setOnClickListener(R.id.debug_navi_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String navi = NaviHelper.getInstance(DebugAppInfoActivity.this
                        .getApplicationContext()).getNaviString();
                Intent intent = new Intent(DebugAppInfoActivity.this,DebugDetailInfoActivity.class);
                intent.putExtra("json", navi);
                NaviEngine.doJumpForward(DebugAppInfoActivity.this, intent);
            }
        });
        mAppInfo.setNaviURL(naviUrl);

        // A resid of 0 means no string resource has this name; the row and the AppInfo field are
        // then skipped. The same resid variable is reused for each of the three lookups.
        resid = UtilsResource.getStringResIdByName("platform_name");
        if (0 != resid) {
            String platform = getString(resid);
            setText(R.id.debug_platform, platform);
            mAppInfo.setPlatform(platform);
        }
        
        resid = UtilsResource.getStringResIdByName("group_name");
        if (0 != resid) {
            String group = getString(resid);
            setText(R.id.debug_group, group);
            mAppInfo.setGroup(group);
        }

        resid = UtilsResource.getStringResIdByName("src_name");
        if (0 != resid) {
            String src = getString(resid);
            setText(R.id.debug_src, src);
            mAppInfo.setSrc(src);
        }
        
        String user = AccountHelper.getInstance(this).getUserName();
        setText(R.id.debug_user, user);

        // Fills only the crash time and log path views; mAppInfo gets no crash time.
        crashTime();

        String crashView = WinBaseShared.getShared(this, "crashclass");
        if (crashView != null) {
            // The crash page goes into mAppInfo only when the shared value exists; otherwise the
            // view shows an empty string.
            mAppInfo.setLastCrashView(crashView);
        } else {
            crashView = "";
        }
        setText(R.id.debug_crash_page, crashView);
    }

    private void crashTime() {
        // The last row of the crash event cursor supplies the time and log path; the start time
        // column is parsed as a long and shown in yyyyMMddHHmmss form. The cursor is closed
        // whether or not it has rows.
        Cursor c = WinStatDBOperator.getInstance(this).getAllCrashEvents();
        
        if (c != null) {
            if (c.moveToLast()) {
                long crash_event_time = Long.parseLong(c.getString(c
                        .getColumnIndex("stat_event_start_time")));
                setText(R.id.debug_app_crash_time,
                        UtilsDate.getyyyyMMddHHmmss(crash_event_time));
                String path = c.getString(c
                        .getColumnIndex("crash_log_path"));
                setText(R.id.debug_app_crash_log, path);
            }
            c.close();
        }
    }

    private void fillListeners() {
        setOnClickListener(R.id.debug_app_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the AppInfo slot of the request is filled; the other three arguments are
                // null.
                mP446 = new WinProtocol446(DebugAppInfoActivity.this, mAppInfo, null, null, null);
                mP446.setCallback(new WinProtocolBase.onResultCallback() {
                    @Override
                    public void onProtocolResult(int type, Response response, String message) {
                        // Only error 0 and 44601 produce a toast; any other code is ignored
                        // without feedback.
                        switch (response.mError) {
                        case 0:
                            Message msg = Message.obtain();
                            msg.what = UPLOAD_SUCCESS;
                            mhHandler.sendMessage(msg);
                            break;
                        case 44601:
                            Message msgFail = Message.obtain();
                            msgFail.what = UPLOAD_FAILED;
                            mhHandler.sendMessage(msgFail);
                            break;
                        default:
                            break;
                        }
                    }
                });
                mP446.sendRequest();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPLOAD_SUCCESS:
                WinToast.show(DebugAppInfoActivity.this, R.string.dbg_upload_success);
                break;
                
            case UPLOAD_FAILED:
                WinToast.show(DebugAppInfoActivity.this, R.string.dbg_upload_failed);
                break;

            default:
                break;
            }
        }
    };
}
