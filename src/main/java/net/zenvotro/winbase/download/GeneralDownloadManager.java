/*
 * Downloads remote files for items of a generic type T, with subclasses supplying each item's URL,
 * storage path, MD5, size and database record through abstract hooks. Public calls such as
 * createTask or startTask only post a message to a handler on a dedicated looper thread, and that
 * handler dispatches to the matching task* method. Creation and normal-mode starts are then passed
 * on to two single-thread executors. Live DownloadTask objects sit in one shared list, guarded by
 * its own monitor and looked up by URL, MD5 or row id. Every task reports back through one shared
 * callback, which turns result codes into STATE_ERR values, updates the database, renames the
 * finished ".tmp" file onto its target and calls the overridable on* hooks.
 */
package net.zenvotro.winbase.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsStorage;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Subclasses implement the abstract hooks at the end of the class and override the empty on*
 * methods to receive results. Every on* call carries one of the STATE_ERR codes as its error
 * argument.
 */
public abstract class GeneralDownloadManager<T> {

    /**
     * Returned by getFileStat during creation. EXACTLY_SAME makes creation report onFinish at once
     * without starting a download. NOT_EXIST and EXIST both go through the path that builds a new
     * task.
     */
    protected static enum FileStat {
        NOT_EXIST,
        EXACTLY_SAME,
        EXIST,
    }

    /**
     * Passed as the error argument of the on* hooks. notifyEvent maps DownloadTask result codes
     * onto OK, NETWORK, FILEIO, STAGE and OTHERS only.
     */
    public static final int STATE_ERR_OK = 0;
    public static final int STATE_ERR_INVALID_ARG = 1;
    public static final int STATE_ERR_TASK_EXISTED = 2;
    public static final int STATE_ERR_TASK_NOT_EXISTED = 3;
    public static final int STATE_ERR_TASK_GET_SIZE = 4;
    public static final int STATE_ERR_TASK_NETWORK = 5;
    public static final int STATE_ERR_TASK_FILEIO = 6;
    public static final int STATE_ERR_TASK_STAGE = 7;
    public static final int STATE_ERR_TASK_NO_SPACE = 8;
    public static final int STATE_ERR_TASK_MD5_ERROR = 9;
    public static final int STATE_ERR_TASK_OTHERS = 10;

    /**
     * Used as Message.what for the manager handler and as the type of StartTaskRunnable. RUN,
     * FINISHED and GET_THUMBNAIL have no case in handleMessage and are ignored there like
     * STATE_TASK_NO.
     */
    public static final int STATE_TASK_NO = 0;
    public static final int STATE_TASK_CREATE = 1;
    public static final int STATE_TASK_START = 2;
    public static final int STATE_TASK_RUN = 3;
    public static final int STATE_TASK_PAUSE = 4;
    public static final int STATE_TASK_RESUME = 5;
    public static final int STATE_TASK_STOP = 6;
    public static final int STATE_TASK_DESTROY = 7;
    public static final int STATE_TASK_FINISHED = 8;
    public static final int STATE_TASK_RECOVER = 9;
    public static final int STATE_TASK_GET_THUMBNAIL = 10;

    private static final String TAG = GeneralDownloadManager.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Set to 11 so that it falls outside the 0–10 range of STATE_TASK values in handleMessage.
     * ROWID, SIZE and PROGRESS are the Bundle keys that updateDownItem reads.
     */
    private static final int UPDATE_DOWN_ITEM = 11;
    private static final String ROWID = "rowId";
    private static final String SIZE = "size";
    private static final String PROGRESS = "progress";

