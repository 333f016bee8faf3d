/*
 * Debug screen for the box connection: it shows the Wi‑Fi SSID, a stored navigation value, the box
 * type and the remaining internet time, and its buttons run a download speed test, a box request
 * reported as MAC deletion, an internet reachability check, a navigation refresh, a fetch of the
 * 398 JSON, and an upload of the gathered WinProtocol446.BoxInfo. All network work runs on new
 * threads. Results reach the UI either through MyHandler, which holds the activity only weakly, or
 * through toasts shown on a short-lived looper in the worker thread. mBoxInfo is filled partly in
 * fillData and partly by those background requests, so what submit sends depends on which requests
 * have already finished.
 */
package net.zenvotro.wincrm.frame.debug;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol446;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.box.BoxConstants;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.protocol.Box11301Protocol;
import net.zenvotro.winbase.box.protocol.Box11304Protocol;
import net.zenvotro.winbase.box.protocol.Box11398Protocol;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.db.NaviDBOperator;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.task.BackTask;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 调试盒子信息
 */
public class DebugBoxInfoActivity extends WinStatBaseActivity {

    private static final String TAG = DebugBoxInfoActivity.class.getSimpleName();
    
    /**
     * Message codes handled by MyHandler; REQUEST_NETWORK_TIME carries the time from
     * Box11301Protocol as a boxed Long in obj.
     */
    private static final int DEL_USERMAC_SUCCESS = 1;
    private static final int DEL_USERMAC_FAILED = 2;
    private static final int UPLOAD_SUCCESS = 3;
    private static final int UPLOAD_FAILED = 4;
    private static final int REQUEST_NETWORK_TIME = 0;

    private TitleBarView mTitleBarView;
    private NaviHelper mNaviHelper;
    private NaviDBOperator mNaviDBOperator;
    private WinProtocol446 mP446;
    /**
     * Written from the main thread in fillData and MyHandler, and from worker threads in
     * requestNavi and checkInfo; submit sends its current contents.
     */
    private WinProtocol446.BoxInfo mBoxInfo;
    /**
     * Set once in fillData from BoxManager; checkInfo refuses to query when it is false.
     */
    private boolean mBoxWifiConnected;
    /**
     * Stays empty when the box type matches none of the four known constants, and the empty label
     * is still shown and stored.
     */
    private String mBoxType = "";

    /**
     * Target that testDownloadSpeed downloads to measure throughput.
     */
    private final String DOWNLOAD_SPEED_URL = "http://www.163.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_debug_boxinfo_layout);

        initTitleBar();

        fillData();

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

