package net.zenvotro.wingui.winradiobutton;

import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;

/**
 * radiobutton interface
 *
 */

public interface IWinRadioButton extends IWinCompoundButton {
}
