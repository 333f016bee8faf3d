/*
 * Callback that reports a resource load, either with the loaded object and a selected position or
 * as a failure.
 */
package net.zenvotro.component.naviengine;

import net.zenvotro.component.resmgr.object.ResourceObject;

public interface LoadCallback  {
	
	public void onLoadDone(ResourceObject ro, int selectPos);
	public void onLoadFailed();
}
