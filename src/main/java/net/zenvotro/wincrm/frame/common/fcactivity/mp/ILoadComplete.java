/*
 * Declares a single no-argument callback, loadImageComplete, for signalling that image loading has
 * finished.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

public interface ILoadComplete {
	
	public void loadImageComplete();
}
