package net.zenvotro.winbase.download;

import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Drives one resource download through a state machine and reports each transition to registered
 * callbacks. Concurrency across tasks is limited by a shared fair semaphore and by static URL
 * lists keyed by queue type.
 */
public class DownloadTask {
    
    private final static String TAG = DownloadTask.class.getSimpleName();

    private final static boolean DEBUG = true;

    private long mId;
    private String mResURL;
    private String mStoragePath; // the path name to store downloaded file.
    private long mTotal;
    private long mCompleted;
    private long mThisCompleted;
    private int mState;
    private long mDBOpSize;
    private String mMd5;
    private RandomAccessFile mStorageFile;
    private List<IDownloadTaskCallback> mStateCallbacks = new LinkedList<IDownloadTaskCallback>();

    // properties used to control the download rate
    public final static int TASK_MODE_NONE   = -1;
    public final static int TASK_MODE_NORMAL = 0;
    public final static int TASK_MODE_FORCE = 1;
    public final static int TASK_MODE_TOP = 2;
    private int mTaskMode = TASK_MODE_NORMAL;
    private long mLastTimeStamp;

    public final static int DOWNLOADTASK_STATE_NO_INIT = 1; // not initialized
    public final static int DOWNLOADTASK_STATE_INIT = 2; // initialized
    public final static int DOWNLOADTASK_STATE_WAIT = 3; // wait in download queue
    public final static int DOWNLOADTASK_STATE_RUN = 4; // in downloading
    public final static int DOWNLOADTASK_STATE_PAUSE = 5; // the download is paused, but current data state is stored
    public final static int DOWNLOADTASK_STATE_STOP = 6; // the download is stopped
    public final static int DOWNLOADTASK_STATE_FINISHED = 7; // the download is finished successfully.
    public final static int DOWNLOADTASK_STATE_PAUSE_OTHER = 8;
    public final static int DOWNLOADTASK_STATE_RESTORE_OTHER = 9;

    /**
     * 0x80000 is 524288 bytes (512 KiB). Progress is reported once more than this much has
     * accumulated since the last report, and always when the download completes.
     */
    public final static int DOWNLOADTASK_DB_OPERATION_SIZE = 0x80000; // Every time the downloaded data amount is larger than this size, update the downloadtask db.
    private long historyCompleted = 0;
    private DownloadPolicy mDownloadPolicy = null;

    /**
     * This constructor is used when input parameter of storage position is set.
     */
    public DownloadTask(long id, String url, long total, long completed,
            String path, String md5, DownloadPolicy downloadPolicy) {
        mId = id;
        mResURL = url;
        mMd5 = md5;
        mStoragePath = path;
        mTotal = total;
        mCompleted = completed;
        mThisCompleted = 0;
        mState = DOWNLOADTASK_STATE_INIT;
        mDBOpSize = 0;
        mDownloadPolicy = downloadPolicy;
    }
    
    public long getId() {
        return mId;
    }

    public String getURL() {
        return mResURL;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getPath() {
        return mStoragePath;
    }

    /**
     * Keys into sActiveUrls. They are separate from the TASK_MODE values, and one mode may touch
     * several of these lists.
     */
    private static final int TASK_WAIT_QUEUE = 0;
    private static final int TASK_IN_QUEUE = 1;
    private static final int TASK_IN_FORCE = 2;
    private static final int TASK_IN_TOP = 3;
    private static final int TASK_IN_PAUSE = 4;

    private void clearRunnables() {
    }

    /**
     * Ends in STOP and releases the file. A later start() reopens the file and maps it again,
     * because the file is only opened when mStorageFile is null.
     */
    private void failed(int retcode, String url) {
        // close the file channel here. if need to re-download, reopen it when do that
        if (mStorageFile != null) {
            synchronized (mStorageFile) {
                try {
                    mStorageFile.close();
                    mStorageFile = null;
                } catch (IOException e) {
                    WinLog.e(e);
                    mStorageFile = null;
                }
            }
        }

        mState = DOWNLOADTASK_STATE_STOP;
        PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_STOP, retcode, url); // failed on stop
    }

