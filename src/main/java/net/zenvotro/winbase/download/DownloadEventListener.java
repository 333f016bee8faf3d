package net.zenvotro.winbase.download;

/**
 * Callback for download events; type and respcode are passed through as plain ints.
 */
public interface DownloadEventListener {
    public void onReceiveDownloadEvent(DownloadRequest downloadReq, int type, int respcode);
}
