/*
 * Callback for an area lookup: it receives either a failure message, or the resulting
 * AreaDataEntity list plus the hasSubLevel flag.
 */
package net.zenvotro.winbase.upload;

import java.util.List;

import net.zenvotro.winbase.areadataDB.AreaDataEntity;

public interface IAreaPickerListener {

	void onGetFailed(String message);
	
	void onIAreaPicker(List<AreaDataEntity> results, boolean hasSubLevel);
}
