/*
 * Draws the tooltip for a line chart of distribution orders. refreshContent fills the date, amount
 * and order count from the item attached to the entry. draw then adds a vertical guide line, a dot
 * for each highlighted data set, and the tooltip box. The box sits right of the touch point on the
 * left half of the screen and left of it on the right half, and the background drawable is swapped
 * to match.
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
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol212;
import brilarex.net.zenvotro.wincrm.frame.utils.StrUtils;

public class DistLineMarkerView extends MarkerView {

    private TextView mTvDate;
    private TextView mTvOrder;
    private TextView mTvMoney;
    private TextView mTvStore;
    /**
     * Reused on every call of getOffsetForDrawingAtPoint, so each caller receives the same
     * instance rather than a new object per frame.
     */
    private MPPointF mOffset2 = new MPPointF();
    private List<Highlight> mHighlights;
    private Paint mPaint,mLinePaint;
    private Context mContext;
    private View mContain;
    /**
     * X index of the entry last refreshed; draw compares it with the first highlight so it paints
     * only when the shown text belongs to that entry.
     */
    private int mIndex;
    public DistLineMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        mContext = context;
        mPaint = new Paint();
        mLinePaint = new Paint();
        mLinePaint.setColor(mContext.getResources().getColor(R.color.gray_d7d7d7));
        mLinePaint.setStrokeWidth(2f);
        mContain = findViewById(R.id.mark_contain);
        mTvDate = (TextView)findViewById(R.id.tv_tip_date);
        mTvMoney = (TextView)findViewById(R.id.tv_tip_money);
        mTvOrder = (TextView)findViewById(R.id.tv_tip_order);
        mTvStore = (TextView)findViewById(R.id.tv_tip_store);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
          mIndex = (int) e.getX();
          // The entry's data must be a DistOrderItem, or this cast throws.
          WinProtocol212.DistOrderItem chartItem = (WinProtocol212.DistOrderItem)e.getData();
          mTvDate.setText(chartItem.date);
          mTvMoney.setText(mContext.getString(R.string.sales_amount)+":"+ StrUtils.formatMoney(chartItem.amount));
          mTvOrder.setText(mContext.getString(R.string.sales_order_count)+":"+chartItem.orders);
        // This chart has no store count, so that row of the shared layout is hidden.
        mTvStore.setVisibility(View.GONE);
          super.refreshContent(e, highlight);
    }
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF offset = getOffset();
        int screenWidth = UtilsScreen.getScreenWidth(mContext);
        // A point in the left half gets offset 0, so the box extends to the right. Otherwise it
        // gets offset.x, the negative view width, so the box extends to the left. For example, on
        // a 1080 px wide screen, x 300 gives 0.
        if (screenWidth / 2 > xpos) {
            mOffset2.x = 0;
            mContain.setBackgroundResource(R.drawable.brand_bg_sales_tip_other);
        } else {
            mOffset2.x =  offset.x;
            mContain.setBackgroundResource(R.drawable.brand_bg_sales_tip);
        }
        // draw ignores this Y and sets its own vertical position.
        mOffset2.y = offset.y;

        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (xpos + mOffset2.x < 0) {
        } else if (chart != null && xpos + width + mOffset2.x > chart.getWidth()) {
        }
        return mOffset2;
    }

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
            // Highlight i is paired with data set i by position, so there must be no more
            // highlights than data sets.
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
            // View.draw(Canvas) renders the inflated layout; it does not call back into this
            // method.
            draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth(), -getHeight());
    }
}
