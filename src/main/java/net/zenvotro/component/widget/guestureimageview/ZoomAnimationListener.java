/*
 * Callbacks for each zoom step with its focus point, and for completion.
 */
package net.zenvotro.component.widget.guestureimageview;

public interface ZoomAnimationListener {

	public void onZoom(float zoom, float focusX, float focusY);

	public void onComplete();
}
