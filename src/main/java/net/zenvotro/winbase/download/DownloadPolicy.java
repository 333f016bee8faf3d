/*
 * Public-field policy record whose defaults, window -1 to -1 and network type 0, match those of a
 * new DownloadJob.
 */
package net.zenvotro.winbase.download;

public class DownloadPolicy {
    public int mDownloadType;

    // download time
    public long mActive;

    // download window time
    public int mStart;
    public int mEnd;

    // network type
    public int mNetworkType;

    public DownloadPolicy() {
        mDownloadType = 0;
        mActive = 0;
        mStart = -1;
        mEnd = -1;
        mNetworkType = 0;
    }
}
