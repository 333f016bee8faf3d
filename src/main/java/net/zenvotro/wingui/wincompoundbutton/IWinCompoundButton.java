/*
 * Contract for a two-state button: set and read its checked state, and register one change
 * callback.
 */
package net.zenvotro.wingui.wincompoundbutton;

public interface IWinCompoundButton {

    void setWinChecked(boolean status);
    boolean isWinChecked();
    void setWinOnCheckedChangeListener(WinCompoundBotton.OnWinCheckedChangeListener onWinSscListener);
}
