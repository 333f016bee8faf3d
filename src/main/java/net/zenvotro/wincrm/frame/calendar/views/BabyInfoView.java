/*
 * Draws a line chart of a baby's height or weight against age in months, over a shaded band
 * between per-month minimum and maximum reference values. Callers add BabyInfo records, set the
 * axis start, count, unit value and name, and pick the view type and gender. initViewDraw rebuilds
 * the reference table for every whole month in the X range, sizes the drawing area, and then
 * initPoints turns each record into a data-space point. getXValue and getYValue map data values to
 * pixels for the curves, hit testing and the popup. A short tap selects the point under the
 * finger, and drawPopWindow shows that point's value for one draw.
 */
package net.zenvotro.wincrm.frame.calendar.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.calendar.model.StandardInfo;

/**
 * The lint suppression covers the HashMap keyed by Integer month that holds the reference table.
 */
@SuppressLint("UseSparseArrays")
public class BabyInfoView extends LineChartBaseView {
    private static final String TAG = BabyInfoView.class.getSimpleName();
    /**
     * initPoints plots weight for any type other than VIEW_TYPE_HEIGHT, while drawPopWindow shows
     * height for any type other than VIEW_TYPE_WEIGHT.
     */
    public static final int VIEW_TYPE_HEIGHT = 10;
    public static final int VIEW_TYPE_WEIGHT = 11;
    /**
     * Used in pixels both as the largest finger movement still counted as a tap and as the hit
     * distance around a plotted point.
     */
    private static final int DISTANCE_CLICK_VALUE = 20;
    private static final int POP_WINDOW_PADDING = 10;
    private static final int POP_WINDOW_ROUND_RADIUS = 10;
    // the boy or not
    public boolean mIsBoy;
    private int mViewType;
    private float mDownPosX;
    private float mDownPosY;
    /**
     * True from an accepted ACTION_DOWN until its ACTION_UP, so repeated downs keep the first
     * down's time and position.
     */
    private boolean mDownflag;
    private long mDownTime;
    /**
     * Axis labels indexed by month value; getXTxt returns an empty label for any index outside
     * this array.
     */
    private String[] monthAges;
    // X轴的起始点
    private float mXaxisStart;
    // Y轴的起始点
    private float mYaxisStart;
    // X轴坐标单位刻度名称
    private String mXUnitName;
    private String mYUnitName;
    // X轴单位刻度的数值
    private int mXUnitValue;
    // Y轴单位刻度的数值
    private int mYUnitValue;
    /**
     * Kept in the same order as mPoints, because initPoints adds one point per record, so a
     * selected index is valid in both lists.
     */
    private ArrayList<BabyInfo> mBabyInfo;
    /**
     * Keyed by whole month and rebuilt on every initViewDraw; only months whose eight bounds are
     * all positive are kept.
     */
    private HashMap<Integer, StandardInfo> mStandardInfos;
    /**
     * Pixel width of the left column that holds the Y labels; the plot origin is shifted right by
     * this amount.
     */
    private int mLeftWidth;
    /**
     * Popup text size in pixels, converted from 12sp.
     */
    private int sizePopwinTxt;

    public BabyInfoView(Context context) {
        super(context);
        initLineChartView();

    }

