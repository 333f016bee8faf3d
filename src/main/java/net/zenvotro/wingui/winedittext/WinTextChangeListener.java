/*
 * Callback that receives the field's new text on each change.
 */
package net.zenvotro.wingui.winedittext;

public interface WinTextChangeListener {

    /**
     * 当值改变的时候回调
     *
     * @param text
     */
    void onTextChange(String text);
}
