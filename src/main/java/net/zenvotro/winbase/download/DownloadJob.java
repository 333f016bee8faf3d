/*
 * Mutable settings for one download job: an action code (start, pause, continue or stop), a byte
 * range given by start and length, a delay, and policy values for network type, active time and a
 * time window. A new job defaults to the pause action, network type DOWNLOAD_NETTYPE_ALL, active
 * time 0 and window {-1, -1}, and its download type defaults to 0.
 */
package net.zenvotro.winbase.download;

public class DownloadJob {    

    public static final int DOWNLOAD_NETTYPE_ALL = 0;
    public static final int DOWNLOAD_NETTYPE_WIFI = 1;
    public static final int DOWNLOAD_NETTYPE_3G_WIFI = 2;

    public static final int DOWNLOADJOB_ACTION_START = 1;
    public static final int DOWNLOADJOB_ACTION_PAUSE = 2;
    public static final int DOWNLOADJOB_ACTION_CONTINUE = 3;
    public static final int DOWNLOADJOB_ACTION_STOP = 4;

    private int mAction = DOWNLOADJOB_ACTION_PAUSE;

    private boolean mHasPolicy = false;

    private int mDownloadType;

    private int mNetworkType = DOWNLOAD_NETTYPE_ALL;
    private long mActiveTime = 0;
    private int[] mWindowTime = new int[]{-1, -1};
    
    //////////////////////////////////////////////////////////
    // Normal Jobs  
    private long mStart;
    private long mLength;
    private int mDelay;

    public DownloadJob() {
    }
    
    /**
     * start and length arrive as ints and are widened into the long fields, so this constructor
     * cannot express ranges beyond Integer.MAX_VALUE. The policy fields keep their defaults.
     */
    public DownloadJob(int action, int start, int length, int delay) {
        mAction = action;
        mStart = start;
        mLength = length;
        mDelay = delay;
    }

    
    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

    public long getStart() {
        return mStart;
    }

    public void setStart(long start) {
        this.mStart = start;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        this.mLength = length;
    }

    public int getDelay() {
        return mDelay;
    }

    public void setDelay(int delay) {
        this.mDelay = delay;
    }

    public void setPolicy(boolean has) {
        mHasPolicy = has;
    }

    public boolean hasPolicy() {
        return mHasPolicy;
    }
    
    public int getDownloadType() {
        return mDownloadType;
    }

    public void setDownloadType(int type) {
        mDownloadType = type;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int nettype) {
        mNetworkType = nettype;
    }

    public long getActiveTime() {
        return mActiveTime;
    }

    public void setActiveTime(long activeTime) {
        mActiveTime = activeTime;
    }

    /**
     * Returns the job's own array, not a copy, so writes to it change the job. Index 0 holds the
     * start and index 1 the end.
     */
    public int[] getWindowTime() {
        return mWindowTime;
    }    
    
    public void setWindowTime(int start, int end) {
        mWindowTime[0] = start;
        mWindowTime[1] = end;
    } 
}
