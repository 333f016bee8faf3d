/*
 * Decays a fling frame by frame: each update turns the current velocity into an offset for the
 * elapsed time, reports it to the listener, and then shrinks both velocities by the factor, until
 * they fall to the threshold.
 */
package net.zenvotro.component.widget.guestureimageview;

public class FlingAnimation implements Animation {

	private float factor = 0.95f;
	private float threshold = 10;

	private float velocityX;
	private float velocityY;
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView view, long elapsedTimeMs) {
		// The offset uses the velocity before decay: 1000 px/s over 16 ms gives 1000 * 0.016 = 16
		// px.
		float seconds = (float) elapsedTimeMs / 1000;
		float moveX = velocityX * seconds;
		float moveY = velocityY * seconds;

		velocityX *= factor;
		velocityY *= factor;
		// The fling stops as soon as either axis is at or below the threshold: velocities 1000 and
		// 10.5 become 950 and 9.975, so update returns false.
		boolean animationActive = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		if ( listener != null ) {
			listener.onMove(moveX, moveY);
			if ( !animationActive ) {
				listener.onComplete();
			}
		}
		return animationActive;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
