/*
 * Keeps uploads as database records and sends them one at a time from a background handler thread.
 * Binder calls through IUploadInterface add, delete and read records. A new record, a trigger, a
 * regained connection or a finished upload can post UPLOAD_ACTION. That pass walks a cursor of
 * records still at TASK_INIT, hands one to ParserManager, and sends nothing more until it
 * finishes. The parser's onResult comes back as UPLOAD_ONE, which stores the outcome, broadcasts
 * ACTION_UPLOADED locally and asks for the next record. Fields the binder and handler rely on are
 * only set in onStartCommand.
 */
package net.zenvotro.winbase.upload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.net.ConnectivityManagerCompat;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.upload.db.UploadDbOperator;
import net.zenvotro.winbase.winlog.WinLog;

public class UploadService extends Service implements IParserListener {

    /**
     * Built from the application's package name when the class loads, so the action string differs
     * per app.
     */
    public static final String ACTION_UPLOADED = WinBase.getApplication()
            .getPackageName() + ".ACTION_UPLOADED";

    public static final String EXTRA_ID = "id";

    public static final String EXTRA_CODE = "code";

    public static final String EXTRA_RESPONSE = "response";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Stored as the status of records not sent yet, and reused as the "nothing in flight" value of
     * mActionId.
     */
    public static final int TASK_INIT = -1;

    public static final int TASK_UPLOAD_DONE = 0;

    /**
     * A failed row no longer matches the status=TASK_INIT query, so later passes do not send it
     * again.
     */
    public static final int TASK_UPLOAD_FAILED = 1;

    private final static String TAG = UploadService.class.getSimpleName();

    /**
     * Handler message that looks for the next record to send; arg1 can narrow the search to one
     * type.
     */
    private final static int UPLOAD_ACTION = 0;

    /**
     * Handler message carrying an UploadResponse for the record in flight.
     */
    private final static int UPLOAD_ONE = 1;

    private UploadDbOperator mUploadDbOperator = null;

