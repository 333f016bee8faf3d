/*
 * Draws a line chart on a View from a list of data points, with an optional background grid, axes,
 * node circles, a legend of up to three coloured labels and a footer area kept clear at the
 * bottom. onDraw paints a fixed sequence of layers. Subclasses must supply hooks for per-frame
 * setup, for the axes and for mapping data values to pixels through getXValue and getYValue, and
 * may override the empty hooks. Setters only store values, so nothing changes on screen until
 * refresh() or another invalidate. mPaint is shared by the grid, chart line, standard lines and
 * the legend notice, so its colour, text size and alignment carry from one step to the next unless
 * a step resets them.
 */
package net.zenvotro.wincrm.frame.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;

public abstract class LineChartBaseView extends View implements View.OnTouchListener {
    /**
     * Grid text size in pixels, converted from 10 sp for the device density; drawBgGrid applies it
     * to mPaint.
     */
    protected int sizeTxt;
    /**
     * Legend text size in pixels, also used as the side length of each legend colour swatch.
     */
    private int sizeLegendTxt;
    
    
    protected String mLegendString;
    protected boolean mShowLegend;
    protected Paint mLegendPaint;
    protected int mLegendTxtColor;
    protected String mMaxLegendString;
    protected String mMinLegendString;
    protected int mMaxLineColor;
    protected int mMinLineColor;
    
    protected Paint    mPaint;
    /**
     * Starts at 0 and changes here only through setViewWidth; the legend's x position is computed
     * from it.
     */
    protected int     mViewWidth;              // 画布宽度
    /**
     * The grid baseline and the legend stack are measured upward from this value, less the footer
     * height.
     */
    protected int     mViewHeight;             // 画布高度
    protected int     mXPadding;               // X方向内边距
    protected int     mYPadding;               // Y方向内边距
    protected int     mXaxisCount;             // X轴显示个数
    protected int     mYaxisCount;             // Y轴显示个数
    /**
     * Pixels per grid step; the grid spans mXaxisCount of these from mXPadding. Neither the
     * constructors nor the setters here assign it.
     */
    protected float   mXaxisUnit;              // X轴单位量
    protected float   mYaxisUnit;              // Y轴单位量
    protected boolean mShowBgColor;            // 是否显示背景色
    protected boolean mShowBgGrid;             // 是否显示网格
    protected boolean mShowXYaxis;             // 是否显示XY坐标
    protected int     mBgGridColor;            // 背景网格颜色
    protected int     mBgColor;                // 背景颜色
    protected int     mAxisColor;              // XY坐标轴颜色
    protected int     mDrawAreaWidth;          // 绘制区域宽度
    protected int     mDrawAreaHeight;         // 绘制区域高度
    /**
     * Data values, not pixels; each point is mapped through getXValue and getYValue when drawn,
     * and points are joined in list order.
     */
    protected ArrayList<PointF> mPoints;
    protected boolean mShowConnectionNode;    // 是否显示连接节点
    protected int     mLineColor;              // 线条颜色
    protected int     mNodeColor;              // 点颜色
    protected int     mNodeRadius;             // 点半径
    /**
     * As an int field it defaults to 0, so the first node is highlighted until another index is
     * set; an index outside the list highlights nothing.
     */
    protected int     mClickedIndex;          // 被点击点的索引
    protected int     mSelectedPointColor;                // 点击后选中的颜色
    protected String  mHeaderString;              // header text
    protected int mHeaderTextColor;         // header text color
    protected String  mFooterString;           // footer text
    protected int mFootTextColor;          // footer text color
    /**
     * Pixels kept clear at the bottom; both the grid baseline and the legend stack are raised by
     * this amount.
     */
    protected int     mFooterHeight = 40;               // footer height
    
    public LineChartBaseView(Context context) {
        super(context);
        init();
    }
    
