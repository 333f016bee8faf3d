/*
 * Contract shared by WinTitle and each title layout it can host.
 */
package net.zenvotro.wingui.wintitle;

/**
 * Title interface
 */
public interface IWinTitle {

    public void setStyle(int tag);

}