    /**
     * Start the download. It only has effect when current state is initialized or stopped.
     */
    public void start(int mode) {
        // Only INIT and STOP may start. Any other state gets an INITIALIZED event with FAIL_STATE
        // and nothing changes.
        if (((DOWNLOADTASK_STATE_INIT != mState) && (DOWNLOADTASK_STATE_STOP != mState)) ) {
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_INITIALIZED, IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_STATE,
                    null); // failed on state
            return;
        }
        
        // A task that is already complete never opens the file or a thread. It goes straight to
        // FINISHED.
        if (mTotal == mCompleted) {
            mState = DOWNLOADTASK_STATE_FINISHED;
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_FINISH, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); // finish
            return;
        }
        
        mDBOpSize = 0;

        // create the file store channel
        try {
            if (mStorageFile == null) {
                // Writes go to path + ".tmp". "rws" mode makes every write reach storage
                // synchronously.
                mStorageFile = new RandomAccessFile(mStoragePath + ".tmp", "rws");
                // Only the remaining range is mapped. Buffer position 0 is file offset mCompleted,
                // so with total 1000 and completed 400, 600 bytes are mapped from offset 400.
                mWriteMappedByteBuffer = mStorageFile.getChannel().map(FileChannel.MapMode.READ_WRITE,
                        mCompleted, (mTotal - mCompleted));
            }

            // start thread
            if (0 == mDownloadRunnables.size()) {
                // need to create a download thread

                DownloadRunnable dr = new DownloadRunnable(mCallback, mResURL, WinBaseConstant.DOWNLOADTASK_BUFFER_SIZE);
                Thread t = new Thread(dr); 
                t.setPriority(Thread.NORM_PRIORITY - 1);

                DownloadThreadRunnbleEntry myEntry = new DownloadThreadRunnbleEntry(dr, t);
                synchronized (mDownloadRunnables) {
                    mDownloadRunnables.add(myEntry);
                    // The thread is started while the lock is held, so SetRunnableAction cannot
                    // see the list before the entry is added.
                    myEntry.getThread().start();
                }
                // end thread
            } else {
                // restart the existing thread
                synchronized (mDownloadRunnables) {
                    // need to restart the thread
                    DownloadThreadRunnbleEntry myEntry = mDownloadRunnables.get(0);
                    DownloadRunnable dr = myEntry.getRunnable();
                    // It's necessary to reset the DownloadJob action at first.
                    dr.mDownloadJob.setAction(DownloadJob.DOWNLOADJOB_ACTION_START);
                    // A finished Thread cannot be started again, so the existing runnable gets
                    // wrapped in a new Thread.
                    Thread t = new Thread(dr);
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    myEntry.mThread = t;
                    t.start();
                }
            }

            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_INITIALIZED,
                    IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); // successful on initi

            // WAIT covers the time spent blocked in SetRunnableAction on the semaphore in NORMAL
            // mode.
            mState = DOWNLOADTASK_STATE_WAIT; // set the default state to wait for downloading.
            // TASK_MODE_NONE keeps the previous mode.
            if (TASK_MODE_NONE != mode) {
                mTaskMode = mode;
            }

            // In NORMAL mode this call can block until a download slot is free.
            if (SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_START)) {
                // The download thread may already have stored data, or finished a small file,
                // since it got the job; a finished task stays finished.
                if (DOWNLOADTASK_STATE_WAIT == mState) {
                    mLastTimeStamp = System.currentTimeMillis();
                    mThisCompleted = 0;
                    // the download thread is started, change state to downloading
                    mState = DOWNLOADTASK_STATE_RUN;
                    PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_START, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); // successful to start
                }
            } else {
                failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_OTHERS, null);
            }
        } catch (FileNotFoundException e) {
            WinLog.e(e);
            failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_FILEIO, null);
        } catch (IOException e) {
            WinLog.e(e);
            failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_FILEIO, null);
        }
    }
    
    /**
     * Pause the download. It only has effect if current state is run.
     */
    public void pause() {
        // send a pause signal to job, it doesn't require to be a successful operation.
        if (DOWNLOADTASK_STATE_RUN == mState) {
            // The halt signal's result is ignored, so pause always succeeds once the task is in
            // RUN.
            SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_PAUSE);
            mState = DOWNLOADTASK_STATE_PAUSE;
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_PAUSE, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); //successful on pause
        } else {
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_PAUSE, IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_STATE, null); //failed to pause
        }
    }

    /**
     * Resume the download. It only has effect if current state is pause.
     */
    public void resume(int mode) {
        // send a resume signal to job, it must be a successful operation.
        if (DOWNLOADTASK_STATE_PAUSE == mState) {

            if (TASK_MODE_NONE != mode) {
                mTaskMode = mode;
            }

            // the resume must be a successful operation.
            if (SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_CONTINUE)) {

                mState = DOWNLOADTASK_STATE_RUN;
                PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_RESUME, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); //successful to resume
                mLastTimeStamp = System.currentTimeMillis();
                mThisCompleted = 0;
                mDBOpSize = 0;

            } else {
                failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_OTHERS, null);
            }
        } else {
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_RESUME, IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_STATE, null); //failed to resume
        }
    }

    /**
     * Stop the download. It only has effect if current state is pause, run or wait.
     */
    public void stop() {
        if ((DOWNLOADTASK_STATE_PAUSE != mState) && (DOWNLOADTASK_STATE_RUN != mState) && (DOWNLOADTASK_STATE_WAIT != mState)) {
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_STOP, IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_STATE, null); //failed to stop
        } else {
            // A start or resume still waiting for a slot holds the runnables' lock; interrupting
            // it ends that wait, so the stop signal below can be sent.
            Thread slotWaiter = mSlotWaiter;
            if (slotWaiter != null) {
                slotWaiter.interrupt();
            }
            // send a stop signal to job, it doesn't require to be a successful operation.
            SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_STOP);
            mState = DOWNLOADTASK_STATE_STOP;
            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_STOP, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); // successful to stop

            // close the file channel here. if need to re-download, reopen it when do that
            if (mStorageFile != null) {
                synchronized (mStorageFile) {
                    try {
                        mStorageFile.close();
                        mStorageFile = null;
                    } catch (IOException e) {
                        WinLog.e(e);
                        mStorageFile = null;
                    }
                }
            }

            clearRunnables();
        }
    }

    /**
     * Returns bytes per second since the last start or resume, counted in whole seconds. Under 1 s
     * has elapsed the delta is 0, and 0 is returned to avoid dividing by zero. For example,
     * 3,000,000 bytes over 2.7 s gives a delta of 2 and a speed of 1,500,000.
     */
    public int getAverageSpeed() {
        int ret = 0;
        if (DOWNLOADTASK_STATE_RUN == mState) {
            long delta = (System.currentTimeMillis() - mLastTimeStamp) / 1000;
            if (0.0 != delta) {
                ret = (int)(mThisCompleted / delta);
            }
        }

        return ret;
    }

    public long getTotal() {
        return mTotal;
    }

    public long getCompleted() {
        return mCompleted;
    }

    /**
     * Returns the remaining seconds estimated from the average speed, or 0 while the speed is 0.
     */
    public int getRemainTimes() {
        int ret = 0;
        if (0 != getAverageSpeed()) {
            ret = (int)((mTotal - mCompleted) / getAverageSpeed());
        }
        
        return ret;
    }
    public void registerDownloadTaskCallback(IDownloadTaskCallback callback) {
        synchronized (mStateCallbacks) {
            mStateCallbacks.add(callback);
        }
    }

    public void unregister(IDownloadTaskCallback callback) {
        synchronized (mStateCallbacks) {
            mStateCallbacks.remove(callback);
        }
    }

    public int getTaskState() {
        return mState;
    }

    /**
     * Progress is sent before the event, and only for the RUN and FINISHED states. It is sent only
     * when completed has changed since the last report, and every listener gets that progress
     * step. STOP_OTHER and START_OTHER carry no progress.
     */
    private void PostState(int action, int result, String url) {
        synchronized (mStateCallbacks) {
            boolean progressChanged = (getCompleted() != historyCompleted);
            Iterator<IDownloadTaskCallback> iterator = mStateCallbacks.iterator();
            while (iterator.hasNext()) {
                IDownloadTaskCallback callback = iterator.next();
                switch (action) {
                case IDownloadTaskCallback.DOWNLOADTASK_ACTION_STOP_OTHER:
                case IDownloadTaskCallback.DOWNLOADTASK_ACTION_START_OTHER:
                    break;
                default:
                    if ((DOWNLOADTASK_STATE_RUN == mState || DOWNLOADTASK_STATE_FINISHED == mState)
                            && progressChanged) {
                        WinLog.t("Url:" + mResURL + " progress:" + getCompleted()
                                + " total:" + getTotal());
                        callback.notifyProgress(mId, getTotal(), getCompleted(),
                                getAverageSpeed(), getRemainTimes(), true);
                        historyCompleted = getCompleted();
                    }
                    break;
                }
                callback.notifyEvent(mId, action, result, url);
            }
        }
    }

    /**
     * Static, so these lists are shared by every task in the process. A URL appears at most once
     * per list.
     */
    private static SparseArray<ArrayList<String>> sActiveUrls = new SparseArray<ArrayList<String>>();

    private void insertUrl(int type, String url) {

        synchronized (sActiveUrls) {
            ArrayList<String> urls = sActiveUrls.get(type);
            if (null == urls) {
                urls = new ArrayList<String>();
                sActiveUrls.put(type, urls);
            }

            if (!urls.contains(url)) {
                urls.add(url);
            }

            WinLog.t("insert what:" + type + " url:" + url);
        }

    }

    private void deleteUrl(int type, String url) {
        
        synchronized (sActiveUrls) {
            ArrayList<String> urls = sActiveUrls.get(type);
            if (!UtilsCollections.isEmpty(urls)) {
                urls.remove(url);
                WinLog.t("delete what:" + type + " url:" + url);
            }
        }
    }

    /**
     * This read does not lock sActiveUrls itself and relies on the caller holding it.
     */
    private boolean isListEmpty(int type) {
        boolean ret = true;
        ArrayList<String> urls = sActiveUrls.get(type);
        if (!UtilsCollections.isEmpty(urls)) {
            ret = false;
        } 
        return ret;
    }

    /**
     * Returns the live list rather than a copy. Iterating over it while insertUrl or deleteUrl
     * runs on the same type changes the list being iterated.
     */
    private List<String> getUrls(int type) {
        synchronized (sActiveUrls) {
            return sActiveUrls.get(type);
        }
    }

    private void deleteUrls(int type) {
        synchronized (sActiveUrls) {
            sActiveUrls.remove(type);
        }
    }

    private boolean isUrlActive(int type, String url) {
        boolean ret = true;
        synchronized (sActiveUrls) {
            ArrayList<String> urls = sActiveUrls.get(type);
            if (!UtilsCollections.isEmpty(urls)) {
                if (!urls.contains(url)) {
                    ret = false;
                }
            } else {
                ret = false;
            }
            return ret;
        }
    }

    /**
     * Its permits set the maximum number of NORMAL-mode downloads running at once. Fairness grants
     * waiting tasks in arrival order. FORCE and TOP modes never take a permit.
     */
    private static Semaphore sDownloadSemaphore = new Semaphore(WinBase.getMaxDownloadThread(), true /* fair*/);

    /** The thread blocked on sDownloadSemaphore for this task, so that stop() can end its wait. */
    private volatile Thread mSlotWaiter;

    private void acquireSemaphore(String url) throws InterruptedException {
        WinLog.t("download url: " + url + " try to get semaphore!!!");
        sDownloadSemaphore.acquire();
        WinLog.t("download url: " + url + " get semaphore!!!");
    }

    private void releaseSemaphore(String url) {
        sDownloadSemaphore.release();
        WinLog.t("download url: " + url + " release semaphore!!!");
    }

    /**
     * Dispatch action to the corresponding runnable.
     * @param action: 1 or 3 to run the job, 2 or 4 to halt it.
     * @return false if the action could not be dispatched to the runnable.
     */
    private boolean SetRunnableAction(int action) {
        boolean ret = true;
        synchronized (mDownloadRunnables) {
            if(1 != mDownloadRunnables.size()) {
                // multiple dispatch or none exists.
                ret = false;
            } else {
                switch (action) {
                case DownloadJob.DOWNLOADJOB_ACTION_START:
                case DownloadJob.DOWNLOADJOB_ACTION_CONTINUE:
                    switch (mTaskMode) {
                    case TASK_MODE_NORMAL:

                        // While any TOP task is running, NORMAL and FORCE tasks do not start. They
                        // are recorded as paused so they can be restored when the TOP task halts.
                        if (!isListEmpty(TASK_IN_TOP)) {
                            ret = false;
                            insertUrl(TASK_IN_PAUSE, mResURL);
                            break;
                        }
                        try {
                            insertUrl(TASK_WAIT_QUEUE, mResURL);
                            mSlotWaiter = Thread.currentThread();
                            // Blocks until a permit is free. Afterwards it checks again, because a
                            // TOP task may have removed this URL from the wait list, or become
                            // active, while this task waited. In that case the permit is returned.
                            acquireSemaphore(mResURL);
                            if (isUrlActive(TASK_WAIT_QUEUE, mResURL)
                                    && isListEmpty(TASK_IN_TOP)) {
                                insertUrl(TASK_IN_QUEUE, mResURL);
                            } else {
                                WinLog.t("not in wait, release semaphore:" + mResURL);
                                releaseSemaphore(mResURL);
                                ret = false;
                                if (!isListEmpty(TASK_IN_TOP)) {
                                    insertUrl(TASK_IN_PAUSE, mResURL);
                                }
                            }
                        } catch (InterruptedException ex) {
                            ret = false;
                            WinLog.e(ex);
                        } finally {
                            mSlotWaiter = null;
                            // The URL is always removed from the wait list, whether it was
                            // admitted, refused or interrupted.
                            deleteUrl(TASK_WAIT_QUEUE, mResURL);
                        }

                        break;
                    case TASK_MODE_FORCE:
                        if (!isListEmpty(TASK_IN_TOP)) {
                            ret = false;
                            insertUrl(TASK_IN_PAUSE, mResURL);
                            break;
                        }

                        insertUrl(TASK_IN_FORCE, mResURL);
                        break;
                    case TASK_MODE_TOP:
                        // Walks the lists from TOP down to WAIT and asks every other URL to stop
                        // by sending STOP_OTHER. TASK_IN_QUEUE is kept, so those tasks can release
                        // their semaphore permits when they halt.
                        for (int i = TASK_IN_TOP; i >= TASK_WAIT_QUEUE; --i) {
                            List<String> urls = getUrls(i);
                            if (!UtilsCollections.isEmpty(urls)) {
                                if (i != TASK_IN_QUEUE) {
                                    deleteUrls(i);
                                }
                                for (String url : urls) {
                                    if (!mResURL.equals(url)) {
                                        insertUrl(TASK_IN_PAUSE, url);
                                        if (DEBUG) {
                                            WinLog.t("to pause: " + url);
                                        }
                                        PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_STOP_OTHER, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, url);
                                    }
                                }
                            }
                        }
                        insertUrl(TASK_IN_TOP, mResURL);
                        break;
                    default:
                        break;
                    }
                    break;
                case DownloadJob.DOWNLOADJOB_ACTION_PAUSE:
                case DownloadJob.DOWNLOADJOB_ACTION_STOP:
                    switch (mTaskMode) {

                    case TASK_MODE_NORMAL:
                        if (DEBUG) {
                            WinLog.t("stop: " + mResURL);
                        }
                        if (isUrlActive(TASK_WAIT_QUEUE, mResURL)) {
                            deleteUrl(TASK_WAIT_QUEUE, mResURL);
                        } else if (isUrlActive(TASK_IN_QUEUE, mResURL)) {
                            // Only a task that reached IN_QUEUE holds a permit, so only that
                            // branch releases one.
                            deleteUrl(TASK_IN_QUEUE, mResURL);
                            releaseSemaphore(mResURL);
                        }
                        break;
                    case TASK_MODE_FORCE:
                        if (isUrlActive(TASK_IN_FORCE, mResURL)) {
                            deleteUrl(TASK_IN_FORCE, mResURL);
                        }
                        break;
                    case TASK_MODE_TOP:
                        // When the TOP task halts, every URL recorded as paused is told to restart
                        // with START_OTHER, and the pause list is then cleared.
                        if (isUrlActive(TASK_IN_TOP, mResURL)) {
                            deleteUrl(TASK_IN_TOP, mResURL);
                            List<String> pausedUrls = getUrls(TASK_IN_PAUSE);
                            if (!UtilsCollections.isEmpty(pausedUrls)) {
                                for (String url : pausedUrls) {
                                    if (DEBUG) {
                                        WinLog.t("to restore: " + url);
                                    }
                                    PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_START_OTHER, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, url);
                                }
                            }
                            deleteUrls(TASK_IN_PAUSE);
                        }
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
                
                DownloadThreadRunnbleEntry myEntry = mDownloadRunnables.get(0);
                /**
                 * DownloadTask set the action attached with its parameter.
                 */
                DownloadJob myJob = myEntry.getDownloadJob();
                myJob.setAction(action);
                myJob.setStart(mCompleted);
                myJob.setDelay(getDelay());
                myJob.setLength(mTotal - mCompleted); // it's necessary to set the total download length.
                
                // analyze policy
                if ((null != mDownloadPolicy) && (TASK_MODE_NORMAL == mTaskMode)) {
                    myJob.setPolicy(true);
                    myJob.setDownloadType(mDownloadPolicy.mDownloadType);
                    myJob.setActiveTime(mDownloadPolicy.mActive);
                    myJob.setWindowTime(mDownloadPolicy.mStart, mDownloadPolicy.mEnd);
                    myJob.setNetworkType(mDownloadPolicy.mNetworkType);
                } else {
                    myJob.setPolicy(false);
                }
                    
                if (ret) {
                    if (DEBUG) {
                        WinLog.t("set job: " + mResURL + " action:" + action);
                    }
                    
                    myEntry.getRunnable().setDownloadJob(myJob);
                }
            }
        }
        return ret;
    }

    private int getDelay() {
        return 0;
    }

    /**
     * Accessed under its own lock. The lock also serialises SetRunnableAction, including its
     * blocking semaphore wait.
     */
    List<DownloadThreadRunnbleEntry> mDownloadRunnables = new LinkedList<DownloadThreadRunnbleEntry>();

    private MappedByteBuffer mWriteMappedByteBuffer = null;
    private static class DownloadThreadRunnbleEntry {
        private Thread mThread;
        private DownloadRunnable mDownloadRunnable;
        /**
         * This job is filled in by SetRunnableAction and copied field by field into the runnable's
         * own job.
         */
        DownloadJob mDownloadJob = new DownloadJob();

        public DownloadThreadRunnbleEntry(DownloadRunnable runnable, Thread thread) {
            mDownloadRunnable = runnable;
            mThread = thread;
        }

        public DownloadRunnable getRunnable() {
            return mDownloadRunnable;
        }

        public Thread getThread() {
            return mThread;
        }

        public DownloadJob getDownloadJob() {
            return mDownloadJob;
        }

    };

    private IDownloadRunnableCallback mCallback = new IDownloadRunnableCallback() {
        
        @Override
        public boolean NotifyResult(DownloadJobResult jresult) {
            boolean ret = false;
            switch (jresult.getRespCode()) {
            // successful and has more data to download
            case DownloadJobResult.DOWNLOADJOB_RESP_OK:
                // WAIT too: start() hands the job to the download thread before it sets RUN, and
                // the first data can come back in between.
                if (DOWNLOADTASK_STATE_RUN == mState || DOWNLOADTASK_STATE_WAIT == mState) {
                    // put the data to the channel mapped buffer
                    
                    if (mStorageFile != null) {
                        // save the data to disk
                        synchronized (mStorageFile) {
                            try {
                                // The buffer's position advances with every put, so sequential
                                // chunks land at consecutive file offsets starting from
                                // mCompleted.
                                mWriteMappedByteBuffer.put(jresult.getBuffer(), 0,
                                        jresult.getValidDataLen());// put valid data to map.
                            } catch (Exception e) {
                                WinLog.e(e);
                                SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_STOP);
                                failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_FILEIO, null); //failed to saving file
                                clearRunnables();
                                ret = false;
                                break;
                            }
                        }

                        mThisCompleted += jresult.getValidDataLen();
                        mCompleted += jresult.getValidDataLen();
                        mDBOpSize += jresult.getValidDataLen();
                        // report the run state, if the written data length is larger than 0.5M, or the download is finished successfully.
                        if (mTotal > mCompleted) {
                            if (mDBOpSize > DOWNLOADTASK_DB_OPERATION_SIZE) {
                                PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_RUN, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null);
                                mDBOpSize = 0;
                            }
                        } else {
                            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_RUN, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null);
                            mDBOpSize = 0;
                        }
                                            
                        // Finishing halts the job first, which releases any NORMAL-mode permit,
                        // then closes the file, and only then sets FINISHED.
                        if (mTotal <= mCompleted) {
                            // the download is successfully finished
                            SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_STOP);

                            synchronized (mStorageFile) {
                                try {
                                    mStorageFile.close();
                                    mStorageFile = null;
                                } catch (IOException e) {
                                    WinLog.e(e);
                                    mStorageFile = null;
                                }
                            }
                                    
                            clearRunnables();
                            mState = DOWNLOADTASK_STATE_FINISHED;
                            PostState(IDownloadTaskCallback.DOWNLOADTASK_ACTION_FINISH, IDownloadTaskCallback.DOWNLOADTASK_RESULT_OK, null); //successful on finish downloading
                            ret = false;
                        } else {
                            // the download isn't finished, waiting for other events
                            ret = true;
                            break;
                        }
                    } else {
                        // The file is already closed, so the job is halted instead of writing.
                        SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_STOP);
                    }
                }
                break;

            // Codes 1 and 2 are reported as network failures. Code 3 is reported as an other
            // failure. Other codes are ignored and return false.
            case DownloadJobResult.DOWNLOADJOB_RESP_FAIL_NETWORK:
            case DownloadJobResult.DOWNLOADJOB_RESP_FAIL_ABNORMAL:
                // download failed because of network
                SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_STOP);
                failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_NETWORK, null); //failed to download
                clearRunnables();
                ret = false;
                break;

            case DownloadJobResult.DOWNLOADJOB_RESP_POLICY_PAUSE:
                SetRunnableAction(DownloadJob.DOWNLOADJOB_ACTION_STOP);
                failed(IDownloadTaskCallback.DOWNLOADTASK_RESULT_FAIL_OTHERS, null); //failed to download
                clearRunnables();
                ret = false;
                break;

            default:
                break;
            }
            return ret;
        }
    };
}
