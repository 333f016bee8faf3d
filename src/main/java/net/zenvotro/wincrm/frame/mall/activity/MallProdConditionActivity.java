/*
 * Lets the user pick product filters for a mall product list and hands the edited request back.
 * The list's request and a second request holding the filters already in use arrive through
 * TempData. The first request, with its filters removed, is sent to MallManager to fetch the
 * filter groups, and on success doInit marks the options the second request already uses. Tapping
 * a group opens MallProdConditionSubActivity on that same group object, and onActivityResult then
 * rebuilds mFixedItem from the flags it changed. OK copies the chosen brands, attributes and price
 * into the request, stores it back in TempData and returns RESULT_OK.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M701Request;
import net.zenvotro.component.protocol.p7xx.model.M717Response;
import net.zenvotro.component.protocol.p7xx.model.M717Response.M717AttrItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

public class MallProdConditionActivity extends MallBaseActivity implements OnItemClickListener, OnClickListener
{
    private static final String TAG = MallProdConditionActivity.class.getSimpleName();

    /**
     * Only the low 16 bits of the resource id are kept, so the request code fits in 16 bits; for
     * example an id of 0x7f0a0123 gives 0x0123. onActivityResult compares against this same value.
     */
    public static final int FILTER_REQ_CODE = R.string.mall_filter_sub & 0xffff;

    private TitleBarView mTitleBarView;

    private ListView mListView;

    /**
     * Request the list was built with. Its filters are removed before it is sent for the groups,
     * and doFilter fills it again before handing it back.
     */
    private M701Request mReq;

    /**
     * Second request, read only by doInit to decide which options start out selected; when it is
     * null, nothing is preselected.
     */
    private M701Request mTmpReq;

    /**
     * Filter groups from the last successful fetch, null until then, which makes doFilter do
     * nothing. The same objects are handed to the sub screen, which changes their options'
     * selected flags.
     */
    private List<M717Response> mResp;

    private View mResetView;

    private ConditionsAdapter mCondsAdapter;

    /**
     * Keys from getKey of options counted as chosen; while it is non-empty, isChanged is true and
     * Reset is enabled.
     */
    private Set<String> mFixedItem;

    /**
     * Result of the groups fetch started in getConditions; both paths close the progress dialog
     * that getConditions shows.
     */
    private MallCallback<List<M717Response>> mMallCallback = new MallCallback<List<M717Response>>()
    {

        @Override
        public void onFail(int errorCode, String msg, String json)
        {
            new ForeTask()
            {
                @Override
                public void onFore()
                {
                    hidePrgDlg();
                    String tmpMsg = msg;
                    // An empty message falls back to the text looked up for error 71703 or, for
                    // any other code, a general request-failure string.
                    if (TextUtils.isEmpty(tmpMsg))
                    {
                        if (errorCode == 71703)
                        {
                            tmpMsg = ErrorInfoConstants.getErrMsg(errorCode);
                        }
                        else
                        {
                            tmpMsg = getString(R.string.mall_request_error);
                        }
                    }
                    WinToast.show(MallProdConditionActivity.this, tmpMsg);
                }
            }.start();
        }

        @Override
        public void onSucc(final List<M717Response> result, String json)
        {
            // Stored before the UI step is posted, so doFilter and onActivityResult can read the
            // groups.
            mResp = result;
            new ForeTask()
            {
                @Override
                public void onFore()
                {
                    hidePrgDlg();
                    // doInit sets the selected flags before the adapter gets the groups, so the
                    // first draw already shows the options in use.
                    doInit();
                    mCondsAdapter.setDatas(result);
                    setResetViewStat();
                }
            }.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mall_prod_conditions_layout);
        initTitleBar();
        mListView = (ListView) findViewById(R.id.mall_prod_cond_listv);
        mCondsAdapter = new ConditionsAdapter(MallProdConditionActivity.this);
        mListView.setAdapter(mCondsAdapter);
        mListView.setOnItemClickListener(this);

        // The bottom bar with Reset and OK is shown; Reset stays disabled until some option is
        // counted as chosen.
        findViewById(R.id.mall_prod_cond_btm_v).setVisibility(View.VISIBLE);
        mResetView = findViewById(R.id.mall_prod_cond_reset_v);
        mResetView.setOnClickListener(this);
        mResetView.setEnabled(false);
        findViewById(R.id.mall_prod_cond_ok_v).setOnClickListener(this);
        // Created before getConditions, since the fetch callback's doInit adds keys to it.
        mFixedItem = new HashSet<String>();
        getConditions();
        setPageInfo("FC_FILTERLIST", null, null, getString(R.string.mall_filter));
    }

    private void getConditions()
    {
        showPrgDlg();
        // Both values are removed as they are read, so each can be taken only once.
        mReq = (M701Request) TempData.getAndRemove("extra_prods_req");
        mTmpReq = (M701Request) TempData.getAndRemove("extra_assist_prods_req");
        // A screen made again (turned, or its app restarted) finds the request taken already. It
        // closes without a result, so the list keeps its filters.
        if (mReq == null)
        {
            NaviEngine.doJumpBack(this);
            return;
        }
        // Filters are removed before the groups are fetched; the ones in use come back through
        // mTmpReq in doInit.
        mReq.removeAllFilterCondition();
        MallManager.getConditions(this, mReq, mMallCallback);
    }

    private void initTitleBar()
    {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setBackListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back puts the request back under the key getConditions removed it from, and
                // closes without setting a result.
                TempData.put("extra_prods_req", mReq);
                NaviEngine.doJumpBack(MallProdConditionActivity.this);
            }
        });
        mTitleBarView.setTitle(getString(R.string.mall_filter));
    }

    /**
     * Writes the chosen options into mReq and returns it; before the groups have loaded it does
     * nothing and the screen stays open.
     */
    private void doFilter()
    {
        if (mResp == null)
        {
            return;
        }
        
        if (mReq == null)
        {
            return;
        }
        
        // Brands and attributes are emptied first, so options unchecked on this screen drop out
        // before each group adds its selected ones.
        mReq.clearBrands();
        mReq.clearAttris();
        
        for (M717Response rsp : mResp)
        {
            if (TextUtils.isEmpty(rsp.getAttriDesc()))
            {
                continue;
            }
            
            if (null == rsp.getAttris())
            {
                continue;
            }
            
            // The group's kind comes from attriDesc: brand and attribute options add their system
            // numbers, price options set a range, and any other kind is passed over.
            if ("brand".equals(rsp.getAttriDesc()))
            {
                for (M717AttrItem item : rsp.getAttris())
                {
                    if (item.isSelected() && !TextUtils.isEmpty(item.getSysNo()))
                    {
                        mReq.addBrand(item.getSysNo());
                    }
                }
            }
            else if ("attribute".equals(rsp.getAttriDesc()))
            {
                for (M717AttrItem item : rsp.getAttris())
                {
                    if (item.isSelected() && !TextUtils.isEmpty(item.getSysNo()))
                    {
                        mReq.addAttri(item.getSysNo());
                    }
                }
            }
            else if ("price".equals(rsp.getAttriDesc()))
            {
                for (M717AttrItem item : rsp.getAttris())
                {
                    if (item.isSelected() && !TextUtils.isEmpty(item.getValueDesc()))
                    {
                        // The text is split on runs of non-digits. For example, "100-200" gives
                        // ["100","200"], which sets min 100 and max 200. A single number sets only
                        // the minimum. Any other count of parts, such as "1.5-3" giving three,
                        // sets no price. Non-digits before the first number, such as a currency
                        // sign, are dropped first, so they leave no empty part in front.
                        String[] price = splitPrice(item.getValueDesc());
                        if (price.length == 1)
                        {
                            double min = Double.parseDouble(price[0]);
                            mReq.setMinPrice(min);
                        }
                        else if (price.length == 2 )
                        {
                            double min = Double.parseDouble(price[0]);
                            double max = Double.parseDouble(price[1]);
                            mReq.setMinPrice(min);
                            mReq.setMaxPrice(max);
                        }
                        // Only the first selected price option is used; the loop stops at it even
                        // when its text yields no price.
                        break;
                    }
                }
            }
        }
        // The request goes back under the key it came from, and RESULT_OK tells the caller a new
        // request is waiting.
        TempData.put("extra_prods_req", mReq);
        setResult(RESULT_OK);
        NaviEngine.doJumpBack(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The group object itself goes to the sub screen through TempData, so the flags it sets
        // there are seen here without copying back.
        M717Response item = (M717Response) parent.getItemAtPosition(position);
        if (item != null)
        {
            TempData.put("extra_prod_condit_item", item);
            Intent intent = new Intent(this, MallProdConditionSubActivity.class);
            // The title is the sub-filter string formatted with the group's name.
            intent.putExtra("extra_mall_title", getString(R.string.mall_filter_sub, item.getAttriName()));
            // FILTER_REQ_CODE routes the sub screen's answer to onActivityResult.
            NaviEngine.doJumpForwardWithResult(this, intent, FILTER_REQ_CODE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.mall_prod_cond_reset_v)
        {
            // Each button logs a click event before it acts.
            WinStatUtils.AddClickEvent(this, "FC_FILTERLIST_MODE_RESET", getString(R.string.fc_filterlist_mode_reset));
            doReset();
        }
        else if (viewId == R.id.mall_prod_cond_ok_v)
        {
            WinStatUtils.AddClickEvent(this, "FC_FILTERLIST_MODE_OK", getString(R.string.fc_filterlist_mode_ok));
            doFilter();
        }
    }

    /**
     * Shows one row per filter group with its name and a summary of its chosen options.
     */
    class ConditionsAdapter extends MallBaseAdapter<M717Response>
    {
        public ConditionsAdapter(Context context)
        {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder mHolder;
            // A row is inflated, and its holder stored in the tag, only when no reusable row is
            // passed in.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_prod_conditions_layout, null);
                mHolder = new ViewHolder();
                mHolder.mNameView = (TextView) convertView.findViewById(R.id.item_mall_prod_cond_name_v);
                mHolder.mValueView = (TextView) convertView.findViewById(R.id.item_mall_prod_cond_value_v);
                convertView.setTag(mHolder);
            }
            else
            {
                mHolder = (ViewHolder) convertView.getTag();
            }

            M717Response item = getItem(position);
            mHolder.fillDatas(item);
            return convertView;
        }

    }

    class ViewHolder
    {
        public TextView mNameView;

        public TextView mValueView;

        /**
         * Joins the descriptions of selected options with commas, but when every option is
         * selected the list is replaced by the all-text. For example, with options A, B and C and
         * A and C selected the row shows A,C; with all three it shows the all string; with none it
         * is empty.
         */
        public void fillDatas(M717Response resp)
        {
            mNameView.setText(resp.getAttriName());
            StringBuffer buff = new StringBuffer();
            int selectedSize = 0;
            int attiSize = 0;
            if (resp.getAttris() != null)
            {
                attiSize = resp.getAttris().size();
                for (M717AttrItem item : resp.getAttris())
                {
                    if (item.isSelected() && !TextUtils.isEmpty(item.getValueDesc()))
                    {
                        buff.append(item.getValueDesc()).append(",");
                        selectedSize++;
                    }
                }
            }
            
            if (selectedSize != 0 && attiSize != 0 && selectedSize == attiSize)
            {
                if (buff.length() > 0)
                {
                    buff.delete(0, buff.length());
                }
                
                buff.append(getString(R.string.mall_filter_all));
            }

            // Drops the trailing comma left by the join; the all-text case has none.
            if (buff.length() > 0 && buff.charAt(buff.length() - 1) == ',')
            {
                buff.deleteCharAt(buff.length() - 1);
            }
            mValueView.setText(buff.toString());
        }
    }

    /**
     * Key of an option in mFixedItem; for example system number 12 with text Red gives 12-Red.
     */
    private String getKey(M717AttrItem item)
    {
        return item.getSysNo() + "-" + item.getValueDesc();
    }

    /**
     * Unchecks every option in every group and empties mFixedItem, which disables Reset. mReq is
     * left as it is; only OK writes choices into it.
     */
    private void doReset()
    {
        mFixedItem.clear();
        // Without loaded groups there is nothing to uncheck, but the rows and Reset are still
        // refreshed.
        if (mResp != null && mReq != null)
        {
            for (M717Response rsp : mResp)
            {
                if (TextUtils.isEmpty(rsp.getAttriDesc()))
                {
                    continue;
                }
                
                if (null == rsp.getAttris())
                {
                    continue;
                }
                for (M717AttrItem item : rsp.getAttris())
                {
                    if (item.isSelected())
                    {
                        item.setSelected(false);
                    }
                }
            }
        }
        mCondsAdapter.notifyDataSetChanged();
        setResetViewStat();
    }

    /**
     * The numbers of a price option's text, split on runs of non-digits after the non-digits in
     * front of the first number are dropped; doFilter and doInit read an option alike.
     */
    private static String[] splitPrice(String valueDesc)
    {
        return valueDesc.replaceFirst("^\\D+(?=\\d)", "").split("\\D+");
    }

    /**
     * Sets each option's selected flag from mTmpReq: brand and attribute options by whether their
     * system number is in its lists, price options by whether their numbers equal its minimum and
     * maximum.
     */
    private void doInit()
    {
        if (mResp != null && mTmpReq != null)
        {
            for (M717Response rsp : mResp)
            {
                if (TextUtils.isEmpty(rsp.getAttriDesc()))
                {
                    continue;
                }
                
                if (null == rsp.getAttris())
                {
                    continue;
                }
                
                if ("brand".equals(rsp.getAttriDesc()))
                {
                    for (M717AttrItem item : rsp.getAttris())
                    {
                        // Options absent from the request are cleared, so no flag from an earlier
                        // state survives.
                        if (mTmpReq.getBrands() != null && mTmpReq.getBrands().contains(item.getSysNo()))
                        {
                            item.setSelected(true);
                            mFixedItem.add(getKey(item));
                        }
                        else
                        {
                            item.setSelected(false);
                        }
                    }
                }
                else if ("attribute".equals(rsp.getAttriDesc()))
                {
                    for (M717AttrItem item : rsp.getAttris())
                    {
                        if (mTmpReq.getAttris() != null && mTmpReq.getAttris().contains(item.getSysNo()))
                        {
                            item.setSelected(true);
                            mFixedItem.add(getKey(item));
                        }
                        else
                        {
                            item.setSelected(false);
                        }
                    }
                }
                else if ("price".equals(rsp.getAttriDesc()))
                {
                    double maxPrice = mTmpReq.getMaxPrice();
                    double minPrice = mTmpReq.getMinPrice();
                    for (M717AttrItem item : rsp.getAttris())
                    {
                        if (item.getValueDesc() != null)
                        {
                            String[] price = splitPrice(item.getValueDesc());
                            // A single-number option matches only when the request's minimum is
                            // above its maximum and equals that number; for example min 500 and
                            // max 0 select an option reading 500.
                            if (price.length == 1)
                            {
                                double min = -1.0;
                                try
                                {
                                    min = Double.parseDouble(price[0]);
                                }
                                catch (Exception e)
                                {
                                    // A text that does not parse leaves -1, so the option can
                                    // match only a request holding -1.
                                    WinLog.e(e);
                                }
                                if (minPrice > maxPrice && min == minPrice)
                                {
                                    item.setSelected(true);
                                }
                                else
                                {
                                    item.setSelected(false);
                                }
                            }
                            else if (price.length == 2)
                            {
                                double min = -1.0;
                                double max = -1.0;
                                try
                                {
                                    min = Double.parseDouble(price[0]);
                                    max = Double.parseDouble(price[1]);
                                }
                                catch (Exception e)
                                {
                                    WinLog.e(e);
                                }
                                // A range option matches only when both ends equal the request's,
                                // for example 100-200 for min 100 and max 200; it is then also
                                // counted in mFixedItem.
                                if (min == minPrice && max == maxPrice)
                                {
                                    item.setSelected(true);
                                    mFixedItem.add(getKey(item));
                                }
                                else
                                {
                                    item.setSelected(false);
                                }
                            }
                            else
                            {
                                item.setSelected(false);
                            }
                        }
                        else
                        {
                            item.setSelected(false);
                        }
                    }
                }
            }
        }
        // Rows and Reset are refreshed even when nothing was preselected.
        mCondsAdapter.notifyDataSetChanged();
        setResetViewStat();
    }

    /**
     * Reset is enabled only while mFixedItem holds at least one key.
     */
    private void setResetViewStat()
    {
        if (isChanged())
        {
            mResetView.setEnabled(true);
        }
        else
        {
            mResetView.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub screen closed by Back gives no RESULT_OK, so nothing changes here.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == FILTER_REQ_CODE)
            {
                // The fixed set is rebuilt from the flags the sub screen left on the shared
                // objects. This assumes mResp is set by now; a group without options is passed
                // over, as in doFilter.
                mFixedItem.clear();
                for (M717Response rsp : mResp)
                {
                    if (null == rsp.getAttris())
                    {
                        continue;
                    }
                    for (M717AttrItem item : rsp.getAttris())
                    {
                        if (item.isSelected())
                        {
                            mFixedItem.add(getKey(item));
                        }
                    }
                }
                mCondsAdapter.notifyDataSetChanged();
                setResetViewStat();
            }
        }
    }

    /**
     * True when at least one option is counted as chosen in mFixedItem.
     */
    public boolean isChanged()
    {
        return mFixedItem.size() > 0;
    }
}
