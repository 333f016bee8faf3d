/*
 * Callbacks marking the start and the finish of scrolling on a WheelView.
 */
package net.zenvotro.component.widget.wheel;

public interface OnWheelScrollListener {

	public void onScrollingStarted(WheelView wheel);
	public void onScrollingFinished(WheelView wheel);
}
