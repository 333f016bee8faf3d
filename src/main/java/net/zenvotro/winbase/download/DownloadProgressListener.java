/*
 * Callback for a request's bytes done, total size, speed and remaining time.
 */
package net.zenvotro.winbase.download;

public interface DownloadProgressListener {

  void updateProgress(DownloadRequest request, long byteCompleted, long sizeTotal, long speed, long remainTime);
}
