/*
 * Debug screen for download state. On each resume it reads the download records on one worker
 * thread, reruns the protocol 302 navigation request on another, and shows the cached json_cached
 * version and its update time. Both threads write into a fresh WinProtocol446.AppDownlaod, which
 * the submit button sends with protocol 446, and MyHandler turns the upload result into a toast.
 * Another button reruns the 302 request with a success toast, and a third sends a broadcast to
 * open the download screen.
 */
package net.zenvotro.wincrm.frame.debug;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p4xx.WinProtocol446;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.db.NaviDBOperator;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

public class DebugAppDownloadActivity extends WinStatBaseActivity {

    private TitleBarView mTitleBarView;
    // 成功
    private static final int UPLOAD_SUCCESS = 0;
    // 失败
    private static final int UPLOAD_FAILED = 1;
    // Handler
    private Handler mhHandler = new MyHandler(this);

    private NaviDBOperator mNaviDBOperator;
    private NaviHelper mNaviHelper;

    // 下载信息
    private WinProtocol446.AppDownlaod mAppDownlaod;

    private WinProtocol446 mP446;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示实例层View
        setContentView(R.layout.wincrm_acvt_debug_download_layout);

        // 初始化化标题栏
        initTitleBar();

        fillListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fillData runs on every resume, not once, so coming back to this screen rebuilds the
        // upload data and repeats the 302 request.
        fillData();
    }

    /**
     * 初始化化标题栏
     */
    private void initTitleBar() {

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        // 添加返回按钮的响应事件
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });

        mTitleBarView.setTitle(getString(R.string.dbg_app_download_man));
    }

    private void fillData() {

        // A new AppDownlaod replaces the old one on each resume, so an upload carries only data
        // gathered since the last resume. The two helpers below must be set before requestProtocal
        // runs, because it reads mNaviHelper and mNaviDBOperator.
        mAppDownlaod = new WinProtocol446.AppDownlaod();
        // Navi管理帮助类
        mNaviHelper = NaviHelper.getInstance(getApplicationContext());
        // Navi数据库帮助类
        mNaviDBOperator = NaviDBOperator.getInstance(this.getApplicationContext());
        //执行协议
        requestProtocal(false);

        // The download table is read off the main thread. Its results reach mAppDownlaod only when
        // this thread finishes, so a submit pressed earlier sends the object without them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 取出已下载资源
                    Cursor c = DownloadDBOperator.getDownloadDBOperator(DebugAppDownloadActivity.this)
                            .getDownloadBySelection(null, null);
                    List<DownloadRequest> list = new ArrayList<DownloadRequest>();
                    // A null cursor or an empty table leaves the resource list unset.
                    if (c != null) {
                        // 遍历数据
                        while (c.moveToNext()) {
                            // Each row is mapped back to a DownloadRequest through the same
                            // operator.
                            DownloadRequest request = DownloadDBOperator.getDownloadDBOperator(
                                                          DebugAppDownloadActivity.this).mappingToRequest(c);
                            list.add(request);
                        }
                        // 关闭光标
                        c.close();

                        int size = list.size();
                        if (size > 0) {
                            String[] resources = new String[size];
                            
                            for (int i = 0; i < size; i++) {
                                // Each download becomes one line of text with its fields in the
                                // order appended below, e.g. "url:<url> active time:<time>
                                // category:<cat> ... state:<n>".
                                StringBuilder sb = new StringBuilder();
                                String url = list.get(i).getActualDownloadURL();
                                // The model's mActive value is formatted through
                                // UtilsDate.getyyyyMMddHHmmss before it is added.
                                String mActive = UtilsDate.getyyyyMMddHHmmss(list.get(i).getModel().mActive);
                                int state = list.get(i).getState();
                                String mCategory = list.get(i).getModel().mCategory;
                                String mMd5 = list.get(i).getModel().mMd5;
                                long mProgress = list.get(i).getModel().mProgress;
                                String mVendor = list.get(i).getModel().mVendor;
                                String mDst = list.get(i).getModel().mDst;
                                long sizeTotal = list.get(i).getSizeTotal();
                                long byteCompleted = list.get(i).getByteCompleted();

                                sb.append("url:" + url);
                                sb.append(" active time:" + mActive);
                                sb.append(" category:" + mCategory);
                                sb.append(" md5:" + mMd5);
                                sb.append(" progress:" + mProgress);
                                sb.append(" vendorendor:" + mVendor);
                                sb.append(" dst:" + mDst);
                                sb.append(" sizeTotal:" + sizeTotal);
                                sb.append(" completedSize:" + byteCompleted);
                                sb.append(" state:" + state);

                                resources[i] = sb.toString();
                            }

                            // 赋值给446上传请求信息
                            mAppDownlaod.setArrDownloadResource(resources);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading downloads, including a cursor error, is logged and
                    // then shown as a toast from this worker thread.
                    WinLog.e(e);
                    // Toasts need a Looper on this worker thread. The looper is told to quit
                    // first, so Looper.loop() returns and the thread ends after a failure.
                    Looper.prepare();
                    WinToast.show(DebugAppDownloadActivity.this, R.string.dbg_load_download_failed);
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }
        }).start();

        // 取出json_cached
        int version = UtilsSharedPreference.getIntValue(this.getApplicationContext(), "json_cached");
        // 显示json_cached
        setText(R.id.debug_version_398, version + "");

        // 取出json_cached_time
        String time = UtilsSharedPreference.getStringValue(this.getApplicationContext(), "json_cached_time");
        // The time is kept as a numeric string; a missing or empty value leaves the time field as
        // the layout set it.
        if (time != null && !"".equals(time)) {
            String cur_date = UtilsDate.formatDate(Long.parseLong(time), "yyyy-MM-dd HH:mm:ss");
            setText(R.id.debug_version_last_updated_time_398, cur_date);
        }

    }

    private void fillListeners() {

        // 查看APP下载管理
        setOnClickListener(R.id.debug_app_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Nothing is started directly; the download screen opens only if some receiver is
                // registered for this action.
                intent.setAction("brilarex.net.zenvotro.action.START_DOWNLOAD_ACTIVITY");
                sendBroadcast(intent);
            }
        });

        // 协议302接口测试
        setOnClickListener(R.id.debug_request_302, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same request as on resume, with the success toast turned on. It also
                // overwrites the saved navi data and the 302 result in mAppDownlaod.
                requestProtocal(true);
            }
        });

        //上传数据
        setOnClickListener(R.id.debug_app_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from whatever mAppDownlaod holds at the moment of the
                // click.
                mP446 = new WinProtocol446(DebugAppDownloadActivity.this,
                        null,
                        null,
                        null,
                        mAppDownlaod);
                mP446.setCallback(new WinProtocolBase.onResultCallback() {
                    @Override
                    public void onProtocolResult(int type, Response response, String message) {
                        // Only mError 0 and 44601 lead to a toast, and any other code is ignored.
                        // The result goes through mhHandler, which was created with the activity
                        // on the main thread, so the toast shows there whatever thread runs this
                        // callback.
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
     * content only turns on the success toast; the request and what it saves are the same either
     * way.
     */
    private void requestProtocal(final boolean content) {
        // This is read on the calling thread, so mNaviHelper must already be set.
        final String url = mNaviHelper.getQueryUrl();
        // 302为Navi信息协议
        final String requestPublicInfo = ParserUtils.setPublicInfo(this, 302,
                                         null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = ParserManager.getInstance(getApplicationContext())
                                    .blockGetInfo(ParserManager.getReqCode(), 302, url, requestPublicInfo);
                // On any nonzero error nothing is saved and no toast appears, even when content is
                // true.
                if (response.mError == 0) {
                    // The reply is stored under the query url, and the same content is attached to
                    // the pending 446 upload.
                    mNaviDBOperator.saveNavi(url, response.mContent);
                    mAppDownlaod.setSync302Result(response.mContent);

                    if (content) {
                        // Same pattern as above: the looper quits first, so the thread ends after
                        // the toast.
                        Looper.prepare();
                        WinToast.show(DebugAppDownloadActivity.this, R.string.dbg_request_success);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }
            }
        }).start();
    }

    /**
     * Being static and holding only a weak reference, the handler does not keep a finished
     * activity in memory through queued messages. Once the activity is collected, messages are
     * dropped without a toast.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DebugAppDownloadActivity> mRefAcvt;

        public MyHandler(DebugAppDownloadActivity acvt) {
            mRefAcvt = new WeakReference<DebugAppDownloadActivity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugAppDownloadActivity acvt = mRefAcvt.get();
            if (acvt != null) {
                switch (msg.what) {
                    // 成功
                    case UPLOAD_SUCCESS:
                        WinToast.show(acvt, R.string.dbg_upload_success);
                        break;
                    // 失败
                    case UPLOAD_FAILED:
                        WinToast.show(acvt, R.string.dbg_upload_failed);
                        break;
                }
            }
        }
    }
}
