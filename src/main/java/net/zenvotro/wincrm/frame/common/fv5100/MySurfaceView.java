/*
 * Shows a list of page bitmaps on a SurfaceView as three slanted panes, plus a row of dot
 * indicators: a top-left triangle with the previous page, a parallelogram with the current page
 * and a bottom-right triangle with the next page. Touch drags shift the pane outlines. The
 * outlines are stored as mutable points, so each draw adds its offset to the last one. On release
 * the view either turns the page or runs a timer animation back to rest, after which initData
 * restores the outlines. The index first selects the three bitmaps, the highlighted dot and the
 * position reported to the PicSelect listener, and touch handling, list updates and the timer task
 * synchronize on the view while they change this state.
 */
package net.zenvotro.wincrm.frame.common.fv5100;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.wincrm.R;

/**
 * 自定义界面切换界面
 *
 */

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	//三角形的个点和轮廓
	private Point clickPoint;
	/**
	 * Tap regions found by judgeClickWhere: 1 is the top-left corner, 3 the bottom-right corner, 2
	 * everything else.
	 */
	private static final int CLICKAREA1 = 1;
	private static final int CLICKAREA2 = 2;
	private static final int CLICKAREA3 = 3;

	/**
	 * Corners of the center parallelogram in path order; its slanted edges share the 4:1 slope of
	 * the two triangles.
	 */
	private Point centerP1;
	private Point centerP2;
	private Point centerP3;
	private Point centerP4;

	/**
	 * Listener told the index of the centered page when it is tapped.
	 */
	private PicSelect select;

	//切换页
	private List<Bitmap> list;
	PaintFlagsDrawFilter pfd;
	private SurfaceHolder mHolder;
	private Canvas mCanvas;
	private Paint paint;
	private Bitmap mLeft, mCenter, mRight, tip, tips_grey;
	/**
	 * first is the list index in the left pane, so the center shows first + 1; it runs from -1 (no
	 * previous page) to size - 2 (no next page). dis is the top width of the left triangle, and
	 * wHscale is the height-to-width slope of every slanted edge.
	 */
	private int mWidth, mHeight, dis = 100,  wHscale = 4, first=0;

	/**
	 * Set once bitmaps are picked and drawn; touches are ignored until then.
	 */
	private boolean isLoadFinish = false;

	/**
	 * preX is the last raw X, used to turn each move event into a delta. distance is the pending
	 * offset the settle animation must undo, and its sign gives the direction.
	 */
	private float preX;
	private float distance;
	float move = 0;
	float temp = 0;

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMySurfaceView(context);
	}

	public MySurfaceView(Context context, List<Bitmap> list) {
		super(context);
		initMySurfaceView(context);
		this.list = list;
	}

	/**
	 * 更新页
	 * @param list 页
	 */
	public synchronized void updateMySurfaceView(List<Bitmap> list) {
		this.list = list;
		// Clamps so the center index first + 1 stays inside a shorter list; e.g. first 4 with a
		// new list of 5 becomes 3, showing pages 3 and 4 with no right page.
		if (list.size() >= 3) {
			first = Math.min(first, list.size() - 2);
		}
		initData();
		initBitmap(list);
		draw(0, first + 1);
		isLoadFinish = true;
	}

	/**
	 * 初始化
	 * @param context 上下文
	 */
	@SuppressLint("NewApi")
	private void initMySurfaceView(Context context) {

		// The context must be an Activity or the cast throws; the full display size, not the view
		// size, sets all pane geometry.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		mWidth = size.x;
		mHeight = size.y;

		tip = getBitmap(R.drawable.wincrm_ic_cont_fc_4280_child_tips);
		tips_grey = getBitmap(R.drawable.wincrm_ic_cont_fc_4280_child_tips_grey);

		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		paint.setStrokeWidth(300);
		initData();
	}

	/**
	 * 初始化各个轮廓位置和页码
	 */
	private void initData() {

		clickPoint = new Point();

		mHolder = getHolder();
		mHolder.addCallback(this);
		// On a 1080 by 1920 screen dis is 270, so the left triangle is (0,0),(270,0),(0,1080), the
		// center runs (270,0),(1290,0),(810,1920),(-210,1920), and the right triangle is
		// (1080,840),(1080,1920),(810,1920).
		dis = mWidth/4;

		//left
		leftP1 = new Point(0, 0);
		leftP2 = new Point(dis, 0);
		leftP3 = new Point(0, wHscale * dis);
		//center
		centerP1 = new Point(dis, 0);
		centerP2 = new Point((mHeight - wHscale * dis) / wHscale + mWidth, 0);
		centerP3 = new Point(mWidth - dis, mHeight);
		centerP4 = new Point(-(mHeight - wHscale * dis) / wHscale, mHeight);
		//right
		rightP1 = new Point(mWidth, mHeight - dis * wHscale);
		rightP2 = new Point(mWidth, mHeight);
		rightP3 = new Point(mWidth - dis, mHeight);

		distance = 0;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// With no pages there is nothing to pick, so only a later updateMySurfaceView draws.
		if (list == null || list.size() == 0) {
			return;
		}
		initBitmap(list);
		draw(move, first+1);
		isLoadFinish = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * 从list中得到Bitmap
	 */
	public void initBitmap(List<Bitmap> list) {

		// With fewer than three pages the earlier bitmaps are kept and draw shows only the grey
		// background.
		if (list.size() >= 3) {
			// first of -1 or size - 2 leaves the left or right pane empty, and left and right then
			// fill that pane with the center page.
			if (first == -1) {
				mLeft = null;
			} else {
				mLeft = list.get(first);
			}
			mCenter = list.get(first + 1);
			if (first == list.size() - 2) {
				mRight = null;
			} else {
				mRight = list.get(first + 2);
			}
		}
	}

	/**
	 * 画布开始画图片
	 * @param move 移动距离，初始为零
	 * @param tipPosition 当前页位置
	 */
	private void draw(float move, int tipPosition) {
		mCanvas = mHolder.lockCanvas();
		// Before surfaceCreated there is no surface to draw on; surfaceCreated draws the pages.
		if (mCanvas == null) {
			return;
		}
		mCanvas.setDrawFilter(pfd);
		mCanvas.drawColor(0xFFAAAAAA);
		if (list.size() < 3) {
			mHolder.unlockCanvasAndPost(mCanvas);
			return;
		}
		// Each pane method shifts its stored points by move before clipping, so offsets accumulate
		// across calls until initData resets them.
		left(move);
		center(move);
		right(move);
		tipsDraw(list, tipPosition);
		mHolder.unlockCanvasAndPost(mCanvas);
	}

	/**
	 * 画页码指示点
	 * @param list 页
	 * @param i 当前页位置
	 */
	private void tipsDraw(List<Bitmap> list, int i) {
		for (int j = 0; j < list.size(); j++) {
			if (i==j) {
				// Dots sit a twentieth of the width apart at 80% of the height, shifted left by
				// half the page count; at width 1080 with five pages, dot j is at 54 * (j + 8),
				// from 432 to 648.
				mCanvas.drawBitmap(tip, (mWidth / 20) * (j + 10 - list.size() / 2), mHeight * 8 / 10, null);
				continue;
			}
			mCanvas.drawBitmap(tips_grey, (mWidth / 20) * (j + 10 - list.size() / 2), mHeight * 8 / 10, null);
		}
	}

	/**
	 * 画左边
	 * @param move 移动距离
	 */
	private void left(float move) {
		Path mPath1 = new Path();
		// Only the top-right corner moves; the hypotenuse end is recomputed as (0, 4 * leftP2.x),
		// so the edge keeps the 4:1 slope as the triangle widens or narrows.
		leftP2.x += move;
		mPath1.moveTo(leftP1.x, leftP1.y);// 此点为多边形的起点
		mPath1.lineTo(leftP2.x, leftP2.y);
		mPath1.lineTo(leftP3.x, leftP2.x * wHscale);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		mCanvas.setDrawFilter(pfd);
		mCanvas.save();
		mCanvas.clipPath(mPath1);
		if (mLeft != null) {
			Rect rect = new Rect(0, 0, mLeft.getWidth(), mLeft.getHeight());
			RectF rF = new RectF(0, 0, mWidth, mHeight);
			mCanvas.drawBitmap(mLeft, rect, rF, paint);
		} else {
			Rect rect = new Rect(0, 0, mCenter.getWidth(), mCenter.getHeight());
			RectF rF = new RectF(0, 0, mWidth, mHeight);
			mCanvas.drawBitmap(mCenter, rect, rF, paint);
		}
		mCanvas.restore();
	}

	/**
	 * 画中间
	 * @param move 移动距离
	 */
	private void center(float move) {
		Path mPath1 = new Path();

		centerP1.x += move;
		centerP2.x += move;
		centerP3.x += move;
		centerP4.x += move;
		mPath1.moveTo(centerP1.x, centerP1.y);// 此点为多边形的起点
		mPath1.lineTo(centerP2.x, centerP2.y);
		mPath1.lineTo(centerP3.x, centerP3.y);
		mPath1.lineTo(centerP4.x, centerP4.y);
		mCanvas.save();
		mCanvas.clipPath(mPath1);
		Rect rect = new Rect(0, 0, mCenter.getWidth(), mCenter.getHeight());
		RectF rF = new RectF(0, 0, mWidth, mHeight);
		// The SRC_IN mode stays set on the shared paint, so later left and right draws use it too.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(mCenter, rect, rF, paint);
		mCanvas.restore();
	}

	/**
	 * 右边
	 * @param move 移动距离
	 */
	private void right(float move) {
		Path mPath = new Path();

		rightP3.x += move;
		// The start point's y is derived from the shifted rightP3 to keep the 4:1 slope; e.g.
		// rightP3.x 810 at width 1080 gives 1920 - 4 * 270 = 840.
		mPath.moveTo(rightP1.x, mHeight - wHscale * (mWidth - rightP3.x));// 此点为多边形的起点
		mPath.lineTo(rightP2.x, rightP2.y);
		mPath.lineTo(rightP3.x, rightP3.y);
		mCanvas.save();// 锁定画布
		mCanvas.clipPath(mPath);
		if (mRight != null) {
			Rect rect = new Rect(0, 0, mRight.getWidth(), mRight.getHeight());
			RectF rF = new RectF(0, 0, mWidth, mHeight);
			mCanvas.drawBitmap(mRight, rect, rF, paint);
		} else {
			Rect rect = new Rect(0, 0, mCenter.getWidth(), mCenter.getHeight());
			RectF rF = new RectF(0, 0, mWidth, mHeight);
			mCanvas.drawBitmap(mCenter, rect, rF, paint);
		}
		mCanvas.restore();
	}

	/**
	 * Runs a task every 1 ms that steps the panes toward rest by a tenth of the width per tick and
	 * decreases distance by the same amount. Once distance is zero, it resets the outlines,
	 * redraws at rest and cancels itself.
	 */
	private void autoToFitLocation() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				synchronized (MySurfaceView.this) {
					if (Math.abs(distance) > 0) {
						if (distance > 0) {
							// A remainder smaller than one step is dropped, and the next tick
							// snaps the panes to rest through initData.
							if (distance < mWidth / 10) {
								distance = 0;
							} else {
								// At width 1080 each step is 108, so a distance of 560 takes five
								// draws of -108 before the leftover 20 is dropped.
								draw(-mWidth / 10, first+1);
								distance -= mWidth / 10;
								if (distance <= 0) {
									distance = 0;
								}
							}
						} else if (distance < 0) {
							if (distance > -mWidth / 10) {
								distance = 0;
							} else {
								draw(mWidth / 10, first + 1);
								distance += mWidth / 10;
								if (distance >= 0) {
									distance = 0;
								}
							}
						}
					} else {
						initData();
						draw(0, first+1);
						cancel();
					}
				}
			}
		};
		timer.schedule(task, 0, 1);
	}

	/**
	 * 将图片变成Bitmap
	 * @param resid 图片的资源id
	 * @return 解码后的Bitmap
	 */
	private Bitmap getBitmap(int resid) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 decoding keeps no alpha and uses two bytes per pixel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(getResources(), resid, opt);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		if (list == null || list.size() < 3 || !isLoadFinish) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// preX feeds the move deltas, and clickPoint keeps the press point for tap
				// detection on release.
				preX = event.getRawX();
				temp = event.getRawX();
				clickPoint.set((int) event.getRawX(), (int) event.getRawY());
				break;
			case MotionEvent.ACTION_MOVE:
				move = event.getRawX() - preX;
				preX = event.getRawX();
				// Drags toward a missing page are not drawn.
				if (judgeIfCanScroll(move, first)) {
					// Truncates to whole pixels, as the int point coordinates take.
					move = (int) move;
					draw(move, first+1);
				}
				break;
			case MotionEvent.ACTION_UP:
				// leftP2.x has gathered every drawn move since the last reset, so this is the
				// total drag; e.g. -400 at width 1080 exceeds 360 and turns to the next page if
				// one exists.
				distance = leftP2.x - dis;
				float tempDistance = distance;
				if (Math.abs(distance) > mWidth / 3) {
					if (distance > 0 && first > -1) {
						turnPageToRight(tempDistance);
					} else if (distance < 0 && first < list.size() - 2) {
						turnPageToLeft(tempDistance);
					} else {
						autoToFitLocation();
					}
				} else {
					// A total drag under a hundredth of the width (10 px at 1080) counts as a tap.
					if (Math.abs(tempDistance) < mWidth / 100) {
						ClickOnOneArea(judgeClickWhere(clickPoint), tempDistance);
					}
					autoToFitLocation();
				}
				break;
			default:
				break;
		}
		return true;
	}

	public PicSelect getSelect() {
		return select;
	}

	public void setSelect(PicSelect select) {
		this.select = select;
	}

	/**
	 * 判断点的位置
	 * @param clickPoint 点
	 * @return 点击区域
	 */
	private int judgeClickWhere(Point clickPoint) {
		int area = CLICKAREA2;
		// Corner regions are tested as dis by 4 * dis rectangles, not as the triangles themselves.
		if (clickPoint.x< dis && clickPoint.y< dis * wHscale) {
			area = CLICKAREA1;
		} else if (clickPoint.x> mWidth - dis && clickPoint.y> mHeight - dis * wHscale) {
			area = CLICKAREA3;
		}
		return area;
	}

	/**
	 * 区域回调
	 * @param area 点击区域
	 */
	private void ClickOnOneArea(int area, float tempDistance) {
		switch (area) {
			case CLICKAREA1:
				// A left-corner tap goes back a page when one exists; otherwise it reports the
				// center page like a center tap.
				if (first != -1) {
					turnPageToRight(tempDistance);
				} else if (select != null) {
					select.picIsOnClick(first + 1);
				}
				break;
			case CLICKAREA2:
				if (select != null) {
					select.picIsOnClick(first + 1);
				}
				break;
			case CLICKAREA3:
				if (first != list.size() - 2) {
					turnPageToLeft(tempDistance);
				} else if (select != null) {
					select.picIsOnClick(first + 1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 向左
	 * @param tempDistance 松手时的滑动距离
	 */
	private void turnPageToLeft(float tempDistance) {
		first++;
		initBitmap(list);
		// The panes are first shoved right by half the height plus the width minus 4 * dis (960 on
		// 1080 by 1920). distance then holds the net offset, e.g. 960 + (-400) = 560, for the
		// settle animation to undo.
		distance = mHeight / 2 + mWidth - dis * wHscale;
		draw(distance, first + 1);
		distance = mHeight / 2 + mWidth - dis * wHscale + tempDistance;
		autoToFitLocation();
		tipsDraw(list, first+1);
	}

	/**
	 * 向右
	 * @param tempDistance 松手时的滑动距离
	 */
	private void turnPageToRight(float tempDistance) {
		first--;
		initBitmap(list);
		distance = mHeight / 2 + mWidth - dis * wHscale;
		draw(-distance, first+1);
		// Mirrors turnPageToLeft: a drag of 400 leaves a net offset of 400 - 960 = -560, stepped
		// back toward zero.
		distance = -(mHeight / 2 + mWidth - dis * wHscale - tempDistance);
		autoToFitLocation();
		tipsDraw(list, first+1);
	}

	/**
	 * 是否能在移动
	 * @param sdis 滑动距离
	 * @param pos 位置
	 * @return 能否滑动
	 */
	private boolean judgeIfCanScroll(float sdis, int pos) {
		// Blocks dragging right when no previous page exists and dragging left when the last page
		// is centered.
		if ((sdis > 0 && pos == -1) || (sdis < 0 && pos == list.size() - 2)) {
			return false;
		} else {
			return true;
		}
	}

	public List<Bitmap> getList() {
		return list;
	}

	public void setList(List<Bitmap> list) {
		this.list = list;
	}

	/**
	 * Receives the list index of the center page when it is tapped.
	 */
	public interface PicSelect {
		void picIsOnClick(int position);
	}

	/**
	 * Triangle points for the left and right panes; left and right move one corner each and derive
	 * the end of the slanted edge from it.
	 */
	private Point leftP1;
	private Point leftP2;
	private Point leftP3;

	private Point rightP1;
	private Point rightP2;
	private Point rightP3;
}
