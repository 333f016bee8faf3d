package net.zenvotro.wingui.winedittext;

/**
 * Status values are the STATUS_ constants in WinEditText; msg may be null.
 */
public interface StatuChangeListener {

    /**
     * 状态改变时的监听
     *
     * @param status
     * @param msg
     */
    void onStatusChange(int status, String msg);
}
