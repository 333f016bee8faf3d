/*
 * Fetches sales data through protocol 217 and turns trade records into chart series.
 * getSalesFilterInfo builds the request from the filter values. getData217ByServe adds the page
 * and user id, sends the request and shows the progress dialog. GetSalesCallback then hides the
 * dialog and either passes a parsed M217Response with its page number to SalesImpl or shows the
 * server's error message. onDestroy detaches SalesImpl, so a successful result that arrives
 * afterwards is not delivered.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p2xx.WinProtocol217;
import net.zenvotro.component.protocol.p2xx.modle.M217Request;
import net.zenvotro.component.protocol.p2xx.modle.M217Response;
import net.zenvotro.component.protocol.p2xx.modle.Trade;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.impl.SalesImpl;

public class SalesPresent extends BasePresenter {

  private SalesImpl mImpl;
  private GetSalesCallback mGetSalesCallback;

  public SalesPresent(Context context, SalesImpl impl) {
    super(context);
    this.mImpl = impl;
  }

  /**
   * 按筛选条件获取销售数据
   */
  public void getSalesFilterInfo(int timeTp, String start, String end, String orgCode, int pageNo) {
    M217Request request = new M217Request();

    // A time type of -1 leaves the time type unset in the request.
    if (timeTp != -1) {
      request.setTimeType(timeTp + "");
    }

    request.setStartDate(start);
    request.setEndDate(end);
    request.setAreaCode(orgCode);

    request.setPage("1");

    getData217ByServe(request, pageNo);
  }

  /**
   * 通过 217 协议请求销售数据
   */
  private void getData217ByServe(M217Request req, int pageNo) {

    IWinUserInfo wui = WinUserManagerHelper.getUserManager(mContext).getUserInfo();

    // Returns without sending anything or showing a dialog when no user info is available.
    if (wui == null || req == null) {
      return;
    }

    req.setPage(pageNo + "");

    req.setUserId(wui.getId());

    WinProtocol217 winProOrderStore = new WinProtocol217(mContext, req);

    // Each request gets its own callback that remembers pageNo, so the page number handed to
    // SalesImpl is the one that was requested.
    mGetSalesCallback = new GetSalesCallback(this, pageNo);
    winProOrderStore.setCallback(mGetSalesCallback);
    winProOrderStore.sendRequest(true);

    showProgressDialog();
  }

  /**
   * Makes three series from the same trades, using the row index as x: turnover, order count and
   * order-store count. Each value is parsed with Float.parseFloat, which throws on null or
   * non-numeric text. For example, a trade at index 0 with turnover 1520.5 gives the sales point
   * (0, 1520.5). Turnover stays on the default left axis, while orders and stores use the right
   * axis.
   */
  public ArrayList<ILineDataSet> getLineDataSet(List<Trade> trades) {

    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    ArrayList<Entry> valuesSales = new ArrayList<>();
    ArrayList<Entry> valuesOrder = new ArrayList<>();
    ArrayList<Entry> valuesStore = new ArrayList<>();

    Trade td;
    float val;

    Entry v;
    int size = trades.size();

    for (int i = 0; i < size; i++) {

      td = trades.get(i);

      val = Float.parseFloat(td.getTurnover());
      v = new Entry(i, val);

      valuesSales.add(v);

      val = Float.parseFloat(td.getOrderCount());
      v = new Entry(i, val);

      valuesOrder.add(v);

      val = Float.parseFloat(td.getOrderStores());
      v = new Entry(i, val);

      valuesStore.add(v);
    }

    dataSets.add(getLineDateSet(valuesSales, "", R.color.C3, R.drawable.bg_sales_fade_red, false));
    dataSets.add(getLineDateSet(valuesOrder, "", R.color.C0, R.drawable.bg_sales_fade_blue, true));
    dataSets.add(getLineDateSet(valuesStore, "", R.color.C5, R.drawable.bg_sales_fade_green, true));

    return dataSets;
  }

  private LineDataSet getLineDateSet(ArrayList<Entry> values, String label, int lineColor, int fillColor, boolean userRightAxis) {
    LineDataSet lineDataSet = new LineDataSet(values, label);

    lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
    // A fully transparent highlight color hides the highlight line even though it is set to
    // dashed.
    lineDataSet.setHighLightColor(Color.argb(0, 0, 0, 0));
    lineDataSet.setDrawHorizontalHighlightIndicator(false);

    lineDataSet.setColor(mContext.getResources().getColor(lineColor));
    lineDataSet.setCircleColor(mContext.getResources().getColor(R.color.transparent));
    lineDataSet.setLineWidth(1f);
    lineDataSet.setCircleRadius(2f);
    lineDataSet.setDrawCircleHole(false);
    lineDataSet.setValueTextSize(9f);
    lineDataSet.setDrawFilled(true);
    lineDataSet.setDrawCircles(false);

    lineDataSet.setFormLineWidth(1f);
    lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
    lineDataSet.setFormSize(15.f);

    if (userRightAxis) {
      lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
    }
    // A new LineDataSet starts as LINEAR, so this switch selects cubic curves.
    lineDataSet.setMode(lineDataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER
        ? LineDataSet.Mode.LINEAR
        : LineDataSet.Mode.CUBIC_BEZIER);
    if (Utils.getSDKInt() >= 18) {
      // fill drawable only supported on api level 18 and above
      Drawable drawable = ContextCompat.getDrawable(mContext, fillColor);
      lineDataSet.setFillDrawable(drawable);
    } else {
      lineDataSet.setFillColor(Color.BLACK);
    }
    lineDataSet.setDrawValues(false);

    return lineDataSet;

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // With mImpl cleared, a successful reply that arrives later is not passed on.
    mGetSalesCallback = null;
    mImpl = null;
  }

  /**
   * 销售数据请求回调
   */
  private static class GetSalesCallback implements WinProtocolBase.onResultCallback {

    /**
     * Holds the presenter only weakly, so a pending request does not keep it alive; if the
     * presenter has been collected, the result is ignored.
     */
    private int mPageNo;
    private final WeakReference<SalesPresent> mWrfP;

    public GetSalesCallback(SalesPresent sp, int pageNo) {
      mPageNo = pageNo;
      mWrfP = new WeakReference<>(sp);
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
      // The handling runs in the ForeTask's onFore. The dialog is hidden before the error code is
      // checked, so it closes on failure too.
      new ForeTask() {
        @Override
        public void onFore() {

          SalesPresent present = mWrfP.get();
          if (present != null) {
            present.hideProgressDialog();
            if (response.mError == 0) {
              M217Response m217Response = new M217Response(response.mContent);

              if (present.mImpl != null) {
                present.mImpl.getSalesInfoSuccess(m217Response, mPageNo);
              }
            } else {
              WinToast.show(present.mContext, ErrorInfoConstants.getErrMsg(response.mError));
            }
          }
        }
      }.start();
    }
  }
}
