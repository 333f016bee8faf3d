/*
 * Tooltip for the sales line chart. refreshContent looks up the Trade at the entry's X index in
 * the SalesChart given through setSalesChart and shows its date, turnover, order count and store
 * count. draw then paints a vertical guide line, a dot for each highlighted data set, and the box.
 * setSalesChart must be called before the first refresh. The box sits right of the point on the
 * left half of the screen and left of it on the right half.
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

import net.zenvotro.component.protocol.p2xx.modle.Trade;
import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.model.SalesChart;

public class SalesMarkerView extends MarkerView {

    private TextView mTvDate;
    private TextView mTvOrder;
    private TextView mTvMoney;
    private TextView mTvStore;
    /**
     * Reused on every call of getOffsetForDrawingAtPoint, so each caller receives the same
     * instance.
     */
    private MPPointF mOffset2 = new MPPointF();
    private List<Highlight> mHighlights;
    private Paint mPaint,mLinePaint;
    private SalesChart mSalesChart;
    private Context mContext;
    private View mContain;
    /**
     * Starts at -1, which matches no valid entry index, so draw paints nothing before the first
     * refresh.
     */
    private int mIndex = -1;
    public SalesMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        mPaint = new Paint();
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.gray_d7d7d7));
        mLinePaint.setStrokeWidth(2f);
        mContain = findViewById(R.id.mark_contain);
        mTvDate = (TextView)findViewById(R.id.tv_tip_date);
        mTvMoney = (TextView)findViewById(R.id.tv_tip_money);
        mTvOrder = (TextView)findViewById(R.id.tv_tip_order);
        mTvStore = (TextView)findViewById(R.id.tv_tip_store);
    }

    public void setSalesChart(SalesChart salesChart){
        mSalesChart = salesChart;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mIndex = (int) e.getX();
        // An X past the trade list leaves the previous text in place, yet mIndex still changes, so
        // draw shows stale text. For example, with 7 trades, X 7 skips the update.
        if (mIndex < mSalesChart.getDataSize()) {
            Trade chartItem = mSalesChart.getTrades().get(mIndex);
            mTvDate.setText(chartItem.getDate());
            mTvMoney.setText(mContext.getString(R.string.sales_amount) + ":" + chartItem.getTurnover());
            mTvOrder.setText(mContext.getString(R.string.sales_order_count) + ":" + chartItem.getOrderCount());
            mTvStore.setText(mContext.getString(R.string.sales_store_count) + ":" + chartItem.getOrderStores());
        }
        super.refreshContent(e, highlight);
    }
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF offset = getOffset();
        int screenWidth = UtilsScreen.getScreenWidth(mContext);
        // A point left of mid-screen gets offset 0, so the box extends right. Otherwise it gets
        // the negative view width, so the box extends left. For example, on a 1080 px screen, x
        // 700 gives -width.
        if (screenWidth / 2 > xpos) {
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
     * 绘制标记视图。给标记视图的Canvas设置横移，这使得你能够对图表里面的一个点进行绘制。
     * 注意 1：使用getChartView()方法使标记视图能够访问使用它的图表。
     * 注意 2：传入的位置(posX和posY)是通过getOffsetForDrawingAtPoint(...)方法考虑到偏移量补偿之后代表的图表上的位置。
     */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        ChartHighlighter hli = getChartView().getHighlighter();
        mHighlights = hli.getHighlightBuffer();
        // Precondition: the highlight buffer is non-empty, since its first element is read.
        int index = (int) mHighlights.get(0).getX();
        if(mIndex == index) {
            //先画竖线
            Chart chart = getChartView();
            canvas.drawLine(posX, 0, posX, chart.getContentRect().bottom, mLinePaint);

            // 先画个圆
            float tempY;
            int size = mHighlights.size();
            List<ILineDataSet> sets = getChartView().getData().getDataSets();
            // Highlight i takes its dot color from data set i by position, so there must be no
            // more highlights than data sets.
            for (int i = 0; i < size; i++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeWidth(5f);
                mPaint.setColor(sets.get(i).getColor());
                tempY = mHighlights.get(i).getYPx();
                canvas.drawCircle(posX, tempY, 5f, mPaint);
            }
            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

            int saveId = canvas.save();
            // translate to the correct position and draw
            canvas.translate(posX + offset.x, UtilsScreen.getScreenHeight(mContext) / 50);
            // View.draw(Canvas) renders the inflated layout; it does not recurse into this method.
            draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
