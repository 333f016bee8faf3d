package net.zenvotro.winbase.libadapter.winsharesdk;

/**
 * 分享的的回调类型
 */
public enum ShareResultListenerType {
    /**
     * Result passed to WinShareResultListener.onResults with the platform name.
     */
    SHARE_SUCCESS,//成功

    FINISH_SHARE_ACTIVITY_BY_CANCEL,//取消

    WECHAT_UNINSTALL,//没有安装微信

    SHARE_FAILED,//失败
}