    public LineChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets the defaults shared by both constructors and registers the view as its own touch
     * listener, so subclasses receive touches through onTouch.
     */
    private void init() {
        sizeLegendTxt = UtilsScreen.sp2px(this.getContext(), 10);
        sizeTxt = UtilsScreen.sp2px(this.getContext(), 10);
        mViewWidth = 0;
        mViewHeight = 0;
        mShowBgGrid  = false;
        mShowBgColor = true;
        mShowXYaxis  = false;
        mShowLegend  = true;
        mBgGridColor = 0xff00ff00;
        mBgColor     = 0xff888888;
        mAxisColor   = 0xff00ff00;
        mXPadding    = 0;
        mYPadding    = 0;
        mShowConnectionNode = false;
        mLineColor  = 0xff00ff00;
        mNodeColor  = 0xffff0000;
        mSelectedPointColor = 0xffff0000;
        mNodeRadius = 5;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPoints = new ArrayList<PointF>();
        mFootTextColor = 0xffffffff;
        mHeaderTextColor = 0xffffffff;
        
        mLegendPaint = new Paint();
        mLegendPaint.setAntiAlias(true);
        mLegendPaint.setStyle(Paint.Style.FILL);
        mLegendTxtColor = 0xff444444;
        mMaxLineColor = 0xff00ff00;
        mMinLineColor = 0xffff0000;
        
        this.setOnTouchListener(this);
    }

    /**
     * Changes the existing layout params in place, so the view must already have them, normally
     * once it has a parent. It does not update mViewWidth or mViewHeight.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams para;
        para = this.getLayoutParams();
        para.height = height;
        para.width = width;
        this.setLayoutParams(para);
    }

    public void setViewWidth(int width) {
        this.mViewWidth = width;
    }

    public void setViewHeight(int height) {
        this.mViewHeight = height;
    }

    public void showBgColor(boolean show) {
        this.mShowBgColor   = show;
    }

    public void showBgGrid(boolean show) {
        this.mShowBgGrid = show;
    }

    public void showXYaxis(boolean show) {
        this.mShowXYaxis  = show;
    }

    /**
     * Keeps the given list itself, so later edits to it appear on the next draw; null would fail
     * in drawChart, which calls size() on it.
     */
    public void setPoints(ArrayList<PointF> points) {
        this.mPoints = points;
    }

    public void showConnectionNode(boolean show) {
        this.mShowConnectionNode = show;
    }

    public void setConnectionNodeColor(int color) {
        this.mNodeColor = color;
    }
    
    public void setSelectedPointColor(int color) {
        this.mSelectedPointColor = color;
    }

    public void setHeaderString(String header) {
        this.mHeaderString = header;
    }

    public void setFooterHeight(int height) {
        this.mFooterHeight = height;
    }

    public void setFooterString(String footer) {
        mFooterString = footer;
    }

    public void setFootTextColor(int color) {
        mFootTextColor = color;
    }

    public void setHeaderTextColor(int color) {
        mHeaderTextColor = color;
    }
    
    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setBgColor(int color) {
        this.mBgColor = color;
    }

    public void setBgGridColor(int color) {
        this.mBgGridColor = color;
    }

    public void setShowLegend(boolean mShowLegend) {
        this.mShowLegend = mShowLegend;
    }

    public void setMaxLegendString(String mMaxLegendString) {
        this.mMaxLegendString = mMaxLegendString;
    }

    public void setMinLegendString(String mMinLegendString) {
        this.mMinLegendString = mMinLegendString;
    }

    public void setLegendString(String mLegendString) {
        this.mLegendString = mLegendString;
    }

    public void setLegendTxtColor(int mLegendTxtColor) {
        this.mLegendTxtColor = mLegendTxtColor;
    }

    public void setMaxLineColor(int mMaxLineColor) {
        this.mMaxLineColor = mMaxLineColor;
    }

    public void setMinLineColor(int mMinLineColor) {
        this.mMinLineColor = mMinLineColor;
    }

    /**
     * Only schedules a redraw; onDraw then rebuilds every layer from the current fields.
     */
    public void refresh() {
        this.invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before any layer, so whatever the subclass prepares for this frame is in place
        // before the grid, axes and chart read the layout fields.
        this.initViewDraw();
        
        // Layers are painted in this order, each over the earlier ones: footer, grid, axes,
        // standard area, chart line and nodes, legend, then the pop-up hook on top.
        this.drawFooter(canvas);

        if (this.mShowBgGrid) {
            this.drawBgGrid(canvas);
        }

        if (this.mShowXYaxis) {
            this.drawXYaxis(canvas);
        }
        
        this.drawStandardArea(canvas);
        
        this.drawChart(canvas);
        
        if(this.mShowLegend) {
            this.drawLegend(canvas);
        }
        
        this.drawPopWindow(canvas);
    }
    
    protected abstract void initViewDraw();
    
    protected void drawPopWindow(Canvas canvas) {
    }

    protected abstract void drawXYaxis(Canvas canvas);
    
    protected void drawStandardArea(Canvas canvas) {
    }

