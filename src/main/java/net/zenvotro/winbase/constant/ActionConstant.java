/*
 * Holds fixed action strings that broadcasts and intents are sent and filtered on, all under one
 * common prefix. A sender and a receiver match only when they use the same string value, so the
 * value, not the field name, is what ties them together.
 */
package net.zenvotro.winbase.constant;

import net.zenvotro.winbase.proguard.WinUnProguard;

/**
 * Only constants and no methods. Each field is a static final String set from a literal, so it is
 * a compile-time constant that the compiler copies into every class using it; a changed value
 * reaches a caller only after that caller is rebuilt.
 */
public class ActionConstant extends WinUnProguard {
    /**
     * The field name and the string suffix differ here (RESOURCE_UPDATE), so code that filters on
     * the raw string must use the value shown.
     */
    public static final String UPDATE_ACTION = "brilarex.net.zenvotro.action.RESOURCE_UPDATE";
    public static final String ACTION_FORCE_LOGOUT = "brilarex.net.zenvotro.action.ACTION_FORCE_LOGOUT";
    /**
     * The value ends in ACTION_RES_DOWNLOADED, not RESOURCE_DOWNLOAD as the field name suggests.
     */
    public static final String ACTION_RESOURCE_DOWNLOAD = "brilarex.net.zenvotro.action.ACTION_RES_DOWNLOADED";
    public static final String ACTION_FOR_ACTION = "brilarex.net.zenvotro.action.ACTION_ACTION";
    public static final String ACTION_RES_START_UPDATE = "brilarex.net.zenvotro.action.ACTION_RES_START_UPDATE";
    public static final String ACTION_UNZIP_PKG = "brilarex.net.zenvotro.action.ACTION_UNZIP_PKG";
    public static final String ACTION_START_DEBUG_ACTIVITY = "brilarex.net.zenvotro.action.START_DEBUG_ACTIVITY";
    public static final String ACTION_START_DOWNLOAD_ACTIVITY = "brilarex.net.zenvotro.action.START_DOWNLOAD_ACTIVITY";

    // 下载广播
    public static final String ACTION_DOWNLOAD_SERVICE = "brilarex.net.zenvotro.action.ACTION_DOWNLOAD_SERVICE";
    public static final String ACTION_NEW_DOWNLOAD = "brilarex.net.zenvotro.action.ACTION_NEW_DOWNLOAD";
    public static final String ACTION_DEL_DOWNLOAD = "brilarex.net.zenvotro.action.ACTION_DEL_DOWNLOAD";
    /**
     * The string that is sent ends in ACTION_DOWNLOAD_DONE, whatever the field name says.
     */
    public static final String ACTION_DOWNLOAD_FINISHED = "brilarex.net.zenvotro.action.ACTION_DOWNLOAD_DONE";
    // 刷新广播
    public static final String ACTION_NOTIFY_652 = "brilarex.net.zenvotro.action.ACTION_NOTIFY_REFRESH";
    /**
     * This shares the 652 suffix with ACTION_NOTIFY_652 above, but the two values are different
     * strings, so a receiver registered for one never gets the other.
     */
    public static final String ACTION_REQ_652 = "brilarex.net.zenvotro.action.ACTION_SPECIAL_TICKET_REFRESH";
    // 显示应用主主页Activity
    public static final String ACTION_SHOW_HOME = "brilarex.net.zenvotro.action.ACTION_SHOW_HOME";
    // 显示应用的左右Tab Activity
    public static final String ACTION_SHOW_LEFTTAB = "brilarex.net.zenvotro.action.ACTION_SHOW_LEFTTAB";
    // 显示应用的WebView Activity
    public static final String ACTION_SHOW_PAGE = "brilarex.net.zenvotro.action.ACTION_SHOW_PAGE";
    // 发送事件广播
    public static final String ACTION_SEND_EVENT = "brilarex.net.zenvotro.action.ACTION_SEND_EVENT";
    public static final String ACTION_NEWS_FILTER = "brilarex.net.zenvotro.action.ACTION_NEWS_FILTER";
    public static final String ACTION_BA_UPDATE_COMPLETE = "brilarex.net.zenvotro.action.BA_UPDATE_COMPLETE";
    public static final String ACTION_BA_ANIMATION = "brilarex.net.zenvotro.action.BA_ANIMATION";
    public static final String ACTION_BA_UPDATE_SCORE = "brilarex.net.zenvotro.action.BA_UPDATE_SCORE";
    public static final String ACTION_TIME_DOWNLOAD = "brilarex.net.zenvotro.action.TIME_DOWNLOAD";
    // webview刷新广播
    public static final String ACTION_WEBVIEW_REFRESH = "brilarex.net.zenvotro.action.ACTION_WEBVIEW_REFRESH";
    // 初始化完成
    public static final String ACTION_INIT_DONE = "brilarex.net.zenvotro.action.ACTION_INIT_DONE";
    // 同步数据
    public static final String ACTION_SYNC = "brilarex.net.zenvotro.action.ACTION_SYNC";
    // 移除会员
    public static final String ACTION_MEMBER_REMOVE = "brilarex.net.zenvotro.action.ACTION_MEMBER_REMOVE";
    public static final String ACTION_MEMBER_PREORDER = "brilarex.net.zenvotro.action.ACTION_MEMBER_PREORDER";
    public static final String ACTION_PREORDER_FINISH = "brilarex.net.zenvotro.action.ACTION_PREORDER_FINISH";
    // 事件传递广播
    public static final String ACTION_DELIVER_EVENT = "brilarex.net.zenvotro.action.ACTION_DELIVER_EVENT";
}
