/*
 * Marker interface that gives search views the edit-text contract under a search-specific type.
 */
package net.zenvotro.wingui.winsearch;

import net.zenvotro.wingui.winedittext.IWinEditText;

public interface IWinSearch extends IWinEditText {
}
