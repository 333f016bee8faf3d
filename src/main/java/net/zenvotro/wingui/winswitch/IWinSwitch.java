/*
 * Marker interface giving switch views the compound-button contract under a switch type.
 */
package net.zenvotro.wingui.winswitch;

import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;

public interface IWinSwitch extends IWinCompoundButton {
}