    /**
     * Calls from other processes arrive on binder threads, and these methods use the database
     * directly rather than going through the handler thread. Each returns its failure value while
     * mUploadDbOperator is still null.
     */
    private final IUploadInterface.Stub mBinder = new IUploadInterface.Stub() {

        @Override
        public long addTask(int type, String url, String info, String file, boolean needAccount,
                boolean needEncrypt, boolean isDel) throws RemoteException {
            // Example: a successful insert returns the new row id, say 7, and posts UPLOAD_ACTION
            // with arg1 0, so every type is eligible. With -1, nothing was stored and no pass is
            // posted.
            long insertId = -1;
            if (null != mUploadDbOperator) {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("url", url);
                values.put("info", info);
                values.put("file", file);
                values.put("account", needAccount ? 1 : 0);
                values.put("enc", needEncrypt ? 1 : 0);
                values.put("isdel", isDel ? 1 : 0);
                // New rows start at TASK_INIT, the only status the upload pass selects.
                values.put("status", TASK_INIT);

                insertId = mUploadDbOperator.addUploadRecord(values);
            }

            if (-1 != insertId) {

                mHandler.sendEmptyMessage(UPLOAD_ACTION);
            }

            return insertId;
        }

        @Override
        public void triggerTask(int type) throws RemoteException {

            if (null != mHandler) {
                // The type travels in arg1; a value of 0 or less leaves the type filter off.
                mHandler.sendMessage(mHandler.obtainMessage(UPLOAD_ACTION, type, 0));
            }
        }

        @Override
        public boolean delSingleTask(long id) throws RemoteException {
            boolean result = false;
            if (null != mUploadDbOperator) {
                String where = "_id=?";
                String[] args = {String.valueOf(id)};

                // True when at least one row was deleted; an unknown id gives false.
                result = mUploadDbOperator.delUploadRecord(where, args) != 0;
            }

            return result;
        }

        @Override
        public boolean delTypeTask(int types) throws RemoteException {
            boolean result = false;
            if (null != mUploadDbOperator) {
                String where = "type=?";
                String[] args = {String.valueOf(types)};

                result = mUploadDbOperator.delUploadRecord(where, args) != 0;
            }

            return result;
        }

        @Override
        public boolean delAllTask() throws RemoteException {
            boolean result = false;
            if (null != mUploadDbOperator) {
                // No selection is passed, so the deletion is not narrowed by id or type.
                result = mUploadDbOperator.delUploadRecord(null, null) != 0;
            }

            return result;
        }

        @Override
        public String getTaskResult(long id) throws RemoteException {
            String resultStr = null;
            String[] columns = {"response"};
            String where = "_id=?";
            String[] args = {String.valueOf(id)};
            if (null == mUploadDbOperator) {
                return resultStr;
            }
            // The response column is only written by UPLOAD_ONE on success, so a pending or failed
            // record gives no body from that path.
            Cursor cursor = mUploadDbOperator.getUploadRecord(columns, where, args);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    resultStr = cursor.getString(cursor.getColumnIndex("response"));
                }
                cursor.close();
            }
            return resultStr;
        }
    };

    private LocalBroadcastManager mLocalBroadcastManager = null;

    private ParserManager mParserManager = null;

    /**
     * Key used to register this service as a ParserManager listener in onStartCommand and to
     * remove it in onDestroy.
     */
    private int mReqCode = ParserManager.getReqCode();

    private ConnectivityManager mConnMgr = null;

    /**
     * Runs only on the handler thread, so mCursor and mActionId are touched by a single thread.
     * onResult hands its data over by message instead of writing them itself.
     */
    private Handler.Callback mCallback = new Handler.Callback() {

        // Kept across messages so that each UPLOAD_ACTION advances through the same query result
        // instead of querying again.
        Cursor mCursor = null;

        // Id of the record in flight, TASK_INIT when none is; UPLOAD_ONE marks and announces it.
        private int mActionId = TASK_INIT;

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case UPLOAD_ACTION: {

                    // no active network means not connected
                    NetworkInfo activeInfo = null != mConnMgr ? mConnMgr.getActiveNetworkInfo() : null;
                    if (null != activeInfo && activeInfo.isConnected()) {

                        if (null == mCursor) {

                            // only the records not sent yet
                            String selection = "status=?";
                            String[] selectionArgs = {String.valueOf(TASK_INIT)};
                            // arg1 is 0 for sendEmptyMessage, so only triggerTask with a positive
                            // type adds the filter. Example: triggerTask(3) gives "status=? and
                            // type=?" with {"-1","3"}.
                            int type = msg.arg1;
                            if (type > 0) {

                                selection += " and type=?";
                                selectionArgs = new String[] {selectionArgs[0], String.valueOf(type)};
                            }

                            mCursor = mUploadDbOperator.getUploadRecord(selection, selectionArgs);
                            if (null != mCursor) {
                                if (mCursor.getCount() > 0) {

                                    mCursor.moveToFirst();
                                }
                            }
                        }

                        if (null != mCursor) {
                            if (mCursor.getCount() > 0) {
                                // Nothing is sent while a request is in flight; after the last
                                // record the cursor is reset, so the next pass picks up new ones.
                                if (mCursor.isAfterLast()) {
                                    mCursor.close();
                                    mCursor = null;
                                } else if (TASK_INIT == mActionId) {
                                    // The _id is read as an int; this value marks the record in
                                    // flight and is the id later updated and broadcast.
                                    mActionId = mCursor.getInt(mCursor.getColumnIndex("_id"));
                                    int type = mCursor.getInt(mCursor.getColumnIndex("type"));
                                    String url = mCursor.getString(mCursor.getColumnIndex("url"));
                                    String info = mCursor.getString(mCursor.getColumnIndex("info"));
                                    String fp = mCursor.getString(mCursor.getColumnIndex("file"));
                                    boolean needAccount = mCursor.getInt(mCursor.getColumnIndex("account")) != 0;
                                    boolean enc = mCursor.getInt(mCursor.getColumnIndex("enc")) != 0;
                                    try {
                                        // needAccount only reaches the encrypted call; the plain
                                        // call does not take it.
                                        if (enc) {
                                            mParserManager.postInfo(mReqCode, type, url, info, FileHelper.getFileBinary(getApplicationContext(), fp), needAccount);
                                        } else {
                                            mParserManager.postUnEcryptInfo(mReqCode, type, url, info, FileHelper.getFileBinary(getApplicationContext(), fp));
                                        }

                                    } catch (Throwable e) {
                                        // When sending fails immediately, the slot is freed and
                                        // another pass is queued. The cursor still moves past this
                                        // row, so it stays at TASK_INIT and is only picked up
                                        // after the cursor is dropped and queried again.
                                        WinLog.e(e);
                                        mActionId = TASK_INIT;
                                        mHandler.sendEmptyMessage(UPLOAD_ACTION);
                                    }

                                    // Moves past the row just sent. After the last row this leaves
                                    // the cursor past its end, which the next pass detects and
                                    // closes.
                                    mCursor.moveToNext();
                                }
                            } else {
                                // An empty result is closed at once, so the next UPLOAD_ACTION
                                // runs a fresh query.
                                mCursor.close();
                                mCursor = null;
                                WinLog.t("nothing to upload");
                            }
                        } else {
                            WinLog.t("nothing to upload");
                        }
                    } else if (null != mCursor) {
                        // Without a network the cursor is dropped, so the first pass after
                        // reconnecting queries again and sees rows added in the meantime.
                        mCursor.close();
                        mCursor = null;
                    }
                    break;
                }
                case UPLOAD_ONE: {

                    // Built by onResult and posted here, so this cast matches what UPLOAD_ONE
                    // always carries.
                    UploadResponse uploadResponse = (UploadResponse) msg.obj;

                    ContentValues contentValues = new ContentValues();
                    // A null message is the success case: the row becomes TASK_UPLOAD_DONE and
                    // keeps the response body for getTaskResult. Any message marks it
                    // TASK_UPLOAD_FAILED.
                    if (null == uploadResponse.message) {
                        contentValues.put("status", TASK_UPLOAD_DONE);
                        contentValues.put("response", uploadResponse.response.mContent);
                    } else {
                        contentValues.put("status", TASK_UPLOAD_FAILED);
                    }

                    String where = "_id=?";
                    // mActionId still holds the row sent by UPLOAD_ACTION, since no other record
                    // is sent until it is reset below.
                    String[] args = {String.valueOf(mActionId)};
                    mUploadDbOperator.updateUploadRecord(contentValues, where, args);

                    Intent i = new Intent();
                    i.setAction(ACTION_UPLOADED);
                    i.putExtra(EXTRA_ID, mActionId);
                    // The response fields are read for both outcomes, not just on success.
                    i.putExtra(EXTRA_CODE, uploadResponse.response.mError);
                    i.putExtra(EXTRA_RESPONSE, uploadResponse.response.mContent);
                    i.putExtra(EXTRA_MESSAGE, uploadResponse.message);

                    // LocalBroadcastManager delivers only to receivers inside this process.
                    mLocalBroadcastManager.sendBroadcast(i);
                    // Freed before queuing the next pass; otherwise that pass would see a record
                    // still in flight and send nothing.
                    mActionId = TASK_INIT;

                    mHandler.sendEmptyMessage(UPLOAD_ACTION);

                    break;
                }
                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Each regained connection queues a pass over all types, because sendEmptyMessage leaves arg1
     * at 0.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean noConnectivity = !ConnectivityManagerCompat.getNetworkInfoFromBroadcast(mConnMgr, intent).isConnected();

                if (!noConnectivity) {

                    mHandler.sendEmptyMessage(UPLOAD_ACTION);
                }
            }
        }
    };

    private Handler mHandler = null;

    private boolean mReceiverRegistered = false;

    /**
     * Creates the background handler thread on the first call only; later calls keep the existing
     * one because mHandler is already set.
     */
    private void initHandler() {

        if (null != mHandler) {
            return;
        }

        HandlerThread handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        mHandler = new Handler(looper, mCallback);
    }

    /**
     * Returns the same stub for every bind; its methods depend on fields that onStartCommand sets.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    @Override
    public void onCreate() {

        super.onCreate();

    }

    /**
     * Setup is done here, not in onCreate, so every start command registers the receiver again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            mConnMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            mUploadDbOperator = UploadDbOperator.getInstance(this
                    .getApplicationContext());

            initHandler();

            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this
                    .getApplicationContext());

            IntentFilter connectivityIntentFilter = new IntentFilter();
            connectivityIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnectivityReceiver, connectivityIntentFilter);
            // Set only after registerReceiver returns, so onDestroy unregisters only what was
            // actually registered.
            mReceiverRegistered = true;

            mParserManager = ParserManager.getInstance(this
                    .getApplicationContext());

            mParserManager.addListener(mReqCode, this);

        } catch (Exception e) {

            WinLog.e(e);
        }

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and repeats this setup.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (null != mHandler) {

            // Pending passes are dropped and the looper is quit so the thread ends. Clearing
            // mHandler makes triggerTask skip posting afterwards.
            mHandler.removeMessages(UPLOAD_ACTION);
            mHandler.getLooper().quit();
            mHandler = null;
        }

        if (null != mParserManager) {

            mParserManager.removeListener(mReqCode);
        }

        if (mReceiverRegistered) {
            unregisterReceiver(mConnectivityReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * Carries onResult's arguments from the calling thread over to the handler thread.
     */
    private static class UploadResponse {

        int type;
        String message;
        int reqCode;
        Response response;
    }

    /**
     * Listener callback registered under mReqCode. It only forwards the result, so database work
     * and mActionId stay on the handler thread.
     */
    @Override
    public void onResult(int type, int reqCode, Response response, String message) {

        UploadResponse uploadResponse = new UploadResponse();
        uploadResponse.type = type;
        uploadResponse.reqCode = reqCode;
        uploadResponse.response = response;
        uploadResponse.message = message;

        mHandler.sendMessage(mHandler.obtainMessage(UPLOAD_ONE, uploadResponse));
    }
}
