/*
 * Shows download tasks in a list and lets the user start, pause, resume, stop, open or delete one
 * through a long-press menu, or stop all, start all and refresh through a drop-down. The list is
 * rebuilt on the handler thread: once on the first resume, and again whenever the download manager
 * reports action 1 or 7 with result 0. A refresh either starts DownloadBoxService (box types 1 and
 * 2) or runs a chain of parser requests. That chain is navigation (type -1), then strategy (302),
 * then one download-list request (398) per category, and a successful 398 reply is sent as a local
 * broadcast. All parser requests share mReqCode, so every reply reaches MyParserListener. The
 * refresh dialog stays up until a reply or download event queues MESSAGE_DISMISS_REFRESH_DIALOG.
 */
package net.zenvotro.wincrm.frame.downloadui;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.MenuDropDownView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.download.DownloadBoxService;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadEventListener;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.download.DownloadSharedHelper;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.ParserUtils;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.parser.model.G302StrategyModel;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONObject;

/**
 *
 * Download center Activity, display download task list.
 *
 *
 */
public class DownloadActivityV2 extends ListActivity {
    /*
     * Update download list
     */
    private static final int MESSAGE_UPDATE_DOWNLOAD_LIST = 1;

    /*
     * Dismiss refreshing dialog
     */
    private static final int MESSAGE_DISMISS_REFRESH_DIALOG = 2;

    /*
     * DropDown menu StopAll
     */
    private static final int DROPDOWN_STOPALL = 1;

    /*
     * DropDown menu StartAll
     */
    private static final int DROPDOWN_STARTALL = 2;

    /*
     * DropDown menu Refresh
     */
    private static final int DROPDOWN_REFRESH = 0;

    private static final String TAG = DownloadActivityV2.class.getSimpleName();

    /**
     * Obtained with the application context in onCreate; this activity adds its event listener
     * there and removes it in onDestroy.
     */
    private DownloadManager mDownloadManager;

    /**
     * Created once at construction, so the same instance that is added to the download manager is
     * the one removed in onDestroy.
     */
    private EventListener mEventListener = new EventListener();

    private DownloadListAdapterV2 mAdapter;

    /**
     * Download events and parser replies never touch views directly; they post message codes here
     * and Callback does the work.
     */
    private Handler mHandler;

    /*
     * extra url indicate caller special download request
     */
    private String mExtraUrl = null;

    /*
     * Ensure the download list is loaded only on first enter
     */
    private boolean mFirstEnter = true;

    /*
     * refresh the download list
     */
    private ParserManager mParserManager;

    /**
     * Fetched once in onCreate and passed to every getInfo call, so all replies route to the
     * single MyParserListener registered under it; onDestroy removes that listener by the same
     * code.
     */
    private int mReqCode;

    private NaviHelper mNaviHelper;

    /**
     * Set from the boolean extra "outside", false when absent; when true, onDestroy calls
     * startMainActivity before finishing teardown.
     */
    private boolean mFromAlert = false;

    /**
     * A new dialog is built on every refresh and this reference is overwritten; it is closed by
     * MESSAGE_DISMISS_REFRESH_DIALOG or in onDestroy.
     */
    private ProgressDialog mRefreshDialog;

    // title bar view
    private TitleBarView mTitleBarView;

    private Button mMoreButton;

    /**
     * Replaced by a fresh drop-down each time the more button is tapped.
     */
    private MenuDropDownView mDropDownView;

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        WinLog.t("item: " + position + " has been clicked");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws at
        // this call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_cmmn_download_layout);

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mParserManager = ParserManager.getInstance(this);
        mReqCode = ParserManager.getReqCode();
        // The listener is registered before any request can be issued under mReqCode, so no reply
        // arrives without a receiver.
        mParserManager.addListener(mReqCode, new MyParserListener());

