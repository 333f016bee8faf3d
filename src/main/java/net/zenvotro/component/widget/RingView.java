/*
 * Draws a circular progress ring: a blue arc for the completed fraction followed by a translucent
 * white arc for the rest, which together form a full circle. The fraction is held in percent,
 * fixed at 0.3 here, and both colours are re-read from resources on each draw.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条圆环
 */
public class RingView extends View {
	private Context context;
	private Paint paint = null;//画笔对象
	private double percent = 0.3;//百分比
	private int ColorComplete;//完成进度的颜色
	private int ColorUnComplete;//未完成进度的颜色
	private int StrokeWidth = 5;//空心圆的宽度
	private int startAngle = -70;//刻度开始的位置
	
	public RingView(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);
		initData(context);
	}  
	
	public RingView(Context context, AttributeSet attrs) {  
		super(context, attrs);
		initData(context);
	}

	public RingView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);//抗锯齿
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		ColorComplete = this.context.getResources().getColor(R.color.bg_color_photo_blue);
		ColorUnComplete = this.context.getResources().getColor(R.color.white);
		paint.setStrokeWidth(StrokeWidth);//设置空心圆的宽度
		paint.setStyle(Paint.Style.STROKE);//设置空心
		// Insetting by the stroke width keeps the 5 px stroke inside the view bounds.
		RectF oval = new RectF(StrokeWidth, StrokeWidth, this.getWidth() - StrokeWidth, this.getHeight() - StrokeWidth);
		// With percent 0.3 the sweep is 108 degrees, so the blue arc runs from -70 to 38 degrees
		// and the white arc covers the remaining 252.
		float fSweepAngle  =  (float)(360 * percent);
		paint.setColor(ColorComplete);//设置蓝色
		canvas.drawArc(oval, startAngle ,  fSweepAngle , false, paint);  //绘制完成圆弧
		paint.setColor(ColorUnComplete);//设置白色
		// An alpha of 100 out of 255 makes the unfinished part semi-transparent.
		paint.setAlpha(100);//设置透明度
		canvas.drawArc(oval, startAngle  + fSweepAngle ,  360 - fSweepAngle , false, paint);  //绘制未完成圆弧
		super.onDraw(canvas);
		
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
	
}
