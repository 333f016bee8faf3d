/*
 * Delivers a selected province and city together in one callback.
 */
package net.zenvotro.winbase.winif;

import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;

/*
 *	城市选择回调接口，当城市被选择之后，回调
 */
public interface OnCitySelectListener {

	public void onCitySelected(AreaProvince province, AreaCity city);
}