        mDownloadManager = DownloadManager.getDownLoadManager(getApplicationContext());
        mDownloadManager.addDownloadEventListener(mEventListener);
        // create callback handler
        mHandler = new Handler(new Callback());
        // get indicate item url
        Intent intent = getIntent();
        // When mExtraUrl stays null the list shows every unfinished task; when set, only the task
        // for that url is shown.
        if (intent != null) {
            mExtraUrl = intent.getStringExtra("url");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
            	// Reads the same "url" key from the extras bundle; if the bundle lacks it,
            	// mExtraUrl becomes null again.
            	mExtraUrl = bundle.getString("url");
            }
            mFromAlert = intent.getBooleanExtra("outside", false);
        }
        // initiate list view and attach it to current activity
        mAdapter = new DownloadListAdapterV2(this);
        setListAdapter(mAdapter);
        // Without this registration a long press on a row would not reach onCreateContextMenu.
        registerForContextMenu(getListView());

        // back button
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(DownloadActivityV2.this, 1);
            }
        });
        // title
        mTitleBarView.setTitle(getString(R.string.download_center));

        // Both this button and the title bar's right button can start a refresh; adjustMoreButton
        // keeps only one of them visible.
        mMoreButton = (Button) findViewById(R.id.download_more);
        mMoreButton.setOnClickListener(mButtonClickListener);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinStatUtils.AddClickEvent(DownloadActivityV2.this, "DOWNLOAD_REFRESH");
                refreshDownloadList();
            }
        });

        mNaviHelper = NaviHelper.getInstance(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // For a list view the menu info is an AdapterContextMenuInfo, which is why the cast below
        // is done only for android.R.id.list.
        if (v.getId() == android.R.id.list) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.wincrm_download_item_menu, menu);

            // adjust context menu items state
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // adjustContextMenu only switches items on, so any item it skips keeps the visibility
            // given in the menu resource.
            adjustContextMenu(menu, info.position);
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;
        // The request at the long-pressed row; every branch below acts on this one task.
        DownloadRequest request = (DownloadRequest) mAdapter.getItem(position);
        int id = item.getItemId();
        if (id == R.id.item_start) {
            mDownloadManager.startTask(request, 1);
        } else if (id == R.id.item_pause) {
            mDownloadManager.pauseTask(request);
        } else if (id == R.id.item_resume) {
            mDownloadManager.resumeTask(request, 1);
        } else if (id == R.id.item_stop) {
            mDownloadManager.stopTask(request);
        } else if (id == R.id.item_open) {
            // Opens the file at the task's stored path through FileHelper.
            FileHelper.openFile(this, new File(request.getStoredFilePath()));
        } else if (id == R.id.item_delete) {
            mDownloadManager.destroyTask(request);
        }
        // Returns the superclass result rather than true after handling the item.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later list updates come from download events, so a plain return to this screen does not
        // rebuild the list; the message is queued, so the rebuild runs after onResume returns.
        if (mFirstEnter) {
            // fetch download list
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_DOWNLOAD_LIST);
            mFirstEnter = false;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // first.
        if (null != mRefreshDialog && mRefreshDialog.isShowing()) {
            mRefreshDialog.dismiss();
        }
        // Both listeners are removed so later replies and download events no longer post to this
        // destroyed activity.
        mParserManager.removeListener(mReqCode);
        mDownloadManager.removeDownloadEventListener(mEventListener);
        if (mFromAlert) {
            startMainActivity();
        }
        super.onDestroy();
    }

    private void startMainActivity() {
    }

    private void adjustMoreButton() {
        // Exactly one refresh entry point is visible: with items, the more button (whose drop-down
        // holds refresh) shows; with zero items, the title bar's right button shows, labelled as
        // refresh.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mMoreButton.setVisibility(View.VISIBLE);
            mTitleBarView.setRightBtnVisiable(View.GONE);
        } else {
            mMoreButton.setVisibility(View.GONE);
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBtnTitle(getString(R.string.download_refresh_label));
        }
    }

    /**
     * adjust context menu items state
     *
     * @param menu
     * @param position
     */
    private void adjustContextMenu(ContextMenu menu, int position) {
        // Maps the task state to visible actions: 0, 1 and 6 give start; 2 and 3 give pause and
        // stop; 4 gives resume and stop; 8 gives open. Any other value, say 5, shows only delete,
        // which is shown for every state.
        DownloadRequest request = (DownloadRequest) mAdapter.getItem(position);
        switch (request.getState()) {
            case 0:
            case 1:
                menu.findItem(R.id.item_start).setVisible(true);
                break;
            case 2:
            case 3:
                menu.findItem(R.id.item_pause).setVisible(true);
                menu.findItem(R.id.item_stop).setVisible(true);
                break;
            case 4:
                menu.findItem(R.id.item_resume).setVisible(true);
                menu.findItem(R.id.item_stop).setVisible(true);
                break;
            case 6:
                menu.findItem(R.id.item_start).setVisible(true);
                break;
            case 8:
                menu.findItem(R.id.item_open).setVisible(true);
                break;
        }
        menu.findItem(R.id.item_delete).setVisible(true);
    }

    // button click listener
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.download_more) {
                    // The drop-down's item click listener switches on itemID, which
                    // initMenuDropDownData sets from the DROPDOWN_ constants.
                    mDropDownView = new MenuDropDownView(DownloadActivityV2.this);
                    mDropDownView.setAdapterData(initMenuDropDownData());
                    mDropDownView.setListItemClickListener(onDropItemClickListener);
                    mDropDownView.showAsDropDown(v);
            }
        }
    };

    private List<MenuDropDownView.ItemData> initMenuDropDownData() {
        // Builds three entries in display order: refresh (0), stop all (1), start all (2).
        List<MenuDropDownView.ItemData> mListData = new ArrayList<MenuDropDownView.ItemData>();

        MenuDropDownView.ItemData tempData = new MenuDropDownView.ItemData();
        tempData.itemID = DROPDOWN_REFRESH;
        tempData.itemName = getResources().getString(R.string.download_refresh_label);
        mListData.add(tempData);

        tempData = new MenuDropDownView.ItemData();
        tempData.itemID = DROPDOWN_STOPALL;
        tempData.itemName = getResources().getString(R.string.download_stopall_label);
        mListData.add(tempData);

        tempData = new MenuDropDownView.ItemData();
        tempData.itemID = DROPDOWN_STARTALL;
        tempData.itemName = getResources().getString(R.string.download_startall_label);
        mListData.add(tempData);

        return mListData;
    }

    private AdapterView.OnItemClickListener onDropItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The branch is picked by the entry's itemID, not its row position, so reordering the
            // entries keeps each action tied to its label.
            MenuDropDownView.ItemData data = (MenuDropDownView.ItemData) parent.getAdapter().getItem(position);

            switch (data.itemID) {
                case DROPDOWN_STOPALL:
                    mDownloadManager.stopAllNoImmTasks();
                    break;
                case DROPDOWN_STARTALL:
                    mDownloadManager.startAllDownloadTasks(true);
                    break;
                case DROPDOWN_REFRESH:
                    // Records the same statistic name as the title bar's refresh button, so both
                    // paths count as one event.
                    WinStatUtils.AddClickEvent(DownloadActivityV2.this, "DOWNLOAD_REFRESH");
                    refreshDownloadList();
                    break;
            }
        }
    };

    private void refreshDownloadList() {
        // Box types 1 and 2 refresh through DownloadBoxService. Any other type sends a navigation
        // request (type -1) to the NAVI_ADDRESS property, which MyParserListener follows with the
        // strategy and download-list requests.
        int type = BoxManager.getInstance(getApplicationContext()).getBoxType();
        switch (type) {
            case 1:
            case 2:
                Intent dbIntent = new Intent(this, DownloadBoxService.class);
                startService(dbIntent);
                break;
            default:
                mParserManager.getInfo(mReqCode,
                        -1,
                        WinProperty.getInstance().getParameter("NAVI_ADDRESS"),
                        null,
                        false);
                break;
        }

        // The dialog is shown on both paths; it is closed by the end of the parser chain or by a
        // download event with action 1 or 7 and result 0.
        mRefreshDialog = new ProgressDialog(this);
        // Only an outside touch is blocked; setCancelable is not called, so the back key can still
        // cancel the dialog.
        mRefreshDialog.setCanceledOnTouchOutside(false);
        mRefreshDialog.setTitle(R.string.download_refresh_label);
        mRefreshDialog.setMessage(getString(R.string.download_refresh_msg));
        mRefreshDialog.show();
    }

    /*
     * Create a callback for message
     */
    private class Callback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_DOWNLOAD_LIST:

                    // The list is rebuilt from scratch each time rather than patched.
                    List<DownloadRequest> lists = new ArrayList<DownloadRequest>();
                    if (mExtraUrl != null) {
                        // The result of getDownloadRequestByUrl is added only when a request
                        // matches the url, so the list may be empty.
                        DownloadRequest extraRequest = mDownloadManager
                                .getDownloadRequestByUrl(mExtraUrl);
                        if (extraRequest != null) {
                            lists.add(extraRequest);
                        }
                    } else {
                        // Only unfinished tasks are listed: 500 of 1000 bytes stays, 1000 of 1000
                        // is dropped, and so is a task with 0 of 0.
                        List<DownloadRequest> tmpLists = mDownloadManager
                                .getAllDownloadRequest();
                        for (DownloadRequest r : tmpLists) {
                            if (r.getByteCompleted() != r.getSizeTotal()) {
                                lists.add(r);
                            }
                        }
                    }

                    // The adapter gets the new list and is notified before adjustMoreButton reads
                    // its count, so the visible button matches the new size.
                    mAdapter.setLists(lists);
                    mAdapter.notifyDataSetChanged();
                    adjustMoreButton();
                    break;
                case MESSAGE_DISMISS_REFRESH_DIALOG:
                    if (null != mRefreshDialog && mRefreshDialog.isShowing()) {
                        mRefreshDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            // Every code is reported as handled, including unknown ones that fall to default.
            return true;
        }
    }

    /*
     * Listen for download event, if task completed, download list must be
     * updated
     */
    private class EventListener implements DownloadEventListener {
        @Override
        public void onReceiveDownloadEvent(DownloadRequest request,
                int action, int result) {
            // Both messages are queued in order, so the refresh dialog closes before the list is
            // rebuilt.
            switch (action) {
                case 1:
                case 7:
                    if (result == 0) {
                        mHandler.sendEmptyMessage(MESSAGE_DISMISS_REFRESH_DIALOG);
                        mHandler.sendEmptyMessage(MESSAGE_UPDATE_DOWNLOAD_LIST);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parser listener for navigation, strategy and download list responses
     */
    private class MyParserListener implements IParserListener {
        @Override
        public void onResult(int type, int reqCode,
                Response response, String message) {
            // Only responses with a content object and a null message are handled; anything
            // else, such as a request that failed for want of a network, only dismisses the
            // refresh dialog.
            if (null == response || null != message) {
                // Closing the dialog here keeps a failed request from leaving the refresh dialog
                // up.
                mHandler.sendEmptyMessage(MESSAGE_DISMISS_REFRESH_DIALOG);
                return;
            }
            switch(type) {
                case -1: {
                    // The navigation reply is stored through mNaviHelper before getQueryUrl is
                    // read for the next request, so the strategy request uses the new address.
                    String content = response.mContent;
                    mNaviHelper.saveNaviModel(content);
                    String stateInfo = ParserUtils.getStategyInfo(null);
                    mParserManager.getInfo(
                            mReqCode,
                            302,
                            mNaviHelper.getQueryUrl(),
                            stateInfo,
                            true);
                }
                break;
                case 302: {
                    boolean needDismiss = true;
                    // -0 equals 0, so only an error-free strategy reply is parsed.
                    if (-0 == response.mError) {
                        G302StrategyModel model = new G302StrategyModel();
                        model.instance(response.mContent);
                        if (model.mGetItems.size() > 0) {
                            String category = null;
                            // Strategy items are keyed by request type; the 398 entry lists the
                            // download-list actions, each carrying a JSON "category" in
                            // mStringExtras.
                            List<ActionItemModel> downloadItems = model.mGetItems.get(398);
                            if (null != downloadItems && downloadItems.size() > 0) {
                                for (int i = 0, len = downloadItems.size(); i < len; ++i) {
                                    ActionItemModel downloadItem = downloadItems.get(i);
                                    if (null != downloadItem) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(downloadItem.mStringExtras);
                                            category = jsonObj.getString("category");
                                        } catch (Exception e) {
                                            WinLog.e(e);
                                        }
                                        if (null != category) {
                                            // The pipe is a regex metacharacter and must be
                                            // escaped; "a|b" splits into {"a","b"} and leads to
                                            // two type-398 requests.
                                            String[] cates = category.split("\\|");
                                            if (cates != null && cates.length > 0) {
                                                needDismiss = false;
                                                // The stored download version is read once per item
                                                // and sent with every category request built from
                                                // it.
                                                String downVer = String.valueOf(DownloadSharedHelper.getDownloadVersion(DownloadActivityV2.this));
                                                for (String cate: cates) {
                                                    String downloadInfo = ParserUtils.getDownloadInfo(cate, downVer, null, null);
                                                    mParserManager.getInfo(
                                                            mReqCode,
                                                            398,
                                                            mNaviHelper.getQueryUrl(),
                                                            downloadInfo,
                                                            true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When at least one 398 request was issued, the dialog is left up for that
                    // reply to close it; with several categories, the first reply closes it.
                    if (true == needDismiss) {
                    mHandler.sendEmptyMessage(MESSAGE_DISMISS_REFRESH_DIALOG);
                }

                }
                break;
                case 398: {
                    // -1: network error
                    if (response.mError == -1) {
                        // A -1 error shows the no-network toast; any other non-zero error shows
                        // its mapped message only when that message is non-empty.
                        WinToast.show(DownloadActivityV2.this, R.string.load_acvt_no_nw);
                    } else if (response.mError != 0) {
                        String err = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(err)) {
                            WinToast.show(DownloadActivityV2.this, err);
                        }
                    } else if (response.mError == 0) {
                        // On success the raw reply is sent under the "model" key, with the
                        // download service action, through LocalBroadcastManager, so only
                        // receivers in this process get it.
                        Intent intent = new Intent();
                        intent.setAction(DownloadConstants.getDownloadServiceAction());
                        intent.putExtra("model", response.mContent);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    // an error reply, like a success, dismisses the refresh dialog
                    mHandler.sendEmptyMessage(MESSAGE_DISMISS_REFRESH_DIALOG);
                }
                break;
            }
        }
    }
}
