/*
 * Draws a baby growth chart: a left ruler in centimetres with dashed row lines, a tiled strip of
 * grass along the bottom, a tree image scaled to the baby's height, a shaded band for the standard
 * height range, and text lines giving height, weight and record date. Setters store values and
 * raise mNeedFresh. onDraw renders into an offscreen bitmap only while that flag is set, then
 * copies the bitmap to the screen. setDate picks standard ranges from a 0–12 month table through
 * GrowthLogLogic. The drawing order is background, then bottom strip, then either the empty
 * sapling, or the info text followed by the tree or the no-height sapling placed to the left of
 * that text.
 */
package net.zenvotro.wincrm.frame.calendar.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.HashMap;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.calendar.model.StandardInfo;

public class GrowthTreeView extends View {


    /**
     * Palette constants shared by the drawing methods; each is parsed once when the class loads.
     */
    private static final int COLOR_LEFT_BG = Color.parseColor("#F9F9F9");//左侧不草地背景色

    private static final int COLOR_DASH_LINE = Color.parseColor("#E3E3E3");//虚线

    private static final int COLOR_LEFT_TXT = Color.parseColor("#888888");//左侧尺子颜色

    private static final int COLOR_LEFT_TOP_TXT_BG = Color.parseColor("#EBEBEB");//左上角文本背景色

    private static final int COLOR_TOP_TXT_1 = Color.parseColor("#B6B6B6");//灰色提示文本

    private static final int COLOR_TOP_TXT_2 = Color.parseColor("#83EA51");//绿色提示文本

    private static final int COLOR_REAL_LINE = Color.parseColor("#7BC044");//小树真实身高标注线

    private static final int COLOR_STANDER_BG = Color.parseColor("#99ECF6F9");//标准身高/体重区域背景色

    private static final int COLOR_STANDER_TIPS_TXT = Color.parseColor("#8FB8C4");//标准身高/体重区域提示语颜色

    /**
     * Keyed by age in whole months, 0 to 12, filled in init and read by setInfoScope; an age
     * outside that range finds no entry and leaves the previous ranges in place.
     */
    private HashMap<Integer, StandardInfo> mStandardInfos;

    private String mBirthday;

    /**
     * Record date, split on "-" into year, 1-based month and day by isToday and getRecordDate;
     * null or empty hides the date line.
     */
    private String mDate;

    /**
     * Standard height range for the current age and gender, set by setInfoScope and used for the
     * shaded band and the height text.
     */
    private float mMaxHeight;

    private float mMinHeight;

    /**
     * Standard weight range, used only in the weight text line.
     */
    private float mMaxWeight;

    private float mMinWeight;

    private boolean mIsBoy;

    //宝宝身高，体重
    private float mBabyHeight;

    /**
     * A height or weight of zero or less is treated as not recorded.
     */
    private float mBabyWeight;

    private Bitmap mBabyBitmap;//宝宝小树图片

    /**
     * May be the very same object as mBabyBitmap when no scaling was needed, so the code compares
     * identities before recycling either one.
     */
    private Bitmap mBabyScaledBitmap;//宝宝小树的缩放图片

    private Bitmap mNoDataBitmap;//没有数据时的底部图

    private Bitmap mNoDataScaledBitmap;//没数据时底部图样缩放后图

    /**
     * Decoded once in init; its height sets the bottom strip and enters every vertical layout
     * calculation.
     */
    private Bitmap mBottomScaledBitmap;//根据屏幕大小缩放后限定显示的高度在底部的图样

    protected int mHeightUnit;//尺子刻度单位

    /**
     * The ruler maps mMinHeightForBaby to the grass line and mMaxHeightForBaby to the top of the
     * view.
     */
    protected int mMaxHeightForBaby;//小树对应底部绿草地为满高的时候对应的尺子高度单位

    protected int mMinHeightForBaby;//小树对应底部绿草地为0的时候对应的尺子高度单位

    /**
     * Set by the setters and cleared at the end of onDraw; while false, onDraw only copies the
     * cached bitmap to the screen.
     */
    protected boolean mNeedFresh;//是否要重新绘制，如果日期等有变化就需要重绘

    private Canvas mLocalCanvas;//内存中的画布

    /**
     * Created on the first onDraw at the view size of that moment, then reused for every later
     * redraw.
     */
    private Bitmap mDrawBitmap;//绘制的最终的图，内存中绘制的

    protected int mViewWidth;//当前View的宽度

    protected int mViewHeight;//当前view的高度

    /**
     * Tells drawBabyAndstature to discard the cached scaled tree so it is rebuilt for the new
     * height.
     */
    protected boolean mHeightChannged;//实际宝宝身高变化

