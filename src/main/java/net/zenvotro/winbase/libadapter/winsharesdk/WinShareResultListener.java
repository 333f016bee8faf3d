/*
 * Callback that receives the platform name and one ShareResultListenerType outcome of a share.
 */
package net.zenvotro.winbase.libadapter.winsharesdk;

public interface WinShareResultListener {
    public abstract void onResults(String platform, ShareResultListenerType resultListenerType);
}
