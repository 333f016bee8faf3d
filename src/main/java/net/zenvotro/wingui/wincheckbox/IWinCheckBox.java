/*
 * Marker interface for check box widgets; it adds nothing to the compound-button contract.
 */
package net.zenvotro.wingui.wincheckbox;

import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;

public interface IWinCheckBox extends IWinCompoundButton {

}
