/*
 * Tooltip for a bar chart with four X positions. refreshContent takes the date label from the
 * supplied axis formatter. From the M221Response attached to the entry, it shows the count and
 * comparison rate for that position. Position 4 switches the icon and the dot to blue. draw paints
 * a guide line, a white ring with a red or blue dot at the touch point, and then the box. Unlike
 * the line markers, it draws on every call, with no index check.
 */
package brilarex.net.zenvotro.wincrm.frame.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.zenvotro.component.protocol.p2xx.modle.M221Response;
import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;

public class SrBarMarkerView extends MarkerView {

    private TextView mTvDate;
    private TextView mTvOrder;
    private TextView mTvMoney;
    private MPPointF mOffset2 = new MPPointF();
    private Paint mLinePaint,mWhitePaint,mRedPaint,mBulePaint;
    /**
     * Set in refreshContent and read in draw to choose the inner dot's paint.
     */
    private boolean mIsBule = false;
    private Context mContext;
    private View mContain;
    private IAxisValueFormatter mXaxisValueFormatter;
    public SrBarMarkerView(Context context, IAxisValueFormatter formatter) {
        super(context, R.layout.custom_bar_marker_view);
        mContext = context;
        initPaint();
        mContain = findViewById(R.id.mark_contain);
        mTvDate = (TextView)findViewById(R.id.tv_tip_date);
        mTvMoney = (TextView)findViewById(R.id.tv_tip_money);
        mTvOrder = (TextView)findViewById(R.id.tv_tip_order);
       mXaxisValueFormatter = formatter;
    }

    private void initPaint(){
        mLinePaint = new Paint();
        mLinePaint.setColor(mContext.getResources().getColor(R.color.gray_d7d7d7));
        mLinePaint.setStrokeWidth(2f);
        mWhitePaint = new Paint();
        mWhitePaint.setColor(mContext.getResources().getColor(R.color.white));
        mWhitePaint.setAntiAlias(true);
        mRedPaint = new Paint();
        mRedPaint.setColor(mContext.getResources().getColor(R.color.bar_sr));
        mRedPaint.setAntiAlias(true);
        mBulePaint = new Paint();
        mBulePaint.setColor(mContext.getResources().getColor(R.color.bar_sr_day));
        mBulePaint.setAntiAlias(true);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The axis argument is null here, so the formatter passed in must not use it.
        mTvDate.setText(mXaxisValueFormatter.getFormattedValue(e.getX(), null));
        M221Response chartItem = (M221Response)e.getData();
        int index = (int) e.getX();
        // The red icon is set first as the default, and case 4 replaces it with the blue one.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.brand_ic_tip_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvMoney.setCompoundDrawables(drawable, null, null, null);
        // X positions 1 to 4 map to the four metrics. Any other X leaves the texts and mIsBule as
        // the last refresh set them.
        switch (index){
            case 1:
                mTvMoney.setText(mContext.getString(R.string.sr_bar_sr)+":"+chartItem.getSrCount());
                mTvOrder.setText(mContext.getString(R.string.sr_bar_contrast)+chartItem.getSrCountRate());
                mIsBule = false;
                break;
            case 2:
                mTvMoney.setText(mContext.getString(R.string.sr_bar_sr)+":"+chartItem.getOnceActiveSrCount());
                mTvOrder.setText(mContext.getString(R.string.sr_bar_contrast)+chartItem.getOnceActiveSrCountRate());
                mIsBule = false;
                break;
            case 3:
                mTvMoney.setText(mContext.getString(R.string.sr_bar_sr)+":"+chartItem.getActiveSrCount());
                mTvOrder.setText(mContext.getString(R.string.sr_bar_contrast)+chartItem.getActiveSrCountRate());
                mIsBule = false;
                break;
            case 4:
                Drawable draw = mContext.getResources().getDrawable(R.drawable.brand_ic_tip_blue);
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                mTvMoney.setCompoundDrawables(draw, null, null, null);
                mTvMoney.setText(mContext.getString(R.string.sr_bar_saler)+":"+chartItem.getAvgSaler());
                mTvOrder.setText(mContext.getString(R.string.sr_bar_contrast)+chartItem.getAvgSalerRate());
                mIsBule = true;
                break;
        }
        super.refreshContent(e, highlight);
    }
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF offset = getOffset();
        int screenWidth = UtilsScreen.getScreenWidth(mContext);
        // A point left of mid-screen gets offset 0, so the box extends right. Otherwise it gets
        // the negative view width, so the box extends left.
        if (screenWidth / 2 > xpos) {
            mOffset2.x = 0;
            mContain.setBackgroundResource(R.drawable.brand_bg_sales_tip_other);
        } else {
            mOffset2.x =  offset.x;
            mContain.setBackgroundResource(R.drawable.brand_bg_sales_tip);
        }
        mOffset2.y = offset.y;
        // Requests a redraw, since the background drawable may have just changed.
        invalidate();
        return mOffset2;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
            //先画竖线
            Chart chart = getChartView();
            canvas.drawLine(posX, 0, posX, chart.getContentRect().bottom, mLinePaint);
            // A white circle of radius 10 under a colored circle of radius 7 leaves a white ring 3
            // px wide.
            canvas.drawCircle(posX,posY,10f,mWhitePaint);
            if(mIsBule){
                canvas.drawCircle(posX,posY,7f,mBulePaint);
            }else {
                canvas.drawCircle(posX,posY,7f,mRedPaint);
            }
            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

            int saveId = canvas.save();
            // translate to the correct position and draw
            canvas.translate(posX + offset.x, UtilsScreen.getScreenHeight(mContext) / 50);
            // View.draw(Canvas) renders the inflated layout; it does not recurse into this method.
            draw(canvas);
            canvas.restoreToCount(saveId);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
