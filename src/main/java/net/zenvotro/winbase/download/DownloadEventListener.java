package net.zenvotro.winbase.download;

/**
 * Callback for download events; action and result are passed through as plain ints.
 */
public interface DownloadEventListener {
    public void onReceiveDownloadEvent(DownloadRequest request, int action, int result);
}
