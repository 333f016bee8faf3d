/*
 * Shows a downloadable content item once its resource data has loaded: it finds or creates the
 * matching download, shows progress and a start/stop button, and opens the file when the download
 * is done. onResourceDownloadSuccess looks up the resource's sap code in the download database. A
 * known row gives a DownloadRequest that is either played or started, while an unknown code sends
 * a type 398 query whose parser callback builds the request and starts it. Download events and
 * progress arrive through the manager's listeners, are matched to this screen by download URL, and
 * are posted to the UI handler before views change. Zip types are unpacked by a file manager whose
 * callback messages MyHandler, which opens the web content screen; other files open through a
 * platform intent.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadProgressListener;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.DownloadItemModel;
import net.zenvotro.winbase.parser.model.G398DownloadModel;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentshare.courseware.CourseWareFileManager;
import net.zenvotro.wincrm.frame.contentshare.courseware.model.CourseWareModel;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentFileManager;

/**
 * 
 * Class Note: show mCourseware or other
 * 
 */
public class FC_ContShowActivity extends ResourceDownloaderBaseActivity
        implements DownloadProgressListener, DownloadEventListener, View.OnClickListener {
    
    /** Download DB operator */
    protected DownloadDBOperator mDownloadDBOperator;
    
    /** Download request manager */
    protected DownloadManager mDownloadManager;
    
    /** DB request model */
    protected DownloadRequest mRequest;
    
    private NaviHelper mNaviHelper;
    
    private ParserManager mParserManager;
    
    /**
     * Request code under which the parser listener is registered; it is taken fresh in onCreate so
     * that only this screen's query results reach MyParserListener, and onDestroy removes the
     * listener by the same code.
     */
    private int mReqCode;
    
    /**
     * Created while the activity is constructed, so messages sent from the file manager callbacks
     * are handled on the main thread's looper.
     */
    private final Handler mInnerHandler = new MyHandler(this);
    
    private View mTotalView;
    
    private ImageView mDownloadBtn;
    
    private ProgressBar mProgBar;
    
    private TextView mTipsView;
    
    private TextView mMuchView;
    
    /**
     * Resource code read from the resource data; it is matched against the res_md5 column in the
     * database and against mMd5 in type 398 results.
     */
    private String mSapcode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(this);
        mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());
        // The event listener added here and the parser listener added below stay registered until
        // onDestroy removes them; a callback that arrives before then can touch the views set up
        // below.
        mDownloadManager.addDownloadEventListener(this);
        mParserManager = ParserManager.getInstance(this);
        mReqCode = ParserManager.getReqCode();
        mParserManager.addListener(mReqCode, new MyParserListener());
        mNaviHelper = NaviHelper.getInstance(this);
        
        setContentView(R.layout.wincrm_acvt_cont_fc_cont_show);
        
        mTotalView = findViewById(R.id.act_cont_show);
        // The whole screen stays hidden until the base class calls updateCurrentView.
        mTotalView.setVisibility(View.INVISIBLE);
        mDownloadBtn = (ImageView) findViewById(R.id.act_cont_show_pause);
        mDownloadBtn.setOnClickListener(this);
        mProgBar = (ProgressBar) findViewById(R.id.act_cont_show_progress_dil);
        // The maximum of 100 matches the whole-percent value that updateProgress computes.
        mProgBar.setMax(100);
        mTipsView = (TextView) findViewById(R.id.act_cont_show_warn_msg);
        mMuchView = (TextView) findViewById(R.id.act_cont_show_warn_much);
        mMuchView.setText("0%");
        findViewById(R.id.act_cont_show_btn_close).setOnClickListener(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当启动别的activity时，在回来的时候，finish该activity
        this.finish();
    }
    
    @Override
    public void updateCurrentView() {
        mTotalView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The progress listener is only added in startDownload, so it is removed only when a
        // request exists.
        if (mRequest != null) {
            mDownloadManager.removeDownloadProgressListener(mRequest);
        }
        mParserManager.removeListener(mReqCode);
        mDownloadManager.removeDownloadEventListener(this);
        
        super.onDestroy();
    }
    
    @Override
    protected void onResourceDownloadSuccess() {
        if (null == getResourceObj()) {
            NaviEngine.doJumpBack(FC_ContShowActivity.this);
        } else {
            mSapcode = getResourceObj().getResData().getSapCode();
            if (TextUtils.isEmpty(mSapcode)) {
                NaviEngine.doJumpBack(FC_ContShowActivity.this);
            } else {
                final Cursor c = mDownloadDBOperator
                        .getDownloadBySelection("res_md5=?",
                                new String[] { mSapcode });
                if (null == c) {
                    NaviEngine.doJumpBack(FC_ContShowActivity.this);
                } else {
                    if (c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            String url = c.getString(c.getColumnIndex("res_url"));
                            // A request already held by the download manager for this URL is
                            // preferred over a new one mapped from the row, so the state and byte
                            // counts reflect the running download.
                            mRequest = mDownloadManager.getDownloadRequestByUrl(url);
                            if (null == mRequest) {
                                // is new request
                                mRequest = mDownloadDBOperator.mappingToRequest(c);
                            }
                            
                            // Either condition sends the file to play; for example, a total of
                            // 2048 bytes with 2048 completed plays even when the state is not 8.
                            if (mRequest.getState() == 8 || mRequest
                                    .getSizeTotal() == mRequest.getByteCompleted()) {
                                play();
                            } else {
                                startDownload();
                            }
                        }
                    } else {
                        // With no local row, the item is looked up remotely; the result arrives
                        // asynchronously in MyParserListener under mReqCode.
                        String param = ParserUtils
                                .getDownloadInfo("multimedia", "0",
                                        null, null);
                        mParserManager
                                .getInfo(mReqCode, 398, mNaviHelper.getQueryUrl(),
                                        param, true);
                    }
                    // Closed on every branch that obtained a cursor, including the remote-query
                    // branch.
                    c.close();
                }
            }
        }
        
    }
    
    /**
     * The icon mapping mirrors onClick: states 1, 4 and 6 show the start icon and start the
     * download on a tap, state 2 shows the stop icon and stops it, and other states leave the icon
     * unchanged. The change is posted because download events may be delivered off the UI thread.
     */
    private void setDownloadBtnBg() {
        UtilsThread.getUIHandler().post(new Runnable() {
            public void run() {
                if (mRequest == null) {
                    mDownloadBtn.setImageResource(R.drawable.wincrm_btn_fc_cont_show_start);
                } else {
                    switch (mRequest.getState()) {
                        case 1:
                        case 4:
                        case 6:
                            mDownloadBtn.setImageResource(R.drawable.wincrm_btn_fc_cont_show_start);
                            break;
                        
                        case 2:
                            mDownloadBtn.setImageResource(R.drawable.wincrm_btn_fc_cont_show_stop);
                            break;
                        
                        default:
                            break;
                    }
                }
            }
        });
    }
    
    /**
     * The contentId and contentName values are passed through to the web content screen inside the
     * message bundle. The cachekey entry is added only for type 11.
     */
    private void openZipFile(final int ftype, final String path, final String contentId,
                             final String contentName) {
        // ftype 11 and 12 use different file managers; the handler opens both in the web content
        // screen.
        if (11 == ftype) {
            CourseWareFileManager.getInstance(this).openFile(path, new CourseWareFileManager.IOpsListener() {
                
                @Override
                public void onSuccess(String courseWareCacheKey, String dst,
                                      CourseWareModel wareModel) {
                    // The message's what field carries ftype, so MyHandler can switch on it; a
                    // failure only hides the progress dialog and the screen stays open.
                    Message msg = mInnerHandler.obtainMessage(ftype);
                    Bundle data = new Bundle();
                    data.putString("cachekey", courseWareCacheKey);
                    data.putString("contentdir", dst);
                    data.putString("contentid", contentId);
                    data.putString("contenttitle", contentName);
                    msg.setData(data);
                    mInnerHandler.sendMessage(msg);
                }
                
                @Override
                public void onFail(String path) {
                    hideProgressDialog();
                }
            });
        }
        if (12 == ftype) {
            WebContentFileManager.getInstance(this)
                    .openFile(path, new WebContentFileManager.IOpsListener() {
                        @Override
                        public void onSuccess(String path, String dst) {
                            Message msg = mInnerHandler.obtainMessage(ftype);
                            Bundle data = new Bundle();
                            data.putString("contentdir", dst);
                            data.putString("contentid", contentId);
                            data.putString("contenttitle", contentName);
                            msg.setData(data);
                            mInnerHandler.sendMessage(msg);
                        }
                        
                        @Override
                        public void onFail(String path) {
                            hideProgressDialog();
                        }
                    });
        }
        
    }
    
    /**
     * Chooses how to open the stored file by the type FileHelper reports for its path. Types 11
     * and 12 go through openZipFile, and any other type is opened with FileHelper's intent while
     * this screen finishes. Nothing happens when no request is held.
     */
    private void play() {
        if (mRequest != null) {
            int type = FileHelper
                    .getFileType(getApplicationContext(), mRequest.getStoredFilePath());
            switch (type) {
                case 11:
                case 12:
                    openZipFile(type, mRequest.getStoredFilePath(), mRequest.getModel().mItemId,
                            mRequest.getModel().mInfo);
                    break;
                
                default:
                    Intent intent = FileHelper
                            .getOpenIntent(getApplicationContext(), mRequest.getStoredFilePath());
                    NaviEngine.doJumpForwardFinish(FC_ContShowActivity.this, intent);
                    break;
            }
        }
        
    }
    
    /**
     * True only when both requests are present, this screen's own URL is non-empty, and the two
     * actual download URLs are equal; events for other downloads are ignored.
     */
    private boolean isSelfDownload(DownloadRequest request) {
        return mRequest != null && !TextUtils.isEmpty(mRequest.getActualDownloadURL()) &&
                request != null &&
                mRequest.getActualDownloadURL().equals(request.getActualDownloadURL());
    }
    
    @Override
    public void updateProgress(final DownloadRequest request, long bytesTotal, long bytesCompleted,
                               long speed, long remainTimes) {
        if (isSelfDownload(request)) {
            final DownloadRequest rqst = request;
            UtilsThread.getUIHandler().post(new Runnable() {
                public void run() {
                    // The percentage comes from the request's own counters, not the callback
                    // arguments; for example, 512 of 2048 bytes gives 512*100/2048 = 25, shown as
                    // 25%.
                    int progress = (int) (rqst.getByteCompleted() * 100l / rqst.getSizeTotal());
                    mProgBar.setProgress(progress);
                    mMuchView.setText(progress + "%");
                }
            });
            
        }
    }
    
    /**
     * If the manager already knows this URL, the existing request is restarted; otherwise a new
     * task is created. Either way, this activity is registered for progress afterwards, and
     * onDestroy removes that registration.
     */
    private void startDownload() {
        if (mRequest != null) {
            hideProgressDialog();
            DownloadRequest tmpReq = mDownloadManager
                    .getDownloadRequestByUrl(mRequest.getActualDownloadURL());
            if (tmpReq != null) {
                mDownloadManager.startDownloadRequest(mRequest, true);
            } else {
                mDownloadManager.createTask(mRequest);
            }
            mDownloadManager.addDownloadProgressListener(mRequest, this);
        }
    }
    
    @Override
    public void onReceiveDownloadEvent(DownloadRequest request, int action, int result) {
        if (isSelfDownload(request)) {
            switch (action) {
                case 1:
                    hideProgressDialog();
                    mRequest = request;
                    setDownloadBtnBg();
                    if (result == 0) {
                        startDownload();
                    }
                    break;
                
                case 2:
                    setDownloadBtnBg();
                    break;
                
                case 4:
                case 6:
                    setDownloadBtnBg();
                    break;
                
                case 8:
                    mRequest = request;
                    if (result == 0) {
                        play();
                    }
                    break;
                
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps are ignored until a request exists, which is after the database lookup or the 398
        // query has produced one.
        if (id == R.id.act_cont_show_pause) {
            if (mRequest != null) {
                switch (mRequest.getState()) {
                    case 1:
                    case 4:
                    case 6:
                        mDownloadManager.startDownloadRequest(mRequest, true);
                        break;
                    
                    case 2:
                        mDownloadManager.stopDownloadRequest(mRequest);
                        break;
                    
                    default:
                        break;
                }
            }
        } else if (id == R.id.act_cont_show_btn_close) {
            NaviEngine.doJumpBack(FC_ContShowActivity.this);
        }
    }
    
    /**
     * Handles the type 398 reply. Error -1 shows the no-network toast, any other non-zero error
     * shows its mapped message when one exists, and 0 parses the item list and starts the first
     * item whose md5 equals mSapcode. When no item matches, the screen stays as it is.
     */
    private class MyParserListener implements IParserListener {
        
        @Override
        public void onResult(int type, int reqCode, Response response, String message) {
            // A non-null message means the request failed outside the protocol, and the result is
            // ignored.
            if (response != null && message == null) {
                switch (type) {
                    case 398:
                        if (response.mError == -1) {
                            WinToast.show(FC_ContShowActivity.this, R.string.load_acvt_no_nw);
                        } else if (response.mError != 0) {
                            String msg = ErrorInfoConstants.getErrMsg(response.mError);
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(FC_ContShowActivity.this, msg);
                            }
                        } else {
                            if (response.mError == 0) {
                                G398DownloadModel models = new G398DownloadModel();
                                models.instance(response.mContent);
                                for (final DownloadItemModel model : models.mModels) {
                                    if (model.mMd5.equals(mSapcode)) {
                                        // The request is assigned before the tip text is posted,
                                        // so startDownload below already uses it while the text
                                        // update runs later on the UI thread.
                                        FC_ContShowActivity.this.mRequest = new DownloadRequest(
                                                model, null, model.mDownloadType, model.mFileType);
                                        UtilsThread.getUIHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTipsView
                                                        .setText(getString(R.string.download_fc_cont_show_tips, model.mInfo));
                                            }
                                        });
                                        startDownload();
                                        // Only the first matching item is used.
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    
                    default:
                        break;
                }
            }
        }
        
    }
    
    // 不要使用非静态的内部类, 避免本地变量的引用, 导致Activity的资源无法正常释放
    private static class MyHandler extends Handler {
        private final WeakReference<FC_ContShowActivity> mRefAcvt;
        
        public MyHandler(FC_ContShowActivity cmCore) {
            mRefAcvt = new WeakReference<FC_ContShowActivity>(cmCore);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // The activity may already be gone when a delayed unzip finishes, so the message is
            // then dropped.
            FC_ContShowActivity acvt = mRefAcvt.get();
            if (acvt != null) {
                acvt.hideProgressDialog();
                Bundle data = msg.getData();
                // An empty bundle means no content data was attached, so nothing is opened.
                if (data.size() != 0) {
                    switch (msg.what) {
                        case 11:
                        case 12:
                            Class<?> cls = WinCordovaHelper.getWebContentActivity();
                            if (null != cls) {
                                Intent webContentIntent = new Intent(acvt, cls);
                                webContentIntent.putExtras(data);
                                Activity activity = acvt;
                                // When mDectorView is set, navigation is started from the parent
                                // activity instead of this one.
                                if (acvt.mDectorView) {
                                    activity = activity.getParent();
                                    
                                }
                                NaviEngine.doJumpForwardFinish(activity, webContentIntent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
