/*
 * Receives each per-frame offset of a fling and a completion call when the fling stops.
 */
package net.zenvotro.component.widget.guestureimageview;

public interface FlingAnimationListener {

	public void onMove(float moveX, float moveY);

	public void onComplete();
}