    /**
     * Stacks a fixed reference-only notice and then the min, max and main labels from the bottom
     * up, all starting at one x taken from the widest of the three label strings. Example with
     * mViewHeight 800, mFooterHeight 40 and text height 20: the notice baseline sits at 725, then
     * 695, 665 and 635, each step being the text height plus 10.
     */
    protected void drawLegend(Canvas canvas) {
        mLegendPaint.setTextSize(sizeLegendTxt);
        mLegendPaint.setColor(mLegendTxtColor);
        
        //将三个string的最长宽度获取
        Rect textRect = new Rect();
        // When the main label is unset, textRect stays empty, so a width of 0 is the starting
        // maximum.
        if(!TextUtils.isEmpty(mLegendString)) {
            mLegendPaint.getTextBounds(mLegendString, 0, mLegendString.length(), textRect);
        }
        if(!TextUtils.isEmpty(mMaxLegendString)) {
            Rect temptextRect = new Rect();
            mLegendPaint.getTextBounds(mMaxLegendString, 0, mMaxLegendString.length(), temptextRect);
            if(temptextRect.right - temptextRect.left 
                    > textRect.right - textRect.left) {
                textRect = temptextRect;
            }
        }
        if(!TextUtils.isEmpty(mMinLegendString)) {
            Rect temptextRect2 = new Rect();
            mLegendPaint.getTextBounds(mMinLegendString, 0, mMinLegendString.length(), temptextRect2);
            if(temptextRect2.right - temptextRect2.left 
                    > textRect.right - textRect.left) {
                textRect = temptextRect2;
            }
        }
        
        // Leaves 20 px right of the widest label; for example, width 600 and a text width of 120
        // give x 460.
        int legendX = mViewWidth - (textRect.right - textRect.left) - 20;
        int textHeight = textRect.bottom - textRect.top;
        int legendY = mViewHeight - textHeight - this.mFooterHeight - 15;
        int space = 10;
        // Drawn with mPaint rather than mLegendPaint, so its colour, size and alignment are
        // whatever earlier layers left on that paint.
        canvas.drawText(getContext().getString(R.string.calendar_for_refer_only), 
                legendX, legendY, mPaint);
        legendY = legendY - textHeight - space;
        drawLegend(canvas, mMinLineColor, 
                mMinLegendString, legendX, legendY, textHeight);
        legendY = legendY - textHeight - space;
        drawLegend(canvas, mMaxLineColor, 
                mMaxLegendString, legendX, legendY, textHeight);
        legendY = legendY - textHeight - space;
        drawLegend(canvas, mLineColor, mLegendString, legendX, legendY, textHeight);
    }
    
    /**
     * Draws one legend row: a filled square swatch whose side equals the legend text size, ending
     * 5 px left of the text, with its bottom on the text baseline. Example with sizeLegendTxt 30,
     * x 460 and y 635: the square spans 425 to 455 across and 605 to 635 down.
     */
    private void drawLegend(Canvas canvas, int legendColor, 
            String legendTxt, int legendX, int legendY, int txtHeight) {
        
        mLegendPaint.setColor(legendColor);
        float left = legendX - sizeLegendTxt - 5;
        float top = legendY - sizeLegendTxt;
        float right = left + sizeLegendTxt;
        float bottom = top + sizeLegendTxt;
        canvas.drawRect(left, top, right, bottom, mLegendPaint);
        
        mLegendPaint.setColor(mLegendTxtColor);
        // An unset label draws only its swatch, with no text.
        if (legendTxt != null) {
            canvas.drawText(legendTxt, legendX, legendY, mLegendPaint);
        }
    }

    // 网格划线
    protected void drawBgGrid(Canvas canvas) {
        mPaint.setColor(this.mBgGridColor);
        
        // The grid origin is the bottom left of the plot: x at the left padding, y at the top of
        // the footer less the vertical padding.
        int originalX = this.mXPadding;
        int originalY = this.mViewHeight - mYPadding - this.mFooterHeight;
            
        int rowCount = this.mYaxisCount;
        int columCount = this.mXaxisCount;
        mPaint.setTextSize(sizeTxt);
        mPaint.setTextAlign(Paint.Align.RIGHT);

        int i = 0;
        // Draws mYaxisCount + 1 horizontal lines, baseline included, spaced mYaxisUnit upward.
        // Example: height 600, padding 10, footer 40 and 4 rows of 50 give lines at y 550, 500,
        // 450, 400 and 350.
        for (; i < rowCount + 1; i++) {
            float xStart = originalX;
            float yStart = originalY - i * mYaxisUnit;
            float xEnd = this.mXPadding + columCount * mXaxisUnit;
            float yEnd = yStart;
            canvas.drawLine(xStart, yStart, xEnd, yEnd, mPaint);
        }

        mPaint.setTextAlign(Paint.Align.RIGHT);
        // Only the inner vertical lines are drawn, for i from 1 to count - 1, each running from
        // the baseline up to the top horizontal line; the outer edges get no vertical line.
        for (i = 1; i < columCount; i++) {
            float xStart = originalX + i * this.mXaxisUnit;
            float yStart = originalY;
            float xEnd = xStart;
            float yEnd = this.mViewHeight- rowCount * this.mYaxisUnit- this.mYPadding - this.mFooterHeight;
            canvas.drawLine(xStart, yStart, xEnd, yEnd, mPaint);
        }
    }

