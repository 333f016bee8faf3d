/*
 * Delivers a province, a city and a county together in one callback.
 */
package net.zenvotro.winbase.winif;

import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaCounty;
import net.zenvotro.winbase.areas.AreaProvince;

public interface OnCountySelectListener {

	public void onCountySelected(AreaProvince province, AreaCity city, AreaCounty county);
}
