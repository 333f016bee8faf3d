/*
 * Renders the tooltip shown on a focused point of a monthly sales line chart built with
 * MPAndroidChart. refreshContent runs first for the selected Entry. It fills the inflated labels
 * from the InstallOrder attached to that entry and records the entry's x in mIndex. draw then
 * compares that index with the first highlight in the chart's buffer; on a match it paints a
 * vertical guide line, one dot per highlight and the tooltip. getOffsetForDrawingAtPoint chooses
 * which side of the point the tooltip sits on and swaps its background to match.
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

import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;

/**
 * 销售月出单的折线焦点显示tips
 */

public class SrLineMarkerView extends MarkerView {

    private TextView mTvDate;
    private TextView mTvMoney;
    private TextView mTvOrder;
    private TextView mTvStore;
    private Context mContext;
    private View mContain;
    private Paint mPaint;
    private Paint mLinePaint;
    /**
     * Reused for every placement query rather than allocating a point per frame; its x ends up
     * either 0 or the negative width from getOffset.
     */
    private MPPointF mOffset2 = new MPPointF();
    private List<Highlight> mHighlights;
    /**
     * X of the entry last passed to refreshContent, truncated to int; draw uses it to skip drawing
     * unless it matches the current highlight.
     */
    private int mIndex;
    /**
     * Selects the label set: 0 shows the install count only and 1 shows amount and order count;
     * any other value updates only the date.
     */
    private int mType;

    /**
     * Inflates custom_marker_view and looks up its views once, so the guide-line paint and label
     * references are ready before the first refreshContent.
     */
    public SrLineMarkerView(Context context, int type) {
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
        mType = type;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates, so an x of 3.7 is stored as 3; draw truncates the highlight's x the
        // same way, which keeps the comparison consistent.
        mIndex = (int) e.getX();
        // The entry must carry an InstallOrder as its data; any other type throws on the cast, and
        // null data fails at getDate.
        InstallOrder io = (InstallOrder) e.getData();
        mTvDate.setText(io.getDate());
        // 0:门店 1:销售
        if (mType == 0) {
            mTvStore.setText(mContext.getString(R.string.sr_install_count) + ":" + io.getInstallNum());
            mTvOrder.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
        } else if (mType == 1) {
            mTvMoney.setText(mContext.getString(R.string.sales_amount) + ":" + io.getOrderMoney());
            mTvOrder.setText(mContext.getString(R.string.sales_order_count) + ":" + io.getInstallNum());
            mTvStore.setVisibility(View.GONE);
        }
        // The base call measures and lays out the inflated view, so it must come after the texts
        // and visibilities are set for the new size to apply.
        super.refreshContent(e, highlight);
    }

    /**
     * Places the tooltip on the side of the point that faces the screen centre. On a
     * 1080-pixel-wide screen, a point at x 300 is left of 540, so the x offset is 0 and the box
     * extends rightward. At x 800 the offset is minus the marker width, and the box extends
     * leftward.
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
        // The y offset is stored, but draw translates by its own fixed y, so only x from this
        // result is used there.
        mOffset2.y = offset.y;
        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        if (mOffset2.x + posX < 0) {
        } else if (chart != null && posX + width + mOffset2.x > chart.getWidth()) {
        }
        return mOffset2;
    }

    /**
     * Draws only when the entry prepared by refreshContent sits at the x of the first buffered
     * highlight; the buffer must be non-empty or get(0) throws.
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        ChartHighlighter hli = getChartView().getHighlighter();
        mHighlights = hli.getHighlightBuffer();
        int index = (int) mHighlights.get(0).getX();
        if (mIndex == index) {
            Chart chart = getChartView();
            // The guide line runs from the top of the canvas to the bottom of the chart's content
            // area at the point's x.
            canvas.drawLine(posX, 0, posX, Float.valueOf(chart.getContentRect().bottom), mLinePaint);
            List<ILineDataSet> dataSet = getChartView().getData().getDataSets();
            float tempY;
            // Highlight j is coloured with data set j, so the buffer must hold no more highlights
            // than there are data sets, in the same order.
            for (int j = 0; j < mHighlights.size(); j++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeWidth(5.0F);
                mPaint.setColor(dataSet.get(j).getColor());//小圆点的颜色设置
                tempY = mHighlights.get(j).getYPx();
                canvas.drawCircle(posX, tempY, 5.0F, mPaint);
            }

            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
            // Saving and restoring around the translation keeps the shift from affecting whatever
            // the chart draws after the marker.
            int saveId = canvas.save();
            // translate to the correct position and draw
            canvas.translate(offset.x + posX, UtilsScreen.getScreenHeight(mContext) / 50);
            // Renders the inflated layout at the translated origin: x is the point plus the side
            // offset, and y is one fiftieth of the screen height below the canvas top.
            draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }

    /**
     * Negative width and height put the marker's bottom-right corner at the point; only the x part
     * feeds the right-half case above.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