    // 画曲线和节点
    protected void drawChart(Canvas canvas) {
        // Each point is mapped to pixels, joined to the next point by a segment and, if nodes are
        // shown, marked with a circle; the clicked index is drawn in mSelectedPointColor.
        mPaint.setColor(this.mLineColor);
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        float xStart = 0;
        float xEnd = -1;
        float yStart = 0;
        float yEnd = -1;
        if (this.mPoints.size() > 0) {
            for (int i = 0; i < this.mPoints.size(); i++) {
                xStart = this.getXValue(mPoints.get(i).x);
                yStart = this.getYValue(mPoints.get(i).y);

                // -1 marks that there is no next point, so the last point gets no outgoing
                // segment.
                xEnd = -1;
                yEnd = -1;
                if (i < this.mPoints.size() - 1) {
                    xEnd = this.getXValue(mPoints.get(i + 1).x);
                    yEnd = this.getYValue(mPoints.get(i + 1).y);
                }
                if (xEnd != -1 && yEnd != -1) {
                    canvas.drawLine(xStart, yStart, xEnd, yEnd, mPaint);
                }
                
                if (this.mShowConnectionNode) {
                    //给被点击的画一个高亮的点
                    if(this.mClickedIndex == i) {
                        circlePaint.setColor(mSelectedPointColor);
                    }else {
                        circlePaint.setColor(this.mNodeColor);
                    }
                    canvas.drawCircle(xStart, yStart, this.mNodeRadius, circlePaint);
                }
            }
            // After the loop, the last point is circled again if it is the selected one, so its
            // highlight appears even when connection nodes are hidden.
            if(this.mClickedIndex == this.mPoints.size() - 1) {
                float x = this.getXValue(mPoints.get(mClickedIndex).x);
                float y = this.getYValue(mPoints.get(mClickedIndex).y);
                circlePaint.setColor(this.mSelectedPointColor);
                canvas.drawCircle(x, y, this.mNodeRadius, circlePaint);
            }
        }
    }

    // header or footer by default.
    protected void drawFooter(Canvas canvas) {
        
    }

    // 画四点围成的色块
    protected void drawBgArea(Canvas canvas,
            PointF point0,
            PointF point1,
            PointF point2,
            PointF point3,
            int color) {
        Path path = new Path();
        Paint pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setColor(color);
        
        // Corners are given as data values and mapped to pixels. The path runs 0, 1, 2, 3 and back
        // to 0, so the corners must go in order around the shape or the fill crosses itself.
        float x0 = this.getXValue(point0.x);
        float y0 = this.getYValue(point0.y);
        float x1 = this.getXValue(point1.x);
        float y1 = this.getYValue(point1.y);
        float x2 = this.getXValue(point2.x);
        float y2 = this.getYValue(point2.y);
        float x3 = this.getXValue(point3.x);
        float y3 = this.getYValue(point3.y);
        
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x0, y0);
        canvas.drawPath(path, pathPaint);
    }

    // 标准线标注
    protected void drawLine(Canvas canvas, int lineColor, PointF startPoint, PointF endPoint) {
        // Endpoints are data values mapped through the subclass hooks; the call also leaves
        // lineColor set on the shared mPaint.
        float startX = this.getXValue(startPoint.x);
        float startY = this.getYValue(startPoint.y);
        float stopX = this.getXValue(endPoint.x);
        float stopY = this.getYValue(endPoint.y);
        mPaint.setColor(lineColor);
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    /**
     * Maps a data x value to a canvas x in pixels; every plotted point, area and standard line
     * depends on it.
     */
    protected abstract float getXValue(float pointX);

    /**
     * Maps a data y value to a canvas y in pixels, paired with getXValue for every plotted point.
     */
    protected abstract float getYValue(float pointY);
}