    /**
     * With the values set in init, (110 - 20) / 10 gives 9 rows; this is the divisor for row
     * height and for getEmptyBayHeight.
     */
    private int rowsCount = 0;//计算的要显示多少个尺寸刻度值

    /**
     * A pixel width, used as-is without density scaling.
     */
    private int mLeftWidth;//左侧区域宽度,也就是显示尺子的宽度

    private int sizeLeftTxt;//左侧尺子显示的文字大小

    private int sizeTopTxt;//顶部文本字体大小

    private int sizeBabyInfoTxt;//右上角宝宝信息字体大小

    private int sizeRealHeightTxt;//小树的实际身高字体大小

    private int sizeStanderTipsTxt;//标准身高/体重区域提示语字体大小

    //小树底部离下方草地的距离
    protected int mSmallGrassHeight;

    /**
     * Shared by every drawing step; each step sets the colour, size, style and path effect it
     * needs, because earlier steps leave their own settings on it.
     */
    protected Paint mPaint;

    public GrowthTreeView(Context context) {
        super(context);
        init();
    }

    public GrowthTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("UseSparseArrays")
    public void init() {
        // Font sizes are converted from sp to pixels once, here.
        sizeLeftTxt = UtilsScreen.sp2px(getContext(), 10);//左侧尺子刻度尺寸
        sizeTopTxt = UtilsScreen.sp2px(getContext(), 14);//顶部文本字体大小
        sizeBabyInfoTxt = UtilsScreen.sp2px(getContext(), 11);//右上角宝宝信息字体大小
        sizeRealHeightTxt = sizeStanderTipsTxt = UtilsScreen.sp2px(getContext(), 10);//标准身高/体重区域提示语字体大小
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//防锯齿
        mIsBoy = true;

        //生成0-12个月的标准身高/体重
        mStandardInfos = new HashMap<>();
        // Builds 13 entries, one per month from 0 to 12 inclusive.
        for (int i=0; i<=12; i++) {
            StandardInfo info = new StandardInfo(i);
            mStandardInfos.put(i, info);
        }
        mMinHeightForBaby = 20;
        mMaxHeightForBaby = 110;
        mHeightUnit = 10;//尺子刻度单位
        mNeedFresh = true;
        mHeightChannged = false;
        mLeftWidth = 60;//尺子所显示的区域宽度
        // 9 ruler rows for the default range and unit.
        rowsCount = (mMaxHeightForBaby - mMinHeightForBaby)/mHeightUnit;//计算左侧刻度尺有多少个刻度显示出来

        // If decoding fails this stays null, and the draw methods that check it skip their work.
        this.mBottomScaledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wincrm_img_cldr_growth_tree_bottom);
        mSmallGrassHeight = 35;//小树底部离下方草地的距离
    }

    /**
     * The exact float comparison means setting the same weight again causes no redraw.
     */
    public void setBabyWeight(float babyweight) {
        if (mBabyWeight != babyweight) {
            mBabyWeight = babyweight;
            mNeedFresh = true;
        }
    }


    /**
     * Besides requesting a redraw, marks the tree image for rescaling to the new height.
     */
    public void setBabyHeight(float babyheight) {
        if (mBabyHeight != babyheight) {
            mBabyHeight = babyheight;
            mNeedFresh = true;
            mHeightChannged = true;
        }
    }


    /**
     * Only a new date or a change of gender raises mNeedFresh; a birthday change alone does not,
     * although the standard ranges are always recomputed.
     */
    public void setDate(String birthday, String date, String gender) {
        if (mDate == null || !mDate.equals(date)){
            mNeedFresh = true;
            mDate = date;
        }

        mBirthday = birthday;
        if (mBirthday == null){
            mBirthday = "2013-05-04";
        }
        boolean isboy = true;
        // A gender of "1" means boy, any other non-null string means girl, and null keeps the boy
        // default.
        if (gender != null) {
            isboy = gender.equals("1");
        }

        // mIsBoy must be updated before setInfoScope runs, because that method reads it to choose
        // the boy or girl columns.
        if (isboy != mIsBoy) {
            mIsBoy = isboy;
            mNeedFresh = true;
        }

        //设置当前标准身高/体重
        int dayof = GrowthLogLogic.getInstance().getDayOf(mBirthday, date);
        // The day count from GrowthLogLogic is turned into a month age inside setInfoScope.
        setInfoScope(dayof);
    }

    /**
     * Converts the day age to months and copies the matching gender's height and weight ranges; a
     * month with no table entry keeps the old values.
     */
    private void setInfoScope(int dayof) {
        int monthof = GrowthLogLogic.getInstance().getAgeMonth(mBirthday, dayof);
        StandardInfo info = mStandardInfos.get(monthof);
        if (info != null) {
            if (mIsBoy) {
                mMaxHeight = info.getBoysMaxHeight();
                mMinHeight = info.getBoysMinHeight();
                mMaxWeight = info.getBoysMaxWeight();
                mMinWeight = info.getBoysMinWeight();
            }
            else {
                mMaxHeight = info.getGirlsMaxHeight();
                mMinHeight = info.getGirlsMinHeight();
                mMaxWeight = info.getGirlsMaxWeight();
                mMinWeight = info.getGirlsMinWeight();
            }
        }
    }

    /**
     * Overwrites the width and height in the existing layout params, so the view must already have
     * params, for example from its parent, before this is called.
     */
    public void setSize(int width, int heigth) {
        ViewGroup.LayoutParams para = this.getLayoutParams();
        para.height = heigth;
        para.width = width;
        this.setLayoutParams(para);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Must come first so the view size and the offscreen canvas exist before any drawing.
        initViewSize();

        if (mNeedFresh) {
            // The offscreen bitmap is reused, so it is cleared to white before each full redraw.
            mLocalCanvas.drawColor(Color.WHITE);
            drawBackGround(mLocalCanvas);

            drawBottomScaledBitmap(mLocalCanvas);

            //如果宝宝的身高没有，并且也没有体重
            if (mBabyHeight <= 0.0f && mBabyWeight <= 0.0f) {//没有身高以及体重都为0的时候显示没有数据的空白树
                drawNoDataScaledBitmap(mLocalCanvas);
            }
            else {
                // The returned left edge of the text block positions the sapling or the height
                // marker line.
                int right = drawInfoTxt(mLocalCanvas);

                if (mBabyHeight <= 0.0f) {
                    drawNoHeightScaledBitmap(mLocalCanvas, right);//没有身高在小树图标下面显示文字，提示去添加身高
                }
                else {
                    drawBabyAndstature(mLocalCanvas, right);//画出小树根据身高在尺子、背景草地上的位置
                }
            }
            mNeedFresh = false;
        }

        // Runs on every onDraw, even when nothing changed, showing the last rendered image.
        canvas.drawBitmap(mDrawBitmap, 0, 0, mPaint);

    }

    /**
     * 当前记录日期是不是为当天
     * @return 当前记录日期是不是为当天
     */
    private boolean isToday() {
        // Sets the parsed year, month and day on a copy of the current time and compares those
        // three fields with today; a month part of 11 becomes Calendar month 10. A string that
        // does not split into three numeric parts throws.
        boolean rv = false;
        if (!TextUtils.isEmpty(mDate)) {
            Calendar nowCalendar = Calendar.getInstance();

            Calendar calendar = UtilsDate.cloneCalendar(nowCalendar);
            String[] datas = mDate.split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(datas[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(datas[1]) -1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datas[2]));

            boolean ifYear = (calendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR));
            boolean ifMonth = (calendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH));
            boolean ifDay = (calendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH));
            rv = ifYear && ifMonth && ifDay;
        }
        return rv;
    }

    //获取最近记录日期，如当前日期为2015-11-11，记录日期为2015-11-11就显示【今天】
    //如果记录日期小于当前日期一天，就显示【昨天】
    private String getRecordDate() {

            // Needs mDate to be non-null; drawInfoTxt calls this only after checking that.
            Calendar nowCalendar = Calendar.getInstance();
            Calendar calendar = UtilsDate.cloneCalendar(nowCalendar);

            String[] datas = mDate.split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(datas[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(datas[1]) -1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datas[2]));

            // A difference of 0 gives the "today" string and 1 the "yesterday" string; anything
            // else falls through to a formatted date.
            int dayDiff = (int)UtilsDate.dayDiff(nowCalendar.getTime(), calendar.getTime());//日期间隔天数
            if (dayDiff ==0){
                return getString(R.string.calendar_today);
            }else if(dayDiff ==1){
                return getString(R.string.calendar_yestday);
            }else {
              // English locales pass the pattern "d/M/yyyy"; other locales pass null to
              // getChineseDate.
              return UtilsDate.getChineseDate(calendar.getTime(), (WinBase.isLocale_en()?"d/M/yyyy":null));
            }
    }

    /**
     * 绘制底部标准身高/体重信息和当前记录日期
     * @param canvas 画布
     * @return 文本起始的X坐标
     */
    private int drawInfoTxt(Canvas canvas) {

        // The text size is set before measuring so the measured bounds match what is drawn.
        mPaint.setTextSize(sizeBabyInfoTxt);
        Rect txtSizeDate = new Rect();

        //是否有日期信息
        String dateTxt = "";
        if (!TextUtils.isEmpty(mDate)) {
            dateTxt = getString(R.string.calender_last_update_date, getRecordDate());
            mPaint.getTextBounds(dateTxt, 0, dateTxt.length(), txtSizeDate);
        }

        String heightTxt = "";
        // A missing height is shown as "? " while the standard range is still printed.
        if (mBabyHeight>0) {
            //标准身高的范围
            heightTxt = getString(R.string.calender_baby_height_full, mBabyHeight, mMinHeight, mMaxHeight);
        }
        else {
            heightTxt = getString(R.string.calender_baby_height_full, "? ", mMinHeight, mMaxHeight);
        }

        Rect txtSizeHeight = new Rect();
        mPaint.getTextBounds(heightTxt, 0, heightTxt.length(), txtSizeHeight);
        // After both comparisons, txtSizeDate holds the bounds of the widest of the three lines.
        if ((txtSizeHeight.right - txtSizeHeight.left) > (txtSizeDate.right - txtSizeDate.left)) {
            txtSizeDate = txtSizeHeight;
        }

        String weightTxt = "";
        if (mBabyWeight > 0) {
            weightTxt = getString(R.string.calender_baby_weight_full, mBabyWeight, mMinWeight, mMaxWeight);
        }
        else {
            weightTxt = getString(R.string.calender_baby_weight_full, "? ", mMinWeight, mMaxWeight);
        }

        //取得3种文本中，最宽的那一个
        Rect txtSizeWeight = new Rect();
        mPaint.getTextBounds(weightTxt, 0, weightTxt.length(), txtSizeWeight);
        if ((txtSizeWeight.right - txtSizeWeight.left) > (txtSizeDate.right - txtSizeDate.left)) {
            txtSizeDate = txtSizeWeight;
        }


        int marginTop = 10;

        // Right-aligns the block 15 px from the right edge using the widest line; for example, a
        // 200 px line on a 720 px view starts at x = 505.
        int startX = mViewWidth - (txtSizeDate.right - txtSizeDate.left) - 15;

        //日期在最下方
        int heightDateTxt = txtSizeDate.bottom - txtSizeDate.top;
        // The date baseline sits just above the bottom strip; this slot is reserved even when
        // there is no date to draw.
        int startY = mViewHeight - heightDateTxt - mBottomScaledBitmap.getHeight() + 10;
        if (!TextUtils.isEmpty(mDate)) {
            mPaint.setColor(Color.parseColor("#cccccc"));
            canvas.drawText(dateTxt, startX, startY, mPaint);
        }

        //体重绘制在日期的上面
        mPaint.setColor(Color.parseColor("#666666"));
        if (!TextUtils.isEmpty(weightTxt)) {
            // Each line moves up by one text height plus 10 px, so weight sits above the date and
            // height above weight.
            startY = startY - heightDateTxt - marginTop;
            canvas.drawText(weightTxt, startX, startY, mPaint);
        }

        //身高绘制在体重的上面
        if (!TextUtils.isEmpty(heightTxt)) {
            startY = startY - heightDateTxt - marginTop;
            canvas.drawText(heightTxt, startX, startY, mPaint);
        }
        // Left x of the text block, shared by all three lines.
        return startX;
    }

    /**
     * 计算空身高时，相对底部草地的偏移高度
     * @param height 可绘制区域的高度
     * @return 空树苗图标的高度
     */
    private int getEmptyBayHeight(int height) {
        // Multiplies before dividing in integer arithmetic; with 9 rows, an 835 px area gives 835
        // * 6 / 9 = 556 px.
        return height*6/rowsCount;
    }


    /**
     * 没有数据的时候显示的提示图片，在底部草地上方
     * @param canvas 画布
     */
    private void drawNoDataScaledBitmap(Canvas canvas) {

        // The grass line sits mSmallGrassHeight pixels down into the bottom strip; for a 1000 px
        // view and a 200 px strip, it is at 835.
        if (mBottomScaledBitmap == null) {
            return ;
        }
        int baseHeight = mViewHeight - mBottomScaledBitmap.getHeight() + mSmallGrassHeight;
        int emptyBabyHeight = getEmptyBayHeight(baseHeight);
        // The source image is decoded on demand and, once a scaled copy exists, is recycled below,
        // so later calls decode it again.
        if (this.mNoDataBitmap == null) {
            this.mNoDataBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wincrm_img_cldr_growth_tree_nodata);
        }

        if (mNoDataBitmap != null) {
            // Scales to the sapling height while keeping the aspect ratio, or reuses the source
            // image when its height already matches.
            if (mNoDataBitmap.getHeight() == emptyBabyHeight) {
                mNoDataScaledBitmap = mNoDataBitmap;
            }
            else {
                float scal = (float)emptyBabyHeight/(float)mNoDataBitmap.getHeight();
                int newWidth = (int)(mNoDataBitmap.getWidth()*scal);
                mNoDataScaledBitmap = Bitmap.createScaledBitmap(mNoDataBitmap, newWidth, emptyBabyHeight, false);
            }
        }

        // Frees the source image only when a separate scaled copy was made, so the bitmap that
        // gets drawn is never recycled here.
        if (mNoDataBitmap != null) {
            if (mNoDataScaledBitmap != mNoDataBitmap) {
                mNoDataBitmap.recycle();
                mNoDataBitmap = null;
            }
        }

        //绘制空的树苗的图标
        canvas.drawBitmap(mNoDataScaledBitmap, (mViewWidth - mNoDataScaledBitmap.getWidth())/2,
                baseHeight - emptyBabyHeight, mPaint);

        //绘制树苗上方的提示文本
        mPaint.setTextSize(sizeTopTxt);
        //"快捷添加"
        String txt = getString(R.string.calendar_growth_quick_add);
        Rect txtSize = new Rect();
        mPaint.getTextBounds(txt, 0, txt.length(), txtSize);
        int heightTxt = txtSize.bottom - txtSize.top;
        int margin = 10;
        // The first prompt's baseline sits 10 px plus one text height above the sapling's top.
        int txtY = baseHeight - heightTxt - emptyBabyHeight - 10;
        int startX = (mViewWidth - txtSize.right - txtSize.left)/2;//居中显示
        mPaint.setColor(COLOR_TOP_TXT_2);
        canvas.drawText(txt, startX, txtY, mPaint);

        //"今天还没有记录"
        txt = getString(R.string.calendar_growth_no_record);
        mPaint.getTextBounds(txt, 0, txt.length(), txtSize);
        heightTxt = txtSize.bottom - txtSize.top;
        // The second prompt is stacked above the first one.
        txtY -= heightTxt + margin;
        startX = (mViewWidth - txtSize.right - txtSize.left)/2;
        mPaint.setColor(COLOR_TOP_TXT_1);
        canvas.drawText(txt, startX, txtY, mPaint);
    }


    /**
     * 没有身高的时候显示的图片，在底部草地上方
     * @param canvas 画布
     * @param textStartX 右侧宝宝信息文本起始的X坐标，图片绘制在它的左边
     */
    private void drawNoHeightScaledBitmap(Canvas canvas, int textStartX) {

        // Uses the same sizing and caching as drawNoDataScaledBitmap, but places the sapling 30 px
        // left of the info text instead of centring it.
        if (mBottomScaledBitmap == null) {
            return;
        }
        int baseHeight = mViewHeight - mBottomScaledBitmap.getHeight() + mSmallGrassHeight;
        int emptyBabyHeight = getEmptyBayHeight(baseHeight);
        if (mNoDataBitmap == null) {
            this.mNoDataBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wincrm_img_cldr_growth_tree_nodata);
        }

        if (mNoDataBitmap != null) {
            if (mNoDataBitmap.getHeight() == emptyBabyHeight) {
                mNoDataScaledBitmap = mNoDataBitmap;
            }
            else {
                float scal = (float)emptyBabyHeight/(float)mNoDataBitmap.getHeight();
                int newWidth = (int)(mNoDataBitmap.getWidth()*scal);
                mNoDataScaledBitmap = Bitmap.createScaledBitmap(mNoDataBitmap, newWidth, emptyBabyHeight, false);
            }
        }

        if (mNoDataBitmap != null) {
            if (mNoDataScaledBitmap != mNoDataBitmap) {
                mNoDataBitmap.recycle();
                mNoDataBitmap = null;
            }
        }

        //绘制空的树苗的图标
        canvas.drawBitmap(mNoDataScaledBitmap, textStartX-mNoDataScaledBitmap.getWidth() - 30,
                baseHeight - emptyBabyHeight, mPaint);

        //绘制树苗上方的提示文本
        if (isToday()) {
            // The prompts above the sapling appear only for today's record; other dates get the
            // top prompts from drawNoTodayTxt instead.
            mPaint.setTextSize(sizeTopTxt);
            //"快捷添加"
            String txt = getString(R.string.calendar_growth_quick_add);
            Rect txtSize = new Rect();
            mPaint.getTextBounds(txt, 0, txt.length(), txtSize);
            int heightTxt = txtSize.bottom - txtSize.top;
            int margin = 10;
            int txtY = baseHeight - heightTxt - emptyBabyHeight - 10;
            int startX = (mViewWidth - txtSize.right - txtSize.left)/2;//居中显示
            mPaint.setColor(COLOR_TOP_TXT_2);
            canvas.drawText(txt, startX, txtY, mPaint);

            //没有身高记录的提示
            txt = getString(R.string.calendar_growth_no_height);
            mPaint.getTextBounds(txt, 0, txt.length(), txtSize);
            heightTxt = txtSize.bottom - txtSize.top;
            txtY -= heightTxt + margin;
            startX = (mViewWidth - txtSize.right - txtSize.left)/2;
            mPaint.setColor(COLOR_TOP_TXT_1);
            canvas.drawText(txt, startX, txtY, mPaint);
        }
        else {//不是当天的记录时，绘制相关文字
            drawNoTodayTxt(canvas);
        }
    }

    //不是今天而且为记录的时候，绘制相关文字
    private void drawNoTodayTxt(Canvas canvas) {
        //绘制顶部提示文本
        mPaint.setTextSize(sizeTopTxt);

        //"今天还没有记录"
        String txt = getString(R.string.calendar_growth_today_no_record);
        Rect txtSize = new Rect();
        mPaint.getTextBounds(txt, 0, txt.length(), txtSize);
        int heightTxt = txtSize.bottom - txtSize.top;
        int margin = 10;
        // Starts at the top of the view: the first baseline is one text height plus 10 px down,
        // and the second line goes below it, the reverse of the stacking above the grass.
        int txtY = heightTxt + margin;
        int startX = (mViewWidth - txtSize.right - txtSize.left)/2;//居中显示
        mPaint.setColor(COLOR_TOP_TXT_1);
        canvas.drawText(txt, startX, txtY, mPaint);

        //"快捷添加"
        txt = getString(R.string.calendar_growth_quick_add);
        mPaint.getTextBounds(txt, 0, txt.length(), txtSize);
        heightTxt = txtSize.bottom - txtSize.top;
        txtY += heightTxt + margin;
        startX = (mViewWidth - txtSize.right - txtSize.left)/2;
        mPaint.setColor(COLOR_TOP_TXT_2);
        canvas.drawText(txt, startX, txtY, mPaint);
    }

    /**
     * 绘制底部图片
     * @param canvas 画布
     */
    private void drawBottomScaledBitmap(Canvas canvas) {

        if (mBottomScaledBitmap != null) {
            int top = mViewHeight - mBottomScaledBitmap.getHeight();
            // Ceiling division, so the tiles cover the full width; a 720 px view with 200 px tiles
            // needs (720 + 199) / 200 = 4 tiles, with the last one clipped.
            int count = (mViewWidth + mBottomScaledBitmap.getWidth() - 1)/mBottomScaledBitmap.getWidth();
            for (int i=0;i<count;i++) {
                canvas.drawBitmap(mBottomScaledBitmap, mBottomScaledBitmap.getWidth()*i, top, mPaint);
            }
        }

    }

    private void drawBackGround(Canvas canvas) {

        if (mBottomScaledBitmap == null) {
            return ;
        }
        int baseHeight = mViewHeight - mBottomScaledBitmap.getHeight() + mSmallGrassHeight;
        mPaint.setColor(COLOR_LEFT_BG);//左边草地转换的背景
        // Fills the ruler column from the top down to the grass line.
        Rect r = new Rect(0, 0, mLeftWidth, baseHeight);
        canvas.drawRect(r, mPaint);

        // Integer row height; for example, 835 / 9 = 92 px, so the rows can stop a few pixels
        // short of the grass line.
        int rowHeight = baseHeight/rowsCount;
        // Without a height, the dashes stay inside the ruler and only the "cm" header is labelled.
        boolean ifHeightValid = mBabyHeight>0;
        mPaint.setStrokeWidth(1);//虚线宽度
        // The dashes are 1 px on and 3 px off.
        DashPathEffect effect = new DashPathEffect(new float[]{1,3,1,3}, 1);//虚线间隔
        // One path collects every line, so each drawPath call redraws the earlier segments along
        // with the new one.
        Path path = new Path();
        for (int i=0;i<rowsCount;i++) {
            int startY = 0 + i*rowHeight;
            // Row 0 gets no dashed line, since it holds the unit header.
            if (i > 0) {
                mPaint.setColor(COLOR_DASH_LINE);
                mPaint.setStyle(Paint.Style.STROKE);
                path.moveTo(0, startY);
                if (ifHeightValid) {//有身高时虚线贯穿整个宽度
                    path.lineTo(mViewWidth, startY);
                }
                else {
                    path.lineTo(mLeftWidth, startY);
                }
                mPaint.setPathEffect(effect);//虚线效果
                canvas.drawPath(path, mPaint);
            }

            //绘制左边刻度尺上方的刻度值
            String str = null;
            if (i==0) {
                str = "cm";
                mPaint.setColor(COLOR_LEFT_TOP_TXT_BG);
                // Row 0 is a filled header cell holding the unit label.
                Rect rectTop = new Rect(0, 0, mLeftWidth, rowHeight);//尺子顶部的单位
                canvas.drawRect(rectTop, mPaint);
            }
            else if (ifHeightValid) {
                // Labels count down from the top: row 1 shows 100 and row 8 shows 30.
                str = String.valueOf(mMaxHeightForBaby-i*mHeightUnit);//绘制左边刻度尺上方的刻度值
            }

            if (str != null) {
                mPaint.setTextSize(sizeLeftTxt);//字体大小
                mPaint.setStyle(Paint.Style.FILL);//字体为实线
                mPaint.setPathEffect(null);//去除虚线效果
                mPaint.setTextAlign(Paint.Align.LEFT);//字体居左
                Rect r1 = new Rect();
                mPaint.getTextBounds(str, 0, str.length(), r1);//获取文本尺寸
                int txtH = r1.bottom - r1.top;
                // The label baseline sits one text height plus 5 px below the row's top line.
                int startDrawY = startY + txtH +5;
                mPaint.setColor(COLOR_LEFT_TXT);//绘制左边尺子颜色
                canvas.drawText(str, (mLeftWidth-r1.right-r1.left)/2, startDrawY, mPaint);
            }
        }//end for


        // Resets the stroke style and dash effect so the band is drawn as a solid fill.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);//去除虚线样式
        if (ifHeightValid) {
            mPaint.setColor(COLOR_STANDER_BG);//绘制标准身高/体重区域的半透明背景
            // The larger standard value maps to the smaller y, so mMaxHeight gives the band's top
            // edge.
            float top = getYFromValue(mMaxHeight);//标准身高/体重 X ，x为尺子读数真实值
            float bottom = getYFromValue(mMinHeight);
            RectF rect = new RectF(0, top, mViewWidth, bottom);
            canvas.drawRect(rect, mPaint);

            String txt = getString(R.string.calendar_growth_tree_tips);//"此区域为小树标准身高/体重范围"
            mPaint.setTextSize(sizeStanderTipsTxt);
            mPaint.setColor(COLOR_STANDER_TIPS_TXT);
            Rect r1 = new Rect();
            mPaint.getTextBounds(txt, 0, txt.length(), r1);//获取文本信息
            // The tip is right-aligned 5 px from the edge, with its baseline one text height below
            // the band.
            canvas.drawText(txt, mViewWidth-(r1.right-r1.left)-5, r1.bottom - r1.top + bottom, mPaint);
        }

        // Restores full opacity after the translucent band colour.
        mPaint.setAlpha(255);//透明度置为255
    }


    /**
     * 根据尺子刻度高度算出来真正的高度，用来标识标准身高/体重
     * @param yvalue 尺子刻度高度
     * @return 真实高度
     */
    public float getYFromValue(float yvalue) {
        // A linear map from ruler value to y: 20 gives baseHeight and 110 gives 0. With baseHeight
        // 835, a value of 65 gives 835 - 835 * 45 / 90 = 417.5. Values outside 20..110 land below
        // the grass or above the view. mBottomScaledBitmap must be non-null.
        float baseHeight = mViewHeight - mBottomScaledBitmap.getHeight() + this.mSmallGrassHeight;//真实底部高度
        float yPixel = baseHeight*(yvalue-this.mMinHeightForBaby)/(mMaxHeightForBaby-mMinHeightForBaby);//真实增长高度
        float realPosition = baseHeight - yPixel;//真实底部－真实增长高度，就是真实点高度
        return realPosition;
    }

    /**
     * 绘制小树和相对地面的身高
     * @param canvas 画布
     * @param startXTxt 标准身高/体重,当前记录时间所在的左边，这个位置用来决定小树身高标注的横线的位置
     */
    private void drawBabyAndstature(Canvas canvas, int startXTxt) {

        if (mBottomScaledBitmap == null) {
            return  ;
        }
        float baseHeight = mViewHeight - mBottomScaledBitmap.getHeight() + this.mSmallGrassHeight;
        // When the scaled image is the original itself, the original reference is cleared first so
        // a recycled bitmap is not reused as the source.
        if (mHeightChannged) {
            if (mBabyScaledBitmap == mBabyBitmap) {
                mBabyBitmap = null;
            }
            recycleBitmap(mBabyScaledBitmap);
            mBabyScaledBitmap = null;
            mHeightChannged = false;
        }

        // The tree is rescaled only when no cached copy exists, which happens on first draw or
        // after a height change.
        if (mBabyScaledBitmap == null) {
            if (mBabyBitmap == null) {
                mBabyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wincrm_img_cldr_growth_tree_baby);
            }

            if (mBabyBitmap != null) {
                float calHeight = mBabyHeight;//物理会对小树放的位置尺子刻度高度

                // Capped at the top of the ruler; there is no lower cap, so heights under 20
                // produce a negative size, which is raised to 1 below.
                if (calHeight > this.mMaxHeightForBaby) {
                    calHeight = this.mMaxHeightForBaby;
                }

                //缩放的大小
                float scaledHeight = baseHeight*(calHeight-this.mMinHeightForBaby)/(this.mMaxHeightForBaby-mMinHeightForBaby);
                float scaledWidth = mBabyBitmap.getWidth()*scaledHeight/mBabyBitmap.getHeight();
                if ((int)scaledHeight == mBabyBitmap.getHeight()) {
                    mBabyScaledBitmap = mBabyBitmap;
                }
                else {
                    // Sizes are forced to at least 1 px because Bitmap.createScaledBitmap rejects
                    // zero or negative sizes.
                    int wint = (int)scaledWidth > 0?(int)scaledWidth:1;
                    int hint = (int)scaledHeight > 0?(int)scaledHeight:1;
                    mBabyScaledBitmap = Bitmap.createScaledBitmap(mBabyBitmap, wint, hint, false);
                }
            }
        }

        // Frees the original after a distinct scaled copy is made; the next rescale decodes the
        // resource again.
        if (mBabyBitmap != null) {
            if (mBabyScaledBitmap != mBabyBitmap) {
                mBabyBitmap.recycle();
                mBabyBitmap = null;
            }
        }
        //绘制树苗
        int startY = mViewHeight - mBottomScaledBitmap.getHeight() - mBabyScaledBitmap.getHeight();
        // Places the tree's bottom on the grass line, so its top lands at the y that getYFromValue
        // gives for that height.
        startY += this.mSmallGrassHeight;
        canvas.drawBitmap(mBabyScaledBitmap, this.mLeftWidth+10, startY, mPaint);//画出宝宝小时所在的位置，根据身高

        //绘制横线，标记身高与相对地面的高度
        int right = this.mLeftWidth+10+mBabyScaledBitmap.getWidth() + 10;
        mPaint.setColor(COLOR_REAL_LINE);
        canvas.drawLine(mLeftWidth, startY, right, startY, mPaint);

        //绘制小树的身高（实际的）
        String txt = String.valueOf(mBabyHeight);
        mPaint.setTextSize(sizeRealHeightTxt);
        Rect rect = new Rect();
        mPaint.getTextBounds(txt, 0, txt.length(), rect);
        // Centres the text vertically on the marker line, clamped to 15 so a very tall tree's
        // label is not cut off at the top.
        int y = startY+(rect.bottom-rect.top)/2;
        if (y <= 15) {
            y = 15;
        }
        canvas.drawText(txt, right+5, y, mPaint);

        // Past records also get the top prompts, drawn over the tree scene.
        if (!isToday()) {//不是当天的记录时的提示文字
            drawNoTodayTxt(canvas);
        }
    }


    /**
     * 初始化View的区域及需要的辅助资源
     */
    private void initViewSize() {

        // The size is read on every draw, but the offscreen bitmap below keeps the size from its
        // first creation.
        mViewWidth = getWidth();
        mViewHeight = getHeight();

        if (mDrawBitmap == null) {
            mDrawBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
            mLocalCanvas = new Canvas(mDrawBitmap);
        }
    }

    /**
     * The part of the bottom strip that lies below the grass line, or 100 if the strip image is
     * missing.
     */
    public int getBottomHeight() {
        int height = 100;
        if (this.mBottomScaledBitmap != null) {
            height = mBottomScaledBitmap.getHeight() - this.mSmallGrassHeight;
        }
        return height;
    }

    /**
     * Recycles every bitmap the view holds; any later draw would use recycled bitmaps.
     */
    public void release() {
        recycleBitmap(mBottomScaledBitmap);
        recycleBitmap(mBabyScaledBitmap);
        recycleBitmap(mBabyBitmap);
        recycleBitmap(mDrawBitmap);
        recycleBitmap(mNoDataScaledBitmap);
        recycleBitmap(mNoDataBitmap);
    }

    /**
     * Skips null and already-recycled bitmaps, so release can pass the same object twice when the
     * scaled image and the original are one bitmap.
     */
    private void recycleBitmap(Bitmap src) {
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
    }

    private String getString(int resourceid) {
        return getContext().getString(resourceid);
    }

    /**
     * Formats the resource string with the given arguments through the view's context.
     */
    private String getString(int resourceId, Object... formatArgs) {
        return getContext().getString(resourceId, formatArgs);
    }
}