    /**
     * Each lock makes concurrent notifyProgress calls, or concurrent notifyEvent calls, run one at
     * a time. A progress call and an event call can still overlap with each other.
     */
    private final Object notifyProgressLock = new Object();
    private final Object notifyEventLock = new Object();
    /**
     * A LinkedList is not thread-safe, so every read, add and removal below synchronizes on this
     * list. Handler, executor and callback threads all touch it.
     */
    private final List<DownloadTask> mDownloadTasks = new LinkedList<DownloadTask>();
    /**
     * Runs each CreateTaskRunnable in turn, so at most one creation (network size query, file
     * preallocation, record insert) is in progress at a time. Its thread is non-daemon with
     * priority 3.
     */
    private ExecutorService mCreateExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            if (thread.isDaemon())
            {
                thread.setDaemon(false);
            }
            thread.setPriority(3);
            return thread;
        }
    });
    /**
     * Runs normal-mode starts and resumes, plus the start or stop of another task that notifyEvent
     * requests. Like the create executor, it uses a single non-daemon thread with priority 3.
     */
    private ExecutorService mStartExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                if (thread.isDaemon())
                {
                    thread.setDaemon(false);
                }
                thread.setPriority(3);
                return thread;
            }
        });

    /**
     * Registered on every task that this manager creates or recovers, so that all task reports
     * pass through here.
     */
    private final IDownloadTaskCallback mDownloadTasksCallback = new IDownloadTaskCallback() {
        @Override
        public void notifyProgress(long rowId, long totalSize, long progress, int speed, int leftTimes, boolean needUpdateDatabase) {
            synchronized (notifyProgressLock) {
                synchronized (mDownloadTasks) {
                    String url = null;
                    T obj = null;
                    synchronized (mDownloadTasks) {
                        for (DownloadTask dc : mDownloadTasks) {
                            if (dc.getId() == rowId) {
                                url = dc.getURL();
                                break;
                            }
                        }
                        if (url != null) {
                            obj = getObj(url);
                        }
                    }

                    if (obj != null) {
                        if (needUpdateDatabase) {
                            try {
                                mDownloadDBOps.updateTaskRecord(rowId, totalSize, progress);
                            }
                            catch (Exception e)
                            {
                                WinLog.e(e);
                            }

                        }
                        onProgress(obj, 0, totalSize, progress, speed, leftTimes);
                    }

                }
            }
        }

        @Override
        public void notifyEvent(long rowId, int state, int code, String eventUrl) {
            int error = STATE_ERR_OK;
            switch (code) {
                case DOWNLOADTASK_RESULT_OK: {
                    error = STATE_ERR_OK;
                    break;
                }

                case DOWNLOADTASK_RESULT_FAIL_NETWORK: {
                    error = STATE_ERR_TASK_NETWORK;
                    break;
                }

                case DOWNLOADTASK_RESULT_FAIL_FILEIO: {
                    error = STATE_ERR_TASK_FILEIO;
                    break;
                }

                case DOWNLOADTASK_RESULT_FAIL_STATE: {
                    error = STATE_ERR_TASK_STAGE;
                    break;
                }

                case DOWNLOADTASK_RESULT_FAIL_OTHERS: {
                    error = STATE_ERR_TASK_OTHERS;
                    break;
                }

                default: {
                    error = STATE_ERR_TASK_OTHERS;
                    break;
                }
            }

            synchronized (notifyEventLock) {
                String url = null;
                T obj = null;
                DownloadTask myDT = null;
                switch (state) {
                    // These two states name a different task by eventUrl rather than by rowId. The
                    // start or stop is queued on the start executor instead of being run on the
                    // reporting thread.
                    case DOWNLOADTASK_ACTION_STOP_OTHER:
                    case DOWNLOADTASK_ACTION_START_OTHER: {
                        synchronized (mDownloadTasks) {
                            for (DownloadTask dc : mDownloadTasks)
                            {
                                if (dc.getURL().equals(eventUrl))
                                {
                                    myDT = dc;
                                    break;
                                }
                            }
                        }
                        if (myDT == null)
                        {
                            // Returns before any hook is called when eventUrl matches no live
                            // task.
                            return;
                        }

                        final DownloadTask dt = myDT;
                        if (DOWNLOADTASK_ACTION_STOP_OTHER == state)
                        {
                            mStartExecutorService.execute(new Runnable()
                                {

                                    @Override
                                    public void run() {
                                        dt.stop();
                                    }
                                });
                        }
                        else
                        {
                            mStartExecutorService.execute(new Runnable()
                                {

                                    @Override
                                    public void run() {
                                        dt.start(DownloadTask.TASK_MODE_NONE);
                                    }
                                });
                        }
                    }
                }
                // Cleared so that myDT now holds only the task whose id equals rowId, which the
                // FINISH case reads for its path.
                myDT = null;

                synchronized (mDownloadTasks)
                {
                    for (DownloadTask dc : mDownloadTasks)
                    {
                        if (dc.getId() == rowId)
                        {
                            url = dc.getURL();
                            myDT = dc;
                            break;
                        }
                    }

                    // getObj runs while the list lock is still held, so the URL-to-T lookup sees
                    // the same list state as the search above.
                    if (url != null)
                    {
                        obj = getObj(url);
                    }
                }

                if (obj != null)
                {
                    switch (state)
                    {
                        // An INITIALIZED report and a START report both reach the subclass as
                        // onStart.
                        case DOWNLOADTASK_ACTION_INITIALIZED:
                        {
                            onStart(obj, error);
                            break;
                        }

                        case DOWNLOADTASK_ACTION_START:
                        {
                            onStart(obj, error);
                            break;
                        }

                        case DOWNLOADTASK_ACTION_PAUSE:
                        {
                            onPause(obj, error);
                            break;
                        }

                        case DOWNLOADTASK_ACTION_RESUME:
                        {
                            onResume(obj, error);
                            break;
                        }

                        case DOWNLOADTASK_ACTION_STOP:
                        {
                            onStop(obj, error);
                            break;
                        }

                        case DOWNLOADTASK_ACTION_FINISH:
                        {
                            // finished: replace the target file with the downloaded temp file
                            File tmpFile = new File(myDT.getPath() + ".tmp");
                            File realFile = new File(myDT.getPath());
                            // The target is deleted before the rename so that renameTo does not
                            // meet an existing file at that path.
                            realFile.delete();
                            tmpFile.renameTo(realFile);

                            // set file to be world readable.
                            try
                            {
                                // Looks up File.setReadable(boolean, boolean) by reflection and
                                // calls it with (true, false), which makes the file readable by
                                // all users and not only its owner. Any exception is logged, and
                                // onFinish still runs afterwards.
                                File file = new File(myDT.getPath());
                                Class<?>[] cargs = new Class[2];
                                cargs[0] = boolean.class;
                                cargs[1] = boolean.class;
                                Method setReadable = file.getClass().getMethod("setReadable", cargs);
                                Object[] inArgs = new Object [2];
                                inArgs[0] = true;
                                inArgs[1] = false;
                                if (setReadable != null)
                                {
                                    setReadable.invoke(file, inArgs);
                                }
                            }
                            catch (Exception e)
                            {
                                WinLog.e("DownloadTask", "failed to set the file to world readable." + e);
                            }
                            // Always reports STATE_ERR_OK, whatever code came with the event.
                            onFinish(obj, 0);
                            break;
                        }

                        default:
                        {
                            break;
                        }
                    }
                }
            }
        }
    };
    /**
     * Obtained from DownloadDBOperator.getDownloadDBOperator. It holds the task records that
     * creation, progress, destroy, recovery and hasDownloadRemaining all read or write.
     */
    protected final DownloadDBOperator mDownloadDBOps;
    /**
     * solveMsgQueBlock can replace this handler, so every method reads the field anew instead of
     * keeping a copy.
     */
    private GeneralDownloadManager<T>.ManagerTaskHandler mManagerTaskHandler;
    private Context mAppContext;

    /**
     * Runs every task command on its looper thread in the order the commands were posted. mAMsgNum
     * rises in obtainNewMessage and falls at the start of handleMessage, and hasPendingMsg reports
     * whether it is non-zero.
     */
    private final class ManagerTaskHandler extends Handler
    {
        private AtomicInteger mAMsgNum = new AtomicInteger(0);

        public ManagerTaskHandler(Looper looper)
        {
            super(looper);
        }

        public boolean hasPendingMsg()
        {
            return (mAMsgNum.get() != 0);
        }

        public Message obtainNewMessage()
        {
            mAMsgNum.getAndIncrement();
            return obtainMessage();
        }

        @Override
        public void handleMessage(Message msg) {
            WinLog.t("ManagerTaskHandler handle:" + msg.what);
            try
            {
                // Decremented before dispatch, inside the try block, so a command that throws
                // still lowers the count.
                mAMsgNum.getAndDecrement();
                switch (msg.what)
                {
                    case STATE_TASK_CREATE:
                    {
                        // msg.obj holds whatever object the public method stored there; the cast
                        // to T is unchecked.
                        T obj = (T)msg.obj;
                        taskCreate(obj);
                        break;
                    }

                    case STATE_TASK_START:
                    {
                        int mode = msg.arg1;
                        T obj = (T)msg.obj;
                        taskStart(mode, obj);
                        break;
                    }

                    case STATE_TASK_PAUSE:
                    {
                        T obj = (T)msg.obj;
                        taskPause(obj);
                        break;
                    }

                    case STATE_TASK_RESUME:
                    {
                        int mode = msg.arg1;
                        T obj = (T)msg.obj;
                        taskResume(mode, obj);
                        break;
                    }

                    case STATE_TASK_STOP:
                    {
                        T obj = (T)msg.obj;
                        taskStop(obj);
                        break;
                    }

                    case STATE_TASK_DESTROY:
                    {
                        T obj = (T)msg.obj;
                        taskDestroy(obj);
                        break;
                    }

                    case STATE_TASK_RECOVER:
                    {
                        T obj = (T)msg.obj;
                        taskRecover(obj);
                        break;
                    }

                    case UPDATE_DOWN_ITEM:
                    {
                        updateDownItem(msg);
                        break;
                    }

                    case STATE_TASK_NO:
                    default:
                    {
                        break;
                    }
                }
            }
            catch(Exception e)
            {
                // Exceptions are only logged, so the looper keeps handling later messages.
                WinLog.e(e);
            }
        }
    }

    private BoxManager mBoxManager;

    /**
     * Starts a HandlerThread named after the package, at maximum priority. HandlerThread.getLooper
     * waits until the thread has prepared its looper, so the handler can be built right after
     * start.
     */
    GeneralDownloadManager(Context context) {
        mDownloadDBOps = DownloadDBOperator.getDownloadDBOperator(context);
        mAppContext = context.getApplicationContext();
        HandlerThread mManagerHandleThread = new HandlerThread(context.getPackageName());
        mManagerHandleThread.setPriority(Thread.MAX_PRIORITY);
        mManagerHandleThread.start();
        Looper looper = mManagerHandleThread.getLooper();
        mManagerTaskHandler = new ManagerTaskHandler(looper);
        mBoxManager = BoxManager.getInstance(context);
    }

    /**
     * With no PROGRESS key in the bundle, the record's progress is set equal to its size, marking
     * it complete. For example, rowId 5 and size 1000 give updateTaskRecord(5, 1000, 1000). A
     * progress of -1 resets progress to 0, and any other progress value writes nothing.
     */
    private void updateDownItem(Message msg)
    {
        if (UPDATE_DOWN_ITEM == msg.what)
        {
            Bundle bundle = msg.getData();
            long rowId = bundle.getLong(ROWID);
            long size = bundle.getLong(SIZE);

            if (bundle.containsKey(PROGRESS))
            {
                long progress = bundle.getLong(PROGRESS);
                if (progress == -1)
                {
                    mDownloadDBOps.updateTaskRecord(rowId, size, 0);
                }
            }
            else
            {
                mDownloadDBOps.updateTaskRecord(rowId, size, size);
            }
        }
    }

    /**
     * Posts one RECOVER message per object from getRecoverObjs, so an empty list posts nothing.
     * Unlike the other public methods, it does not call solveMsgQueBlock first.
     */
    public void recoverTasks() {
        List<T> objs = getRecoverObjs();

        synchronized (mDownloadTasks) {
            for (T obj : objs)
            {
                Message message = mManagerTaskHandler.obtainNewMessage();
                message.what = STATE_TASK_RECOVER;
                message.obj = obj;
                mManagerTaskHandler.sendMessage(message);
            }
        }
    }

    /**
     * The message is obtained before solveMsgQueBlock runs, but sendMessage is called on the field
     * afterwards. The message therefore goes to whichever handler is current after that check.
     */
    public void createTask(T obj) {
        WinLog.t(TAG, "createTask");
        Message message = mManagerTaskHandler.obtainNewMessage();
        solveMsgQueBlock();
        message.what = STATE_TASK_CREATE;
        message.obj = obj;
        mManagerTaskHandler.sendMessage(message);
    }

    /**
     * The mode travels in arg1; taskStart reads it back from there.
     */
    public void startTask(T obj, int mode) {
        WinLog.t("startTask");
        Message message = mManagerTaskHandler.obtainNewMessage();
        solveMsgQueBlock();
        message.what = STATE_TASK_START;
        message.arg1 = mode;
        message.obj = obj;
        mManagerTaskHandler.sendMessage(message);
    }

    public void pauseTask(T obj) {
        WinLog.t(TAG, "pauseTask");
        Message message = mManagerTaskHandler.obtainNewMessage();
        solveMsgQueBlock();
        message.what = STATE_TASK_PAUSE;
        message.obj = obj;
        mManagerTaskHandler.sendMessage(message);
    }

    public void resumeTask(T obj, int mode) {
        WinLog.t(TAG, "resumeTask");
        Message message = mManagerTaskHandler.obtainNewMessage();
        solveMsgQueBlock();
        message.what = STATE_TASK_RESUME;
        message.arg1 = mode;
        message.obj = obj;
        mManagerTaskHandler.sendMessage(message);
    }

    public void stopTask(T obj) {
        WinLog.t(TAG, "stopTask");
        Message message = mManagerTaskHandler.obtainNewMessage();
        solveMsgQueBlock();
        message.what = STATE_TASK_STOP;
        message.obj = obj;
        mManagerTaskHandler.sendMessage(message);
    }

    public void destroyTask(T obj) {
        WinLog.t(TAG, "destroyTask");
        Message message = mManagerTaskHandler.obtainNewMessage();
        solveMsgQueBlock();
        message.what = STATE_TASK_DESTROY;
        message.obj = obj;
        mManagerTaskHandler.sendMessage(message);
    }

    /**
     * If the looper thread has died or is BLOCKED, a new thread and handler replace it. A thread
     * that is only BLOCKED for a moment (waking for a message just sent) still handles the
     * messages already queued on it, and then its looper quits.
     */
    private void solveMsgQueBlock()
    {
        // The looper thread is treated as stuck if it is no longer alive or is BLOCKED at the
        // moment of this check.
        if (!mManagerTaskHandler.getLooper().getThread().isAlive()
            || mManagerTaskHandler.getLooper().getThread().getState().equals(Thread.State.BLOCKED))
        {
            final Looper oldLooper = mManagerTaskHandler.getLooper();
            mManagerTaskHandler.post(new Runnable() {
                @Override
                public void run() {
                    oldLooper.quit();
                }
            });
            mManagerTaskHandler = null;
            // Adding the current time to the thread name keeps a replacement thread's name
            // distinct from the first thread's package-only name.
            HandlerThread mManagerHandleThread = new HandlerThread(WinBase.getApplication().getPackageName() + System.currentTimeMillis());
            mManagerHandleThread.setPriority(Thread.MAX_PRIORITY);
            mManagerHandleThread.start();
            Looper looper = mManagerHandleThread.getLooper();
            mManagerTaskHandler = new ManagerTaskHandler(looper);
        }
    }

    /**
     * Returns null when the item has no URL or when no live task uses that URL.
     */
    public DownloadTask getTask(T obj) {
        String url = getResURL(obj);
        return (url == null ? null : getTaskByUrl(url));
    }

    /**
     * True while any counted handler message is pending. Otherwise it asks the database for
     * records with res_type not equal to "2" and res_progress not equal to 100. A null cursor
     * counts as no remaining downloads, and the cursor is closed in finally.
     */
    public boolean hasDownloadRemaining() {
        boolean ret = mManagerTaskHandler.hasPendingMsg();
        if (!ret)
        {
            String selection = "res_type!=? AND res_progress!=100";
            String[] arg = new String[1];
            arg[0] = String.valueOf(2);
            Cursor cursor = mDownloadDBOps.getDownloadBySelection(selection, arg);
            if (cursor != null)
            {
                try {
                    int count = cursor.getCount();
                    if (count > 0) {
                        ret = true;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first live task whose URL equals the given one exactly, or null.
     */
    private DownloadTask getTaskByUrl(String url) {
        synchronized (mDownloadTasks) {
            for (DownloadTask task : mDownloadTasks) {
                if (task.getURL().equals(url)) {
                    return task;
                }
            }
            return null;
        }
    }

    /**
     * A null md5 returns null without scanning the list. Tasks whose own MD5 is null never match.
     */
    private DownloadTask getTaskByMd5(String md5) {
        if (md5 != null) {
            synchronized (mDownloadTasks) {
                for (DownloadTask task : mDownloadTasks) {
                    if (task.getMd5() != null && task.getMd5().equals(md5)) {
                        return task;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The on* hooks below do nothing by default. Depending on the path, they are called on the
     * create executor, the handler thread or a task's reporting thread.
     */
    protected void onCreate(T obj, int error) {

    }

    protected void onStart(T obj, int error) {

    }

    protected void onPause(T obj, int error) {

    }

    protected void onResume(T obj, int error) {

    }

    protected void onStop(T obj, int error) {

    }


    protected void onDestroy(T obj, int error) {

    }

    protected void onFinish(T obj, int error) {

    }

    protected void onRecover(T obj, int error) {

    }

    protected void onProgress(T obj, int error, long totalSize, long progress, int speed, int leftTimes) {

    }

    private int getTotalSize(String szurl) {

        return (szurl.startsWith("https://") ? apache_Req_fileSize_Job(szurl)
            : jdk_Req_fileSize_Job(szurl));
    }

    /**
     * Only spaces are percent-encoded before the URL is parsed. The GET is made only to read the
     * Content-Length header, which HttpURLConnection reports as -1 when it is absent. The connect
     * timeout is 30 s.
     */
    private int jdk_Req_fileSize_Job(String szurl) {
        int size = 0;
        HttpURLConnection conn = null;
        try {
            if (szurl.contains(" ")) {
                szurl = szurl.replace(" ", "%20");
            }
            WinLog.t("get total size, request url:"+szurl);
            URL url = new URL(szurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30* 1000);
            conn.setRequestMethod("GET");
            UtilsNetwork.changeUserAgent(conn);
            conn.connect();
            if (conn.getResponseCode() == 200 || conn.getResponseCode() == 304) {
                size = conn.getContentLength();
            }
            conn.disconnect();
        } catch (Exception e) {
            WinLog.e(e);
            if (null != conn) {
                conn.disconnect();
            }
        }
        return size;
    }

    /**
     * Connect and socket timeouts are both 30 s, and stale checking is off. The entity's long
     * length is cast to int. The client's connection manager is shut down in finally, on success
     * and on failure alike.
     */
    private int apache_Req_fileSize_Job(String szurl) {
        int size = 0;
        HttpResponse httpResponse = null;
        HttpClient httpsClient = null;
        try {
            HttpGet get =
                new HttpGet(szurl);

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            httpsClient = UtilsNetwork.getHttpsClient(params);
            httpResponse =  httpsClient.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() ==  200 || httpResponse.getStatusLine().getStatusCode() ==  304) {
                size = (int) httpResponse.getEntity().getContentLength();
            }
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        finally
        {
            if (null != httpsClient)
            {
                httpsClient.getConnectionManager().closeExpiredConnections();
                httpsClient.getConnectionManager().shutdown();
            }
        }

        return size;
    }

    /**
     * Hands creation to the create executor so that the size query and file work do not hold up
     * the handler thread.
     */
    private void taskCreate(final T obj) {
        mCreateExecutorService.execute(new CreateTaskRunnable(obj));
    }

    /**
     * Builds one DownloadTask for an item. The order is: check the database by MD5, check the URL
     * and path, check for a live task, get the size, check the file state, check free space,
     * create or reuse the record, then register the task. Every early exit reports through
     * onCreate, except an exact match, which reports onFinish.
     */
    private class CreateTaskRunnable implements Runnable
    {
        private T obj;

        public CreateTaskRunnable(T obj)
        {
            this.obj = obj;
        }

        @Override
        public void run() {

            WinLog.t();
            if (obj == null) {
                onCreate(obj, STATE_ERR_INVALID_ARG);
                WinLog.t();
                return;
            }

            String url = getResURL(obj);

            // -1 means no record with this item's MD5 exists.
            long rowId = mDownloadDBOps.getRecordIdByMD5(getMd5(obj));
            WinLog.t();

            // An existing record is reused only when the URL's kind matches the box connection: a
            // box URL while connected, or any other URL while not connected. For example, a box
            // URL while not connected leaves update false and reports STATE_ERR_TASK_EXISTED.
            if (-1 != rowId)
            {
                WinLog.t();
                boolean update = false;
                boolean connBox = mBoxManager.isConnectToBox();
                if (BoxUtils.isBoxDownloadUrl(url))
                {
                    if (connBox)
                    {
                        update = true;
                    }
                }
                else
                {
                    if (!connBox)
                    {
                        update = true;
                    }
                }
                if (!update)
                {
                    onCreate(obj, STATE_ERR_TASK_EXISTED);
                    WinLog.t();
                    return;
                }
                updateRecord(rowId, obj);
            }
            WinLog.t();

            String path = getStoragePath(obj);
            // The URL and path are checked only after the database lookup and updateRecord have
            // run.
            if (url == null || path == null) {
                onCreate(obj, STATE_ERR_INVALID_ARG);
                WinLog.t();
                return;
            }
            WinLog.t();

            {
                // A live task with the same URL ends creation with STATE_ERR_TASK_EXISTED.
                DownloadTask dt = getTaskByUrl(url);
                if (dt != null) {
                    onCreate(obj, STATE_ERR_TASK_EXISTED);
                    WinLog.t();
                    return;
                }
            }
            WinLog.t();

            // For a new record, the subclass hook is asked for the size first, and the network is
            // queried only if it returns exactly 0. A hook result of -1 therefore fails with
            // STATE_ERR_TASK_GET_SIZE without any request. An existing record takes its size from
            // the database.
            int total = 0;
            if (-1 == rowId)
            {
                WinLog.t();
                total = getTotalSize(obj);
                if(total == 0)
                {
                    total = getTotalSize(url);
                }
                if (total <= 0) {
                    onCreate(obj, STATE_ERR_TASK_GET_SIZE);
                    return;
                }
            }
            else
            {
                total = mDownloadDBOps.getRecordSizeByMD5(getMd5(obj));
            }

            FileStat fileStat = getFileStat(obj, total);
            Bundle bundle = new Bundle();
            WinLog.t();
            // The file already matches, so a record is created if needed and an UPDATE_DOWN_ITEM
            // without a PROGRESS key is posted, making the handler mark the record complete. The
            // item then reports onFinish and no task is built.
            if (FileStat.EXACTLY_SAME.equals(fileStat))
            {
                WinLog.t();
                if (-1 == rowId)
                {
                    rowId = createTaskRecord(obj, getStoragePath(obj), total);
                    bundle.putLong(ROWID, rowId);
                    bundle.putLong(SIZE, total);
                }
                else
                {
                    bundle.putLong(ROWID, rowId);
                    bundle.putLong(SIZE, total);
                }
                // Obtained with plain obtainMessage, so this message is not added to the count
                // behind hasPendingMsg.
                Message msg = mManagerTaskHandler.obtainMessage();
                msg.what = UPDATE_DOWN_ITEM;
                msg.setData(bundle);
                mManagerTaskHandler.sendMessage(msg);
                onFinish(obj, STATE_ERR_OK);
                WinLog.t();
                return;
            }
            else
            {
                WinLog.t();
                // For a new item, any old record is deleted before a fresh one is created. After
                // this, rowId is -1 only if createTaskRecord itself returned -1.
                if (-1 == rowId)
                {
                    deleteRecord(obj);
                    rowId = createTaskRecord(obj, getStoragePath(obj), total);
                }
                else
                {
                    bundle.putLong(ROWID, rowId);
                    bundle.putLong(SIZE, total);
                    bundle.putLong("PROGRESS", -1);
                }
                WinLog.t();
            }
            // Free space is checked in the target's parent directory for total bytes.
            File file = (new File(path)).getParentFile();
            if (!UtilsStorage.isSpaceAvailable(file.getPath(),total)) {
                onCreate(obj, STATE_ERR_TASK_NO_SPACE);
                WinLog.t();
                return;
            }
            DownloadTask dt = null;

            dt = getTaskByMd5(getMd5(obj));
            // With a row id set, any live task with the same MD5 is stopped and dropped before its
            // replacement is added; removing a null dt leaves the list unchanged. Only while rowId
            // is still -1 is the ".tmp" file preallocated and a record created.
            if (-1 != rowId)
            {
                if (dt != null)
                {
                    dt.stop();
                }
                synchronized (mDownloadTasks)
                {
                    mDownloadTasks.remove(dt);
                }
                WinLog.t();
            }
            else
            {
                WinLog.t();
                String tmpFilePath = path + ".tmp";
                if (!PrepareFile(tmpFilePath, total)) {
                    onCreate(obj, STATE_ERR_TASK_FILEIO);
                    WinLog.t();
                    return;
                }
                rowId = createTaskRecord(obj, path, total);
            }
            DownloadPolicy policy = getPolicy(obj);
            // The new task starts at progress 0 and reports through the shared callback once
            // registered.
            DownloadTask newdt = new DownloadTask(rowId, url, total, 0, path, getMd5(obj), policy);

            newdt.registerDownloadTaskCallback(mDownloadTasksCallback);
            synchronized (mDownloadTasks) {
                mDownloadTasks.add(newdt);
            }

            WinLog.t();
            onCreate(obj, STATE_ERR_OK);
        }

    }

    /**
     * Checks run in order: a null item, then a null URL, and both give STATE_ERR_INVALID_ARG. No
     * live task for the URL gives STATE_ERR_TASK_NOT_EXISTED. TASK_MODE_FORCE and TASK_MODE_TOP
     * call start on the handler thread itself.
     */
    private void taskStart(int mode, T obj) {
        if (obj == null) {
            onStart(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        String url = getResURL(obj);
        if (url == null) {
            onStart(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        DownloadTask dt = getTaskByUrl(url);
        if (dt == null) {
            onStart(obj, STATE_ERR_TASK_NOT_EXISTED);
            return;
        }

        // mode 0 starts on the executor thread, modes 1 and 2 start directly
        switch (mode) {
            case DownloadTask.TASK_MODE_NORMAL: {
                mStartExecutorService.execute(new StartTaskRunnable(dt, STATE_TASK_START));
                break;
            }

            case DownloadTask.TASK_MODE_FORCE:
            case DownloadTask.TASK_MODE_TOP: {
                dt.start(mode);
                break;
            }
        }
        // setTaskMode is called with the given mode even when no case of the switch matched it.
        setTaskMode(obj, mode);
    }

    /**
     * Runs on the start executor and calls start(0) or resume(0). Any other type does nothing.
     */
    private class StartTaskRunnable implements Runnable
    {
        private DownloadTask mTask;
        private int mType;
        public StartTaskRunnable(DownloadTask task, int type)
        {
            mTask = task;
            mType = type;
        }

        @Override
        public void run() {
            switch (mType)
            {
                case STATE_TASK_START:
                {
                    mTask.start(0);
                    break;
                }
                case STATE_TASK_RESUME:
                    mTask.resume(0);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * pause is called directly on the handler thread. Success is reported later through
     * notifyEvent and not here.
     */
    private void taskPause(T obj) {
        if (obj == null) {
            onPause(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        String url = getResURL(obj);
        if (url == null) {
            onPause(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        DownloadTask dt = getTaskByUrl(url);
        if (dt == null) {
            onPause(obj, STATE_ERR_TASK_NOT_EXISTED);
            return;
        }

        dt.pause();
    }

    /**
     * Same checks as taskStart. A normal-mode resume goes through the start executor, and forced
     * or top modes resume on the handler thread.
     */
    private void taskResume(int mode, T obj) {
        if (obj == null) {
            onResume(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        String url = getResURL(obj);
        if (url == null) {
            onResume(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        DownloadTask dt = getTaskByUrl(url);
        if (dt == null) {
            onResume(obj, STATE_ERR_TASK_NOT_EXISTED);
            return;
        }

        // mode 0 resumes on the executor thread, modes 1 and 2 resume directly
        switch (mode) {
            case DownloadTask.TASK_MODE_NORMAL: {
                mStartExecutorService.execute(new StartTaskRunnable(dt, STATE_TASK_RESUME));
                break;
            }

            case DownloadTask.TASK_MODE_FORCE:
            case DownloadTask.TASK_MODE_TOP: {
                dt.resume(mode);
                break;
            }
        }
        setTaskMode(obj, mode);
    }

    /**
     * stop is called on the handler thread; the resulting onStop comes through notifyEvent.
     */
    private void taskStop(T obj) {
        if (obj == null) {
            onStop(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        String url = getResURL(obj);
        if (url == null) {
            onStop(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        DownloadTask dt = getTaskByUrl(url);
        if (dt == null) {
            onStop(obj, STATE_ERR_TASK_NOT_EXISTED);
            return;
        }

        dt.stop();
    }

    /**
     * The task is stopped and unregistered before it is removed, so no further callbacks reach
     * this manager. The file at the storage path is then deleted, along with every record with
     * this res_url, and onDestroy reports OK.
     */
    private void taskDestroy(T obj) {
        if (obj == null) {
            onDestroy(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        String url = getResURL(obj);
        if (url == null) {
            onDestroy(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        DownloadTask dt = getTaskByUrl(url);
        if (dt == null) {
            onDestroy(obj, STATE_ERR_TASK_NOT_EXISTED);
            return;
        }

        dt.stop();
        dt.unregister(mDownloadTasksCallback);

        synchronized (mDownloadTasks) {
            mDownloadTasks.remove(dt);
        }

        RemoveFile(getStoragePath(obj));

        mDownloadDBOps.deleteTaskRecord("res_url=?",
            new String[] {
            url
        });

        onDestroy(obj, STATE_ERR_OK);
    }

    /**
     * A URL that already has a live task gives STATE_ERR_TASK_EXISTED. Otherwise the database
     * rebuilds the task from the URL, and a null result gives STATE_ERR_TASK_NOT_EXISTED.
     */
    private void taskRecover(T obj) {
        if (obj == null) {
            onRecover(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        String url = getResURL(obj);
        if (url == null) {
            onRecover(obj, STATE_ERR_INVALID_ARG);
            return;
        }

        DownloadTask dt = getTaskByUrl(url);
        if (dt != null) {
            onRecover(obj, STATE_ERR_TASK_EXISTED);
            return;
        }

        dt = mDownloadDBOps.recoverTask(url);
        if (dt == null) {
            onRecover(obj, STATE_ERR_TASK_NOT_EXISTED);
            return;
        }

        dt.registerDownloadTaskCallback(mDownloadTasksCallback);
        synchronized (mDownloadTasks) {
            mDownloadTasks.add(dt);
        }

        onRecover(obj, STATE_ERR_OK);
    }

    /**
     * A size of 0 or less posts a toast to the main looper, since this runs on a worker thread,
     * and returns false. Otherwise the file is opened "rw", creating it if needed, and setLength
     * grows or truncates it to size bytes. Any exception closes the file and returns false.
     */
    private boolean PrepareFile(String path, int size) {
        if (size <= 0) {
            if (mAppContext != null)
            {
                Looper looper = Looper.getMainLooper();
                if (looper != null)
                {
                    new Handler(looper).post(new Runnable()
                        {

                            @Override
                            public void run() {
                                WinToast.show(mAppContext, "存储空间不足，程序将无法正常运行");
                            }
                        });
                }
            }
            return false;
        }

        RandomAccessFile randOut = null;
        try {
            randOut = new RandomAccessFile(path, "rw");
            randOut.setLength(size);
            randOut.close();
            randOut = null;

        } catch (Exception e1) {
            WinLog.e(e1);
            UtilsClose.close(randOut);
            randOut = null;
            return false;
        }
        return true;
    }

    /**
     * File.delete leaves nothing to do when the file is absent.
     */
    private void RemoveFile(String path) {
        File tmpFile = new File(path);
        tmpFile.delete();
    }

    /**
     * A null from getResURL is treated as an invalid argument. A 0 from getTotalSize(T) triggers
     * the network size query. createTaskRecord returns the new row id. getObj maps a task URL back
     * to its item, and a null return drops that task's callbacks.
     */
    protected abstract void setTaskMode(T obj, int mode);

    protected abstract void setResURL(T obj, String url);

    protected abstract String getResURL(T obj);

    protected abstract List<T> getRecoverObjs();

    protected abstract int getTotalSize(T obj);

    protected abstract long createTaskRecord(T obj, String path, int totalSize);

    protected abstract void deleteRecord(T obj);

    protected abstract void updateRecord(Long rowId, T obj);

    protected abstract String getStoragePath(T obj);

    protected abstract String getMd5(T obj);

    protected abstract FileStat getFileStat(T obj, int totalSize);

    protected abstract T getObj(String url);

    protected abstract DownloadPolicy getPolicy(T obj);

}