        mTitleBarView.setTitle(getString(R.string.dbg_box_info));
    }

    private void fillData() {

        mBoxInfo = new WinProtocol446.BoxInfo();

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The SSID stays an empty string when there is no connection info.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = "";
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            String mac = wifiInfo.getMacAddress();
            int nip = wifiInfo.getIpAddress();
            String ip = Formatter.formatIpAddress(nip);
        }
        setText(R.id.debug_wifi_ssid, ssid);
        mBoxInfo.setSsid(ssid);
        // Shows the raw shared value stored under key "302", as last saved elsewhere.
        setText(R.id.debug_navi, WinBaseShared.getShared(this, "302"));
        BoxManager boxManager = BoxManager.getInstance(this);

        // Remaining time and the 398 JSON are fetched at start only when connected to the box;
        // checkInfo(false) stores the JSON without opening the detail screen.
        mBoxWifiConnected = boxManager.isConnectToBox();
        if (mBoxWifiConnected) {
            loadLimitTime();
            
            checkInfo(false);
        }

        // Maps the box type constant to a label for both the view and mBoxInfo.
        int boxType = boxManager.getBoxType();
        switch (boxType) {
        case BoxConstants.BOX_TYPE_NO_NETWORK:
            mBoxType = getString(R.string.dbg_box_type_no_network);
            break;

        case BoxConstants.BOX_TYPE_HAS_NETWORK:

            mBoxType = getString(R.string.dbg_box_type_has_network);
            break;

        case BoxConstants.BOX_TYPE_INVALID_GROUP:
            mBoxType = getString(R.string.dbg_box_type_invalid_group);
            break;
        case BoxConstants.BOX_TYPE_UNKNOWN:
            mBoxType = getString(R.string.dbg_box_type_unknown);
            break;
        default:
            break;
        }
        setText(R.id.debug_box_type, mBoxType);
        mBoxInfo.setBoxType(mBoxType);
        // Refreshes navigation at start without a toast; the result only updates the database and
        // mBoxInfo.
        requestNavi(false);
    }
    
    /**
     * 请求剩余的网络时间
     */
    private void loadLimitTime() {
        // Runs Box11301Protocol on a new thread; only a zero error posts the time to mhHandler, so
        // a failure leaves the remaining time row unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Box11301Protocol protocol = new Box11301Protocol(DebugBoxInfoActivity.this);
                protocol.setListener(new BoxProtocolBase.IResultListener() {
                    @Override
                    public void onResult(int type, int error, String result) {
                        if (error == 0) {
                            long time = protocol.getTime();
                            Message message = Message.obtain();
                            message.what = REQUEST_NETWORK_TIME;
                            message.obj = time;
                            mhHandler.sendMessage(message);
                        }
                    }
                });
                protocol.sendRequest();
            }
        }).start();
    }
    
    /**
     * Static and holding the activity through a WeakReference, so queued messages do not keep the
     * activity reachable; once it has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler{
        
        private final WeakReference<DebugBoxInfoActivity> mRefAcvt;

        public MyHandler(DebugBoxInfoActivity acvt) {
            mRefAcvt = new WeakReference<>(acvt);
        }
        
        @Override
        public void handleMessage(Message msg) {
            DebugBoxInfoActivity acvt = mRefAcvt.get();
            if (acvt != null) {
                switch (msg.what) {
                case DEL_USERMAC_SUCCESS:
                    WinToast.show(acvt, R.string.dbg_delete_mac_success);
                    break;
                    
                case DEL_USERMAC_FAILED:
                    WinToast.show(acvt, R.string.dbg_delete_mac_failed);
                    break;
                    
                case UPLOAD_SUCCESS:
                    WinToast.show(acvt, R.string.dbg_upload_success);
                    break;
                    
                case UPLOAD_FAILED:
                    WinToast.show(acvt, R.string.dbg_upload_failed);
                    break;
                case REQUEST_NETWORK_TIME:
                    // Integer division by 60 before display and storage, e.g. 3599 becomes "59";
                    // the same string is shown and saved as the remind time.
                    String lastTime = String.valueOf(((Long)msg.obj).longValue() / 60);
                    acvt.setText(R.id.debug_box_internet_left_time, lastTime);
                    acvt.mBoxInfo.setRemindTime(lastTime);
                    break;
                    
                default:
                    break;
                }
            }
        }
    }
    
    /**
     * Created during activity construction on the main thread, so every handleMessage call,
     * including the one that writes mBoxInfo, runs there.
     */
    private final Handler mhHandler = new MyHandler(this);

    private void fillListeners() {
        
        setOnClickListener(R.id.debug_download_speed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testDownloadSpeed();
            }
        });
        
        // Sends Box11304Protocol on a new thread and reports the outcome as MAC deletion: error 0
        // posts success, any other error posts failure.
        setOnClickListener(R.id.debug_box_internet_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Box11304Protocol protocol = new Box11304Protocol(DebugBoxInfoActivity.this);
                        protocol.setListener(new BoxProtocolBase.IResultListener() {
                            @Override
                            public void onResult(int type, int error, String result) {
                                if (error == 0) {
                                    Message message = Message.obtain();
                                    message.what = DEL_USERMAC_SUCCESS;
                                    mhHandler.sendMessage(message);
                                } else {
                                    Message message = Message.obtain();
                                    message.what = DEL_USERMAC_FAILED;
                                    mhHandler.sendMessage(message);
                                }
                            }
                        });
                        protocol.sendRequest();
                    }
                }).start();
            }
        });
        setOnClickListener(R.id.debug_ping, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reachability check does blocking HTTP, which is why it runs off the
                        // main thread.
                        boolean internetAccess = isInternetAccess(DebugBoxInfoActivity.this);
                        if (internetAccess) {
                            // A toast needs a looper on the calling thread. The looper is told to
                            // quit first, so Looper.loop() returns and this worker thread ends.
                            Looper.prepare();
                            WinToast.show(DebugBoxInfoActivity.this, "network is connected");
                            Looper.myLooper().quit();
                            Looper.loop();
                        } else {
                            Looper.prepare();
                            WinToast.show(DebugBoxInfoActivity.this, "network is disconnect");
                            Looper.myLooper().quit();
                            Looper.loop();
                        }
                    }
                }).start();

            }
        });

        // Manual navigation refresh; passing true shows a toast on success.
        setOnClickListener(R.id.debug_request_302, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNavi(true);
            }
        });

        // Passing true opens the detail screen with the fetched JSON.
        setOnClickListener(R.id.debug_download_398json, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo(true);
            }
        });

        setOnClickListener(R.id.debug_app_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the BoxInfo slot is filled; its contents are whatever fillData and the
                // finished background requests have stored so far.
                mP446 = new WinProtocol446(DebugBoxInfoActivity.this, null, mBoxInfo,
                        null, null);
                mP446.setCallback(new WinProtocolBase.onResultCallback() {
                    @Override
                    public void onProtocolResult(int type, Response response, String message) {
                        // Only error 0 and 44601 produce a toast; any other code is ignored.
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

    /**
     * The query URL and the public info for request 302 are built on the calling thread, then
     * blockGetInfo blocks on a worker thread. On error 0 the content is saved under that URL
     * through NaviDBOperator and copied into mBoxInfo; any other result does nothing, with no
     * failure toast. The content flag only decides whether a success toast appears.
     */
    private void requestNavi(final boolean content) {
        mNaviHelper = NaviHelper.getInstance(getApplicationContext());
        mNaviDBOperator = NaviDBOperator.getInstance(getApplicationContext());
        final String url = mNaviHelper.getQueryUrl();
        final String requestPublicInfo = ParserUtils.setPublicInfo(this,
                302, null, null);
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                final Response response = ParserManager
                        .getInstance(DebugBoxInfoActivity.this.getApplicationContext())
                        .blockGetInfo(ParserManager.getReqCode(),
                                302, url, requestPublicInfo);
                if (response.mError == 0) {
                    mNaviDBOperator.saveNavi(url,
                            response.mContent);
                    mBoxInfo.setNaviFileInfo(response.mContent);
                    if (content) {
                        // A looper is prepared so the toast can be shown from this worker thread.
                        // It is told to quit first, so loop() returns and the thread ends.
                        Looper.prepare();
                        WinToast.show(DebugBoxInfoActivity.this, R.string.dbg_request_success);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }
            }
        }).start();
       
    }

    /**
     * When not connected to the box, no request is made and the unknown box type string is
     * toasted. Otherwise Box11398Protocol runs on a new thread, and needIntent decides whether its
     * result also opens DebugDetailInfoActivity in the "json" extra.
     */
    private void checkInfo(final boolean needIntent) {
        if (mBoxWifiConnected) {
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    Box11398Protocol protocol = new Box11398Protocol(
                            getApplicationContext());
                    protocol.setListener(new BoxProtocolBase.IResultListener() {
                        
                        @Override
                        public void onResult(int type, int error, String result) {
                            // The result is stored whatever the error value.
                            mBoxInfo.setJsonStrOf398(result);
                            if (needIntent) {
                                Intent intent = new Intent(DebugBoxInfoActivity.this, DebugDetailInfoActivity.class);
                                intent.putExtra("json",
                                        result);
                                NaviEngine.doJumpForward(DebugBoxInfoActivity.this, intent);
                            }
                        }
                    });
                    protocol.sendRequest();
                }
            }).start();
            
        } else {
            WinToast.show(this, R.string.dbg_box_type_unknown);
        }
    }

    /**
     * The view and label are read on the calling thread because the speed test runs inside
     * BackTask.onBack. SimpleSpeedCallback receives the view, and formatMessage adds the label,
     * e.g. a msg of "120" gives label + ":(120k/s)".
     */
    private void testDownloadSpeed() {
        final TextView v = (TextView)findViewById(R.id.debug_download_speed);
        final String s = getString(R.string.dbg_download_speed);
        new BackTask() {
            
            @Override
            public void onBack() {
                HttpSpeedTest st = new HttpSpeedTest();
                st.start(DOWNLOAD_SPEED_URL, new HttpSpeedTest.SimpleSpeedCallback(v) {
                    @Override
                    protected String formatMessage(String msg) {
                        return s + ":(" + msg + "k/s)";
                    }
                });
            }
        }.start();
    }

    /**
     * Returns false at once when UtilsNetwork reports no connection. Otherwise it tries each URL
     * in turn and returns true on the first HTTP 200. Exceptions are logged and count as failure,
     * and every connection is disconnected in finally. The list holds one URL, so a single failed
     * request makes the result false.
     */
    private boolean isInternetAccess(Context context) {
        String[] urls = new String[] { "http://www.baidu.com", };
        boolean is = UtilsNetwork.isNetworkConnected(context);

        if (is) {
            is = false;
            HttpURLConnection conn = null;
            for (String url : urls) {
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("Connection", "close"); // to
                                                                    // avoid
                                                                    // keep-alive
                    conn.setConnectTimeout(1000);
                    // Connect timeout is one second, and the request uses the user agent set by
                    // UtilsNetwork.
                    UtilsNetwork.changeUserAgent(conn);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        is = true;
                    }
                } catch (MalformedURLException e) {
                    WinLog.e(e);
                } catch (IOException e) {
                    WinLog.e(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Stops at the first URL that answered 200, so later URLs are not tried.
                if (is) {
                    break;
                }
            }
        }
        return is;
    }
}
