/*
 * Draws a dial on a SurfaceView: a panel bitmap stretched to the screen width, a round badge
 * centred on the panel's bottom edge with two labels and the thin_index and healty_index strings,
 * and a needle bitmap rotated about that bottom centre. runIndex animates the needle from its
 * current angle up to route on a Timer thread and redraws the whole frame each tick.
 * surfaceDestroyed and onDestory cancel the timer, and surfaceCreated redraws the frame and
 * resumes an unfinished sweep.
 */
package net.zenvotro.wincrm.frame.common.fv5100;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.wincrm.R;

public class IndexPanel extends SurfaceView implements SurfaceHolder.Callback {
	private Context mContext;
	private SurfaceHolder mHolder;
	private Canvas mCanvas;
	private Bitmap bitmap;
	private Bitmap round;
	private Bitmap line;
	private Paint mPaint;
	private float panel_width;
	private float panel_height;
	private float screen_width;
	private float round_width;
	private float round_height;
	private float line_width;
	private float line_height;

	private int route;
	private String thin_index;
	private String healty_index;

	PaintFlagsDrawFilter pfd;
	private Timer timer;
	/**
	 * Angle in degrees last reached by the animation; it is never reset, so a later runIndex
	 * continues from here.
	 */
	private int temp = 0;
	private float reality_panel_width;
	private float reality_panel_height;
	private float mScale;
	private float reality_round_width;
	private float reality_round_height;
	private float reality_line_width;
	private float reality_line_height;

