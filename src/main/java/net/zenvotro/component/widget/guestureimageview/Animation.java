/*
 * Per-frame animation step on a GestureImageView, given elapsed milliseconds, returning a boolean.
 */
package net.zenvotro.component.widget.guestureimageview;

public interface Animation {

	public boolean update(GestureImageView view, long elapsedTimeMs);
}
