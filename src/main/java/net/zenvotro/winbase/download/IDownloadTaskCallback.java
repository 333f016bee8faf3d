package net.zenvotro.winbase.download;

/**
 * Listener for task events and progress. Events are delivered while the task's callback list is
 * locked.
 */
public interface IDownloadTaskCallback {

    // Actions related to the download queue.
    public final static int DOWNLOADTASK_ACTION_INITIALIZED = 1; // initialize the download
    public final static int DOWNLOADTASK_ACTION_START = 2; // start to download
    public final static int DOWNLOADTASK_ACTION_PAUSE = 3; // pause the download
    public final static int DOWNLOADTASK_ACTION_RUN = 4; // return the downloading progress state
    public final static int DOWNLOADTASK_ACTION_RESUME = 5; // resume the download
    public final static int DOWNLOADTASK_ACTION_STOP = 6; // stop the download
    public final static int DOWNLOADTASK_ACTION_FINISH = 7; // finish the download
    /**
     * Asks listeners to stop or restart the task for the given URL when a TOP-mode task preempts
     * it or halts.
     */
    public final static int DOWNLOADTASK_ACTION_STOP_OTHER = 8;
    public final static int DOWNLOADTASK_ACTION_START_OTHER = 9;

    // DownloadTask Results of start, pause, resume, stop.
    public final static int DOWNLOADTASK_RESULT_OK = 0; // successful to start/pause/resume/stop.
    public final static int DOWNLOADTASK_RESULT_FAIL_NETWORK = 1; // failed because of network error.
    public final static int DOWNLOADTASK_RESULT_FAIL_FILEIO = 2; // failed to start/pause/resume/stop., because of file error.
    public final static int DOWNLOADTASK_RESULT_FAIL_STATE = 3; // failed because the state is not valid
    public final static int DOWNLOADTASK_RESULT_FAIL_OTHERS = 4; // failed because of other errors.
    

    /**
     * Notify task callback of an event of the task.
     * @param action: the operation of the task.
     */
    public void notifyEvent(long id, int action, int result, String url);
    
    /**
     * Notify the current download progress.
     * @param id: the id of the task in DB.
     * @param total: the total downloadable amount of data.
     * @param completed: the completed amount of data.
     * @param averageSpeed: average download speed,
     * @param left: remain online time to be downloaded.
     * @param online: indicating whether this task is an online one.
     */
    public void notifyProgress(long id, long total, long completed, int averageSpeed, int left, boolean online);
}
