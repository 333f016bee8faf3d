/*
 * Declares a listener told of a URL's action and status.
 */
package net.zenvotro.winbase.download;

public interface IThumbnailDownloadTaskCallback {
    public void notify(String url, int action, int status);
}
