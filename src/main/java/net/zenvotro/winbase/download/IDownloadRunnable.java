/*
 * Base class for download runnables: it holds the job a download thread works from, a result
 * object sized by the buffer, and the callback used for reporting back. setDownloadJob copies a
 * job's settings in field by field. isPolicy checks those settings to decide whether the download
 * must wait for now, and it schedules alarms through DownloadAlarmManager for the time the
 * download becomes allowed. Time windows are whole hours of the day, and a window whose end is not
 * after its start runs across midnight.
 */
package net.zenvotro.winbase.download;

import java.util.Calendar;
import java.util.Date;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsNetwork;

public abstract class IDownloadRunnable implements Runnable {

    protected IDownloadRunnableCallback mCallback;
    protected DownloadJob mDownloadJob;
    protected DownloadJobResult mDownloadJobResult;
    protected String mResURL;

    /**
     * The result buffer is sized once here from bufferSize, while the job stays empty until
     * setDownloadJob fills it.
     */
    IDownloadRunnable(IDownloadRunnableCallback callback, String resURL, int bufferSize) {
        mDownloadJob = new DownloadJob();
        mDownloadJobResult = new DownloadJobResult(bufferSize);
        mCallback = callback;
        mResURL = resURL;
    }
    
    /**
     * Returns true when the download must be held back now. Only download type 1 is checked, and
     * the first blocking rule wins: an active time still in the future, then an hour window that
     * excludes now, then the network type. The breaks inside the ifs leave the outer switch, so
     * the later rules are skipped.
     */
    public boolean isPolicy() {
        boolean ret = false;
        if (mDownloadJob.hasPolicy()) {
            switch (mDownloadJob.getDownloadType()) {
            case 1:
                long activeTime = mDownloadJob.getActiveTime();
                if (0L != activeTime) {
                    if (System.currentTimeMillis() < activeTime) {
                        DownloadAlarmManager.startDownloadAlarm(WinBase.getApplication(),
                                DownloadConstants.getTimeDownloadAction(),
                                activeTime, mResURL, true, false);
                        ret = true;
                        break;
                    }
                }
                // A -1 in either slot means no window is set.
                int[] window = mDownloadJob.getWindowTime();
                if (-1 != window[0] && -1 != window[1]) {
                    if (!isCurrentInTimeWindow(window[0], window[1])) {
                        long[] _window = getLongMsFromHours(window[0], window[1]);
                        // Two alarms are set, the one flagged true at the window's opening and the
                        // one flagged false at its close.
                        DownloadAlarmManager.startDownloadAlarm(WinBase.getApplication(),
                                DownloadConstants.getTimeDownloadAction(),
                                _window[0], mResURL, true, true);
                        DownloadAlarmManager.startDownloadAlarm(WinBase.getApplication(),
                                DownloadConstants.getTimeDownloadAction(),
                                _window[1], mResURL, false, true);
                        ret = true;
                        break;
                    }
                }

                int type = mDownloadJob.getNetworkType();
                switch (type) {
                // A WIFI job is blocked while a mobile connection is up, and a 3G_WIFI job while a
                // 2G connection is up. Any other network type leaves the result false.
                case DownloadJob.DOWNLOAD_NETTYPE_WIFI:
                    if (true == UtilsNetwork.isMobileConnected(WinBase.getApplication())) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                case DownloadJob.DOWNLOAD_NETTYPE_3G_WIFI:
                    if (true == UtilsNetwork.is2GConnected(WinBase.getApplication())) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }
        }
        
        return ret;
    }
    
    // calling this method must be validate the time param
    private boolean isCurrentInTimeWindow(int start,int end) {
        
        boolean ret = false;
        // A start outside 0–23 or an end outside 0–24 counts as inside the window, so a bad window
        // never holds a download back.
        if (start < 0 || start > 23 ||
                end < 0 || end > 24) {
            // invalid parameter.
            return true;
        }
        
        Calendar cld = Calendar.getInstance();
        cld.setTime(new Date());
        int hour = cld.get(Calendar.HOUR_OF_DAY);
        // Both bounds are inclusive whole hours, so for 9 to 17 the time 17:45 is still inside.
        // When start is after end the window wraps midnight: for 22 to 6, hours 23 and 3 are
        // inside and hour 12 is not.
        if (start <= end) {
            // within one day, start -> end
           if (start <= hour && hour <= end) {
               ret = true;
           }
        } else {
            // may be start day's window, also may be end day's window
            if (start <= hour) {
                // start day's
                ret = true;
            } else if (hour <= end) {
                ret = true;
            }
        }
        
        return ret;
    }
    
    // calling this method must be validate the time param.
    private long[] getLongMsFromHours(int start, int end) {
        
        Calendar cld = Calendar.getInstance();
        cld.setTime(new Date());
        int hour = cld.get(Calendar.HOUR_OF_DAY);
        // Only the hour is changed, so both times keep the current minutes and seconds.
        cld.set(Calendar.HOUR_OF_DAY, start);
        // may catch up a day
        long[] ret = new long[2];
        int catUpTime = 0;
        ret[0] = cld.getTimeInMillis();
        cld.set(Calendar.HOUR_OF_DAY, end);
        // For a window that wraps midnight, only the end moves to the next day. For a window
        // already over today, both move. At 20:15 with 9 to 17, hour 20 > 17, so the result is
        // tomorrow 9:15 and tomorrow 17:15. With 22 to 6 at 12:30, the result is today 22:30 and
        // tomorrow 6:30.
        if (end <= start) {
            catUpTime = 3600000 * 24;
        } else if (hour > end) {
            // today's window is over, wait for tomorrow's
            catUpTime = 3600000 * 24;
            ret[0] += catUpTime;
        }
            
        ret[1] = cld.getTimeInMillis() + catUpTime;
        
        return ret;
    }

    /**
     * Set the download job parameters.
     * @param downloadJob: It must be the DownloadManager DownloadTask's member and is set when calling this method.
     * @return void
     * @throws none.
     */
    public void setDownloadJob(DownloadJob downloadJob) {
        // Each field is copied into this runnable's own job rather than keeping the caller's
        // object, so later changes to the task's job reach this thread only through the next call.
        mDownloadJob.setPolicy(downloadJob.hasPolicy());
        mDownloadJob.setDownloadType(downloadJob.getDownloadType());
        mDownloadJob.setAction(downloadJob.getAction());
        mDownloadJob.setDelay(downloadJob.getDelay());
        mDownloadJob.setLength(downloadJob.getLength());
        mDownloadJob.setStart(downloadJob.getStart());
        mDownloadJob.setNetworkType(downloadJob.getNetworkType());
        mDownloadJob.setActiveTime(downloadJob.getActiveTime());
        mDownloadJob.setWindowTime(downloadJob.getWindowTime()[0], downloadJob.getWindowTime()[1]);
    }
}
