/*
 * Animates a TextView counting from zero up to a target number. playNumber resets the running
 * value and gives a one-off task to a two-thread pool. That task computes a per-frame step and
 * posts it to mHandler. The handler then shows the running value, adds the step and reposts itself
 * with no delay until the target is reached, and finally shows the exact target. The pool is shut
 * down on detach and rebuilt by the next playNumber call.
 */
package brilarex.net.zenvotro.wincrm.frame.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunningTextView extends TextView {

	/**
	 * 完成一次数字变动帧数
	 */
	private int mFrames = 25;

	/**
	 * 格式化内容
	 */
	private NumberFormat mFormater;

	private ExecutorService mThreadPool;
	private Handler mHandler;

	/**
	 * 要变到的数字
	 */
	private double mContent;

	/**
	 * 当前数字所在变动到的量
	 */
	private double mNowNumber = 0;

	public RunningTextView(Context context) {
		super(context);
		init();
	}

	public RunningTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RunningTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 获取帧数
	 * @return 帧数
	 */
	public int getFrames() {
		return mFrames;
	}

	/**
	 * 设置运行到数字的帧数， 即从0 到 要变动到的值的循环次数 <br/>
	 * 帧数越大，运动时间越长
	 * @param frames 帧数， 默认为25
	 */
	public void setFrames(int frames) {
		this.mFrames = frames;
	}

	public void setFormat(NumberFormat mFormater) {
		this.mFormater = mFormater;
	}

	private void init() {
		mThreadPool = Executors.newFixedThreadPool(2);
		mFormater = new DecimalFormat("00.00");
		// Built with no Looper argument, so its messages run on the thread that created the view.
		// Example: a target of 100 with 25 frames gives a step of 4, so the text reads 0, 4, … 96
		// and then 100.
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setText(mFormater.format(mNowNumber).toString());
				mNowNumber += Double.parseDouble(msg.obj.toString());
				if (mNowNumber < mContent) {
					Message msg2 = mHandler.obtainMessage();
					msg2.obj = msg.obj;
					mHandler.sendMessage(msg2);
				} else {
					setText(mFormater.format(mContent).toString());
				}
			}
		};
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mThreadPool.shutdown();
	}

	/**
	 * 设置要变动到的数字
	 * @param number 数字
	 */
	public void playNumber(double number) {
		// Zero skips the animation entirely and leaves mContent and mNowNumber unchanged.
		if (number == 0) {
			setText("0.00");
		} else {
			this.mContent = number;
			mNowNumber = 0;
			if (mThreadPool.isShutdown()) {
				mThreadPool = Executors.newFixedThreadPool(2);
			}
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					double temp = mContent / mFrames;
					// Raising the step to at least 0.01 keeps a tiny target from needing a huge
					// number of messages.
					if (temp < 0.01) {
						temp = 0.01;
					}
					msg.obj = temp;
					mHandler.sendMessage(msg);
				}
			});
		}
	}
}
