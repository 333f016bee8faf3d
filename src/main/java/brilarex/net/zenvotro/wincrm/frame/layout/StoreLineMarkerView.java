/*
 * Renders the tooltip for a focused point on a store-count line chart, showing only a date and a
 * store number. refreshContent stores the entry's truncated x in mIndex and fills the labels from
 * the WinProtocol220.OrderItem attached to the entry. draw acts only when that index equals the
 * first buffered highlight's x; it then draws a guide line, a dot per highlight and the tooltip.
 * Side placement and background come from getOffsetForDrawingAtPoint.
 */
package brilarex.net.zenvotro.wincrm.frame.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol220;

/**
 * 门店数的折线焦点显示tips
 */

public class StoreLineMarkerView extends MarkerView {

    private TextView mTvDate;
    private TextView mTvMoney;
    private TextView mTvOrder;
    private TextView mTvStore;
    private Context mContext;
    private View mContain;
    private Paint mPaint;
    private Paint mLinePaint;
    /**
     * Shared result of each placement query, overwritten in place on every call.
     */
    private MPPointF mOffset2 = new MPPointF();
    private List<Highlight> mHighlights;
    /**
     * Truncated x of the entry most recently shown, matched against the first highlight in draw.
     */
    private int mIndex;

    /**
     * Looks up the inflated views once and prepares the guide-line paint from the gray_d7d7d7
     * colour with a 2-pixel stroke.
     */
    public StoreLineMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        mContext = context;
        mPaint = new Paint();
        mLinePaint = new Paint();
        mLinePaint.setColor(mContext.getResources().getColor(R.color.gray_d7d7d7));
        mLinePaint.setStrokeWidth(2.0F);
        mContain = findViewById(R.id.mark_contain);
        mTvDate = (TextView) findViewById(R.id.tv_tip_date);
        mTvMoney = (TextView) findViewById(R.id.tv_tip_money);
        mTvOrder = (TextView) findViewById(R.id.tv_tip_order);
        mTvStore = (TextView) findViewById(R.id.tv_tip_store);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mIndex = (int) e.getX();
        // Entry data must be an OrderItem; any other type throws on the cast, and null fails at
        // the first field read.
        WinProtocol220.OrderItem io = (WinProtocol220.OrderItem) e.getData();
        // Money and order labels are hidden before the base call lays out the view, so the tooltip
        // is sized for the date and store lines only.
        mTvOrder.setVisibility(View.GONE);
        mTvMoney.setVisibility(View.GONE);
        mTvDate.setText(io.date);
        mTvStore.setText(mContext.getString(R.string.store_num) + ":" + io.num);
        super.refreshContent(e, highlight);
    }

    /**
     * Left of the horizontal screen centre the x offset is 0 and the tip opens rightward; at or
     * right of it, the offset is minus the marker width. With a width of 1080 and posX 540, the
     * test 540 > 540 is false, so the tip opens leftward.
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        if (UtilsScreen.getScreenWidth(mContext) / 2 > posX) {
            mOffset2.x = 0;
            mContain.setBackgroundResource(R.drawable.brand_bg_sales_tip_other);
        } else {
            mOffset2.x = offset.x;
            mContain.setBackgroundResource(R.drawable.brand_bg_sales_tip);
        }
        mOffset2.y = offset.y;
        return mOffset2;
    }

    /**
     * Comparing only the first highlight with mIndex stops a marker prepared for another entry
     * from drawing; get(0) requires a non-empty buffer.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        ChartHighlighter hli = getChartView().getHighlighter();
        mHighlights = hli.getHighlightBuffer();
        int index = (int) mHighlights.get(0).getX();
        if (mIndex == index) {
            Chart chart = getChartView();
            canvas.drawLine(posX, 0, posX, Float.valueOf(chart.getContentRect().bottom), mLinePaint);
            List<ILineDataSet> dataSet = getChartView().getData().getDataSets();
            float tempY;
            // Data set j supplies the dot colour for highlight j, so the two lists must line up by
            // index.
            for (int j = 0; j < mHighlights.size(); j++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeWidth(5.0F);
                mPaint.setColor(dataSet.get(j).getColor());//小圆点的颜色设置
                tempY = mHighlights.get(j).getYPx();
                canvas.drawCircle(posX, tempY, 5.0F, mPaint);
            }

            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
            int saveId = canvas.save();
            // translate to the correct position and draw
            canvas.translate(offset.x + posX, UtilsScreen.getScreenHeight(mContext) / 50);
            // The translation puts the layout's left edge at posX plus the side offset and its top
            // one fiftieth of the screen height below the canvas top; save and restore undo it
            // afterwards.
            draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }

    /**
     * Returns a fresh point on each call, built from the current measured size, so both parts are
     * zero until the view has been laid out.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