    public BabyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineChartView();
    }

    /**
     * Both constructors call this; mClickedIndex of -1 means no point is selected.
     */
    public void initLineChartView() {
        monthAges = getContext().getResources().getStringArray(R.array.month_age_arr);
        sizePopwinTxt = UtilsScreen.sp2px(getContext(), 12);
        mXaxisStart = 0;
        mYaxisStart = 0;
        mClickedIndex = -1;
        mBabyInfo = new ArrayList<BabyInfo>();
        mIsBoy = true;
        mLeftWidth = 35;
    }

    /**
     * 设置Baby的生日
     *
     * @param birthday
     */
    public void setBabyBirthday(String birthday) {
    }

    /**
     * 添加baby的信息
     *
     * @param babyinfo
     */
    public void addBabyInfo(BabyInfo babyinfo) {
        // A record only becomes a plotted point when initPoints next runs.
        mBabyInfo.add(babyinfo);
    }

    /**
     * BabyInfo is an inner class and needs an enclosing view, which this factory supplies.
     */
    public BabyInfo createBabyInfo(float height, float weight,
            int days, String birthDay) {
        return new BabyInfo(height, weight, days, birthDay);
    }

    /**
     * 清除所有的baby的信息
     */
    public void clearBabyInfo() {
        mBabyInfo.clear();
    }

    /**
     * 设置VIEW展示的类型，例如是身高还是体重，必须是VIEW_TYPE_HEIGHT或者VIEW_TYPE_WEIGHT
     *
     * @param viewtype
     */
    public void setViewType(int viewtype) {
        mViewType = viewtype;
    }

    /**
     * 设置X轴起始值的坐标
     *
     * @param xstart
     */
    public void setXUnitStart(float xstart) {
        mXaxisStart = xstart;
    }

    /**
     * 设置Y轴起始值的坐标
     *
     * @param ystart
     */
    public void setYUnitStart(float ystart) {
        mYaxisStart = ystart;
    }

    /**
     * 设置X轴的单位个数
     *
     * @param xcount
     */
    public void setXUnitCount(int xcount) {
        mXaxisCount = xcount;
    }

    /**
     * 设置X轴的单位刻度的值
     *
     * @param value
     */
    public void setXUnitValue(int value) {
        mXUnitValue = value;
    }

    /**
     * 设置X轴的单位刻度的名称
     *
     * @param name
     */
    public void setXUnitName(String name) {
        mXUnitName = name;
    }

    /**
     * 设置Y轴的单位个数
     *
     * @param ycount
     */
    public void setYUnitCount(int ycount) {
        mYaxisCount = ycount;
    }

    /**
     * 设置Y轴的单位刻度的值
     *
     * @param value
     */
    public void setYUnitValue(int value) {
        mYUnitValue = value;
    }

    /**
     * 设置Y轴的单位刻度的名称
     *
     * @param name
     */
    public void setYUnitName(String name) {
        mYUnitName = name;
    }

    public void setGender(String gender) {
        if (gender != null) {
            // "1" selects the boy bounds and any other string selects the girl bounds; null leaves
            // the current choice unchanged.
            mIsBoy = gender.equals("1");
        }
    }

    @Override
    protected void initViewDraw() {
        // 初始化需要参考的指标数据
        if (mStandardInfos == null) {
            mStandardInfos = new HashMap<Integer, StandardInfo>();
        }
        mStandardInfos.clear();
        // The month range is inclusive at both ends: start 0, count 6 and unit value 2 give months
        // 0 to 12, so 13 entries are tried.
        int start = (int) mXaxisStart;
        int end = (int) (mXaxisCount * mXUnitValue + mXaxisStart);
        for (int i = start; i <= end; i++) {
            StandardInfo info = new StandardInfo(i);
            if (info.getBoysMaxHeight() > 0 && info.getBoysMaxWeight() > 0 &&
                    info.getBoysMinHeight() > 0 && info.getBoysMinWeight() > 0 &&
                    info.getGirlsMaxHeight() > 0 && info.getGirlsMaxWeight() > 0 &&
                    info.getGirlsMinHeight() > 0 && info.getGirlsMinWeight() > 0) {
                mStandardInfos.put(i, info);
            }
        }

        // 初始化绘图工具
        if (mViewWidth == 0)
        {
            mViewWidth = getWidth();
            mDrawAreaWidth = mViewWidth - mXPadding * 2;
            // Pixels per grid column; for example, a 600-pixel area with 6 columns gives 100
            // pixels, which is 2 months when the unit value is 2.
            mXaxisUnit = (float) mDrawAreaWidth / mXaxisCount;
        }
        if (mViewHeight == 0)
        {
            mViewHeight = getHeight();
            mDrawAreaHeight = mViewHeight - mYPadding * 2 - mFooterHeight - 1;
            mYaxisUnit = (float) mDrawAreaHeight / mYaxisCount;
        }

        initPoints();
    }

    /**
     * Each point's x is the record's fractional month age (negatives become 0). Its y is height or
     * weight clamped into the Y axis range: start 40, count 8 and unit 10 allow 40 to 120, so a
     * height of 130 is plotted at 120. The popup still shows the real value from mBabyInfo.
     */
    protected void initPoints() {
        mPoints.clear();
        float maxY = mYaxisCount * mYUnitValue + mYaxisStart;
        for (int i = 0; i < mBabyInfo.size(); i++) {
            BabyInfo info = mBabyInfo.get(i);
            PointF point = new PointF();
            point.x = info.mMonth;

            if (point.x < 0) {
                point.x = 0;
            }

            if (mViewType == VIEW_TYPE_HEIGHT) {
                point.y = info.mHeight;
            }
            else {
                point.y = info.mWeight;
            }

            if (point.y > maxY) {
                point.y = maxY;
            }
            if (point.y < mYaxisStart) {
                point.y = mYaxisStart;
            }
            mPoints.add(point);
        }
    }

    @Override
    protected void drawXYaxis(Canvas canvas) {
        // Draws nothing; the axis lines are drawn by drawBgGrid.
        return;
    }

    /**
     * Returns {height, width} of the text's bounding box in pixels.
     */
    private int[] getTxtHW(Paint pain, String txt) {
        Rect textRect = new Rect();
        pain.getTextBounds(txt, 0, txt.length(), textRect);
        int[] hw = new int[] {
                textRect.bottom - textRect.top, textRect.right - textRect.left
        };
        return hw;
    }

    @Override
    protected void drawBgGrid(Canvas canvas) {
        int originalX = mXPadding + mLeftWidth;
        // Bottom of the plot area in pixels; grid rows are measured upward from here.
        int originalY = mViewHeight - mYPadding - mFooterHeight;

        if (mShowBgGrid) {
            mPaint.setColor(mBgColor);
            canvas.drawRect(originalX, 0, mViewWidth, originalY, mPaint);
        }

        // draw the Y major and X major lines.
        mPaint.setColor(mBgGridColor);
        // Vertical axis at the left column edge, then the horizontal axis along the bottom of the
        // plot.
        canvas.drawLine(mLeftWidth, 0, mLeftWidth, originalY, mPaint);
        canvas.drawLine(mLeftWidth, originalY, mViewWidth, originalY, mPaint);
        int rowCount = mYaxisCount;
        int columCount = mXaxisCount;
        mPaint.setTextSize(sizeTxt);
        String txt = null;
        // txtHW 大小为2， txtHW[0] 是高度， txtHW[1]是宽度.
        int[] txtHW = null;
        // hline and text
        for (int i = 0; i <= rowCount; i++) {
            float startX = originalX;
            float startY = originalY - i * mYaxisUnit;
            float stopX = mXPadding + columCount * mXaxisUnit;
            float stopY = startY;
            if (i > 0) {
                mPaint.setColor(mBgGridColor);
                canvas.drawLine(startX, startY, stopX, stopY, mPaint);
                if (i < rowCount) {
                    txt = String.valueOf((int) (mYUnitValue * i + mYaxisStart));
                }
                else {
                    if (mYUnitName != null) {
                        txt = mYUnitName;
                    }
                }
                if (!TextUtils.isEmpty(txt)) {
                    txtHW = getTxtHW(mPaint, txt);
                    // The label sits below its own grid line, 5 pixels under it plus the text
                    // height.
                    float startWordY = startY + txtHW[0] + 5;
                    if (i == rowCount) {
                        mPaint.setColor(Color.parseColor("#EAEDE9"));
                        // The top row's unit name gets a light box that fills the label column
                        // from the top of the view down to just below the text.
                        canvas.drawRect(0, 0, mLeftWidth, startWordY + txtHW[0] + 5, mPaint);
                    }
                    mPaint.setColor(mHeaderTextColor);
                    canvas.drawText(txt, (mLeftWidth - txtHW[1]) / 2, startWordY, mPaint);
                }
            }
        }

        // vline and text
        for (int i = 0; i <= columCount; i++) {
            float startX = originalX + i * mXaxisUnit;
            float startY = originalY;
            float stopX = startX;
            float stopY = (mViewHeight - rowCount * mYaxisUnit - mYPadding - mFooterHeight);
            if (i > 0 && i < columCount) {
                mPaint.setColor(mBgGridColor);
                canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            }
            if (i < columCount) {
                txt = getXTxt((int) (mXUnitValue * i + mXaxisStart));
                txtHW = getTxtHW(mPaint, txt);
                mPaint.setColor(mHeaderTextColor);
                canvas.drawText(txt, startX - txtHW[1] / 2, startY + 5 + txtHW[0], mPaint);
            }
        }
    }

    private String getXTxt(int i) {
        if (i < 0 || i >= monthAges.length) {
            return "";
        }
        String name = monthAges[i];
        if (mXUnitName != null) {
            // Month 0 keeps its bare label; later months get the unit name appended.
            if (i > 0){
                name += mXUnitName;
            }
        }
        return name;
    }

    @Override
    protected float getXValue(float x) {
        // Pixels per month: a 600-pixel area over 6 columns of 2 months gives 50, so month 4 with
        // start 0, padding 10 and left width 35 maps to 4 * 50 + 10 + 35 = 245.
        float xScale = (float) mDrawAreaWidth / (mXaxisCount * mXUnitValue);
        return (x - mXaxisStart) * xScale + mXPadding + mLeftWidth;
    }

    @Override
    protected float getYValue(float y) {
        // Pixels per Y unit, with the axis flipped so larger values sit higher: a 400-pixel area
        // over 8 rows of 10 gives 5, so value 70 with start 40 is drawn 150 pixels above the plot
        // bottom.
        float yScale = (float) mDrawAreaHeight / (mYaxisCount * mYUnitValue);
        return mViewHeight - mYPadding - mFooterHeight - (y - mYaxisStart) * yScale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // A down and an up count as a click only within 500 ms and 20 pixels on each axis; other
        // actions are ignored, and every event is reported as consumed.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mDownflag) {
                    mDownflag = true;
                    mDownTime = System.currentTimeMillis();
                    mDownPosX = x;
                    mDownPosY = y;

                }
                break;

            case MotionEvent.ACTION_UP:
                if (mDownflag) {
                    mDownflag = false;
                    // need to check the time.
                    long curTime = System.currentTimeMillis();
                    if (curTime - mDownTime > 500) {
                        // it's too long, return;
                        WinLog.t(" got a click event time too long");
                        return true;
                    }
                    float detaX = Math.abs(mDownPosX - x);
                    float detaY = Math.abs(mDownPosY - y);
                    if (detaX > DISTANCE_CLICK_VALUE || detaY > DISTANCE_CLICK_VALUE) {
                        return true;
                    }
                    onViewClick(x, y);
                }
                break;
        }
        return true;
    }

    /**
     * The first point within reach wins. A miss sets the index to -1, clearing any selection, and
     * invalidate asks for a redraw so the popup can appear.
     */
    private void onViewClick(float x, float y) {
        int index = -1;
        for (int i = 0; i < mPoints.size(); i++) {
            PointF point = mPoints.get(i);
            if (isOnThisPoint(point, x, y)) {
                // the point is clicked
                WinLog.t(" got a click event x value = " + point.x + " y value = " + point.y);
                index = i;
                break;
            }
        }
        mClickedIndex = index;
        this.invalidate();
    }

    private boolean isOnThisPoint(PointF point, float x, float y) {
        float px = getXValue(point.x);
        float py = getYValue(point.y);
        // Both distances must be strictly under the limit, so the hit area is a square around the
        // point, not a circle.
        if (Math.abs(px - x) < DISTANCE_CLICK_VALUE
                && Math.abs(py - y) < DISTANCE_CLICK_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * The box is centred above the point, then pushed back inside the view edges in this order:
     * left, top, right, bottom. When the box is wider than the view, the right-edge shift comes
     * last and wins. For example, px 15 with text 40 wide gives left = 15 - 20 - 10 = -15, which
     * moves right by 25 to 10.
     */
    @Override
    protected void drawPopWindow(Canvas canvas) {
        if (mClickedIndex >= 0) {
            // show the point value.
            PointF point = mPoints.get(mClickedIndex);
            float px = getXValue(point.x);
            float py = getYValue(point.y);
            mPaint.setColor(Color.argb(170, 0, 0, 0));
            mPaint.setTextSize(sizePopwinTxt);
            // The selected index is valid here because mBabyInfo and mPoints share the same order.
            BabyInfo baby = mBabyInfo.get(mClickedIndex);
            String text;
            if (mViewType == VIEW_TYPE_WEIGHT) {
                text = getContext().getString(R.string.calendar_weight)
                        + baby.mWeight
                        + getContext().getString(R.string.calendar_weight_unit);
            }
            else {
                text = getContext().getString(R.string.calendar_height)
                        + baby.mHeight
                        + getContext().getString(R.string.calendar_height_unit);
            }

            Rect textRect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), textRect);

            float rectWidth = textRect.right - textRect.left;
            float rectHeight = textRect.bottom - textRect.top;
            float left = px - rectWidth / 2.0f - POP_WINDOW_PADDING;
            float right = px + rectWidth / 2.0f + POP_WINDOW_PADDING;
            float top = py - rectHeight - 3 * POP_WINDOW_PADDING;
            float bottom = py - POP_WINDOW_PADDING;

            // 处理左边界越界的问题
            if (left < 0) {
                float delta = POP_WINDOW_PADDING - left;
                left += delta;
                right += delta;
            }
            // 处理上边界越界的问题
            if (top < 0) {
                float deltaY = POP_WINDOW_PADDING - top;
                top += deltaY;
                bottom += deltaY;
            }

            // 处理右边界越界的问题
            if (right > mViewWidth) {
                float delta = right - (mViewWidth - POP_WINDOW_PADDING);
                right -= delta;
                left -= delta;
            }

            // 处理下边界越界的问题
            if (bottom > mViewHeight) {
                float deltaBottom = bottom - (mViewHeight - POP_WINDOW_PADDING);
                bottom -= deltaBottom;
                top -= deltaBottom;
            }

            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, POP_WINDOW_ROUND_RADIUS, POP_WINDOW_ROUND_RADIUS, mPaint);
            mPaint.setColor(Color.WHITE);

            // The baseline is placed one padding inside the box plus the text height, raised by 5
            // pixels.
            canvas.drawText(text, POP_WINDOW_PADDING + left,
                    POP_WINDOW_PADDING + top + (textRect.bottom - textRect.top) - 5, mPaint);

            // The selection is cleared after one draw, so any later redraw without a new tap hides
            // the popup.
            mClickedIndex = -1;
        }
    }

    private Calendar getBirthCalendar(String birthday) {
        // The birthday string is parsed with the pattern yyyy-MM-dd.
        Date birth = UtilsDate.stringtoDate(birthday, "yyyy-MM-dd");
        Calendar birthC = java.util.Calendar.getInstance();
        birthC.setTime(birth);
        return birthC;
    }

    /**
     * One min point and one max point are built per stored month from the gender and view type.
     * Each neighbouring pair is then joined into a filled band with its own min and max lines, so
     * fewer than two stored months draw nothing.
     */
    @Override
    protected void drawStandardArea(Canvas canvas) {
        ArrayList<PointF> minPoints = new ArrayList<PointF>();
        ArrayList<PointF> maxPoints = new ArrayList<PointF>();
        Collection<StandardInfo> tmps = mStandardInfos.values();
        for (StandardInfo sinfo : tmps) {
            PointF minPoint = new PointF();
            PointF maxPoint = new PointF();
            minPoint.x = sinfo.getMonth();
            maxPoint.x = minPoint.x;
            if (mViewType == VIEW_TYPE_HEIGHT) {
                if (mIsBoy) {
                    minPoint.y = sinfo.getBoysMinHeight();
                    maxPoint.y = sinfo.getBoysMaxHeight();
                }
                else {
                    minPoint.y = sinfo.getGirlsMinHeight();
                    maxPoint.y = sinfo.getGirlsMaxHeight();
                }
            }
            else {
                if (mIsBoy) {
                    minPoint.y = sinfo.getBoysMinWeight();
                    maxPoint.y = sinfo.getBoysMaxWeight();
                }
                else {
                    minPoint.y = sinfo.getGirlsMinWeight();
                    maxPoint.y = sinfo.getGirlsMaxWeight();
                }
            }
            minPoints.add(minPoint);
            maxPoints.add(maxPoint);
        }
        int size = minPoints.size();
        // Alpha 25 out of 255 keeps the band faint enough for the grid and points to show through.
        int color = Color.argb(25, 64, 165, 196);
        for (int j = 0; j < size - 1; j++) {
            drawBgArea(canvas, minPoints.get(j),
                    minPoints.get(j + 1), maxPoints.get(j + 1), maxPoints.get(j),
                    color);
            drawLine(canvas, mMinLineColor, minPoints.get(j), minPoints.get(j + 1));
            drawLine(canvas, mMaxLineColor, maxPoints.get(j), maxPoints.get(j + 1));
        }
    }

    // BabyInfo Model Class
    public class BabyInfo
    {
        /**
         * Height is in the unit used by the BMI formula below, which divides it by 100.
         */
        public float mHeight;
        public float mWeight;
        public float mBMIValue;
        public int mDays;
        public float mMonth;
        public String mBirthday;

        public BabyInfo(float height, float weight,
                int days, String birthday)
        {
            mHeight = height;
            mWeight = weight;
            // Weight over the square of height divided by 100, for example 10 and 80 give 10 /
            // 0.64 ≈ 15.6; a height of 0 gives a non-finite float, not an exception.
            mBMIValue = mWeight / ((mHeight / 100) * (mHeight / 100));
            mDays = days;
            mBirthday = birthday;
            // Whole months of age from the birthday and day count; the block below adds the
            // fraction of the current month.
            mMonth = GrowthLogLogic.getInstance().getAgeMonth(mBirthday, mDays);
            float x = 0;
            // The fraction is the days past the last whole-month boundary divided by the length of
            // the current month. For example, with 3 whole months, 100 days and 92 days to the
            // third boundary, 8 days remain; with a step of 30, mMonth becomes about 3.27. Below 1
            // day no fraction is added, and any exception is logged and swallowed.
            if (mDays >= 1) {
                try {
                    final Calendar c = Calendar.getInstance();
                    c.setTime(UtilsDate.stringtoDate(mBirthday, "yyyy-MM-dd"));
                    Calendar c1 = UtilsDate.cloneCalendar(c);
                    c1.add(Calendar.MONTH, (int) mMonth);
                    x = Math.abs(days - UtilsDate.daysBetween(c.getTime(), c1.getTime()));
                    Calendar tmp = getBirthCalendar(birthday);
                    tmp.add(Calendar.MONTH, (int) mMonth);
                    Date d1 = tmp.getTime();
                    tmp.add(Calendar.MONTH, 1);
                    // d2 is the day before the next month boundary, so step measures the current
                    // month from d1 to that day.
                    tmp.add(Calendar.DATE, -1);
                    Date d2 = tmp.getTime();
                    int step;
                    step = Math.abs(UtilsDate.daysBetween(d1, d2));
                    x = 1 * x / step;
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
            mMonth += x;
        }
    }
}
