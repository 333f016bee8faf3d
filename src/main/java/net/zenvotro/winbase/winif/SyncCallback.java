/*
 * Reports an outcome as a success flag plus an error description.
 */
package net.zenvotro.winbase.winif;

public interface SyncCallback {
	
	public void onResult(boolean isSuccess, String errDesc);

}
