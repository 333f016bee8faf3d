/*
 * Shared contract for the edit-text wrapper and its inner field: listeners for status and text
 * changes, a focus query, and text and hint setters that take either strings or string resource
 * ids.
 */
package net.zenvotro.wingui.winedittext;

import android.support.annotation.StringRes;

public interface IWinEditText {

    /**
     * 设置监听状态的变化，在这里未控制，使用WinEditText设置
     *
     * @param onStatusChagerListener
     */
    void setOnStatusChagerListener(StatuChangeListener onStatusChagerListener);

    void setOnTextChangeListener(WinTextChangeListener onTextChangeListener);

    boolean isOnFocus();

    CharSequence getText();

    void setText(CharSequence text);

    void setText(@StringRes int text);

    void setHint(CharSequence text);
    void setHint(@StringRes int text);
}