	public IndexPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPannel(context);

	}

	/**
	 * @return route
	 */
	public int getRoute() {
		return route;
	}

	/**
	 * @param route
	 */
	public void setRoute(int route) {
		this.route = route;
	}

	/**
	 * @return thin_index
	 */
	public String getThin_index() {
		return thin_index;
	}

	/**
	 * @param thin_index
	 */
	public void setThin_index(String thin_index) {
		this.thin_index = thin_index;
	}

	/**
	 * @return healty_index
	 */
	public String getHealty_index() {
		return healty_index;
	}

	/**
	 * @param healty_index
	 */
	public void setHealty_index(String healty_index) {
		this.healty_index = healty_index;
	}

	private void initPannel(Context context) {
		mContext = context;
		// The context must be an Activity, or this cast throws.
		WindowManager wm = ((Activity) mContext).getWindowManager();
		screen_width = wm.getDefaultDisplay().getWidth();
		mHolder = getHolder();
		mHolder.addCallback(this);
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.wincrm_ic_fashion_healthy_pan);
		line = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.wincrm_ic_fashion_healthy_line);
		round = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.wincrm_ic_fashion_healthy_round);
		getParamFromIcon();
		if (route != 0) {
			runIndex();
		}
	}

	public void runIndex() {
		if (bitmap == null && round == null) {
			this.setBackgroundColor(Color.WHITE);
		} else {
			if (route != 0) {
				if (timer != null) {
					timer.cancel();
				}
				// The task cancels through the local t, so it stops the timer it was scheduled on
				// even after the timer field is replaced.
				final Timer t = new Timer();
				timer = t;

				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// After a 1000 ms delay, each 10 ms tick adds 2 degrees; for route 90 the
						// needle reaches 90 on the 45th tick, about 450 ms, and the next tick
						// draws 90 again and cancels.
						if (temp < route) {
							draw(temp = (temp + 2));
						} else {
							draw(route);
							t.cancel();
						}
					}
				}, 1000, 10);
			}
		}
	}

	private void getParamFromIcon() {
		if (bitmap != null && round != null) {
			panel_width = bitmap.getWidth();
			panel_height = bitmap.getHeight();
			round_width = round.getWidth();
			round_height = round.getHeight();
			line_width = line.getWidth();
			line_height = line.getHeight();
			// Everything is scaled by screen width over panel width: a 540-wide, 300-high panel on
			// a 1080-wide screen gives scale 2 and a 600-high panel. These values are set only
			// when both bitmap and round decoded, and line is then read as well.
			mScale = screen_width / panel_width;
			reality_panel_width = panel_width * mScale;
			reality_panel_height = panel_height * mScale;
			reality_round_width = round_width * mScale;
			reality_round_height = round_height * mScale;
			reality_line_width = line_width * mScale;
			reality_line_height = line_height * mScale;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Capped at route so a temp past the target is never shown; the sweep resumes only if a
		// timer was started and had not finished.
		draw(Math.min(temp, route));
		if (timer != null && temp < route) {
			runIndex();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void draw(int rotate) {
		if (bitmap != null || round != null) {
			mCanvas = mHolder.lockCanvas();
			// lockCanvas returns null while no surface exists, so the frame is skipped.
			if (mCanvas == null) {
				return;
			}
			PaintFlagsDrawFilter mSetfil = new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG);
			mCanvas.setDrawFilter(mSetfil);
			// Each frame repaints everything on a white background and draws the needle last, so
			// it lies on top.
			mCanvas.drawColor(Color.WHITE);
			drawIndexPanel();
			drawGreenRound();
			drawTextOnGreenRound();
			drawIndex(rotate);
			mHolder.unlockCanvasAndPost(mCanvas);
		}
	}

	private void drawIndexPanel() {
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect des = new Rect(0, 0, switToInt(screen_width),
				switToInt(reality_panel_height));
		mCanvas.drawBitmap(bitmap, src, des, mPaint);
	}

	private void drawTextOnGreenRound() {
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(screen_width / 20);
		mPaint.setColor(Color.BLACK);
		// Labels sit from 70% of the panel height with text size screen_width/20, and values use
		// size screen_width/10. For width 1080 and panel height 600, the thin label is at y 420,
		// its value at 528, the healthy label at 636 and its value at 744. Each value's x moves
		// left by screen_width/35 per character.
		int temX = switToInt(screen_width / 2 - reality_round_width / 5);
		int relY = switToInt(reality_panel_height * 7 / 10);
		// draw thin_index
		mCanvas.drawText(mContext.getString(R.string.thin_index), temX, relY,
				mPaint);
		// draw healthy_index
		mCanvas.drawText(mContext.getString(R.string.healthy_index), temX, relY
				+ screen_width / 10 + screen_width / 10, mPaint);

		mPaint.setTextSize(screen_width / 10);
		if (!TextUtils.isEmpty(thin_index)) {
			mCanvas.drawText(thin_index, screen_width / 2 - screen_width / 35
					* thin_index.length(), relY + screen_width / 10, mPaint);
		}
		if (!TextUtils.isEmpty(healty_index)) {
			mCanvas.drawText(healty_index, screen_width / 2 - screen_width / 35
					* healty_index.length(), relY + screen_width / 5
					+ screen_width / 10, mPaint);
		}
	}

	private void drawGreenRound() {
		mCanvas.save();
		// Offsets the badge so that it is horizontally centred and its centre sits on the panel's
		// bottom edge.
		mCanvas.translate(switToInt(screen_width / 2 - reality_round_width / 2),
				switToInt(panel_height * mScale - reality_round_height / 2));
		Rect src = new Rect(0, 0, switToInt(round_width),
				switToInt(round_height));
		Rect des = new Rect(0, 0, switToInt(reality_round_width),
				switToInt(reality_round_height));
		mCanvas.drawBitmap(round, src, des, mPaint);
		mCanvas.restore();
	}

	private void drawIndex(int rotate) {
		mCanvas.save();
		// The canvas turns clockwise by rotate degrees about the panel's bottom centre, and the
		// needle is then placed one eighth of the panel width in from the left, 5 pixels above
		// that edge.
		mCanvas.rotate(rotate, screen_width / 2, reality_panel_height);
		mCanvas.translate(reality_panel_width / 8,
				(reality_panel_height - 5));
		
		Rect src = new Rect(0, 0, switToInt(line_width),
				switToInt(line_height));
		Rect des = new Rect(0, 0, switToInt(reality_line_width),
				switToInt(reality_line_height));
		mCanvas.drawBitmap(line, src, des, mPaint);

		mCanvas.restore();
	}

	/**
	 * Truncates toward zero, so 539.9 becomes 539.
	 */
	private int switToInt(float f) {
		return (int) f;
	}

	public void onDestory() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
