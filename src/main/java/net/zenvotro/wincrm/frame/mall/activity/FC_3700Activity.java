/*
 * Runs a product search screen with a keyword box, rows of hot keyword chips fetched from the
 * server, and a list of past searches kept in a local database. Loading starts only after the base
 * class reports that resources have downloaded: hot keys arrive through mGetHotCallback and past
 * searches through getSearchHistory. Each search either puts an M701Request into TempData under
 * "extra_prods_req" and opens the product list, or opens a product detail page. It then saves a
 * record, and a successful save reloads the history list. A delete action clears every saved
 * record.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.ProdSearch;
import net.zenvotro.component.protocol.p7xx.model.M701Request;
import net.zenvotro.component.protocol.p7xx.model.M727Response;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;
import net.zenvotro.wincrm.frame.mall.db.MallDBOperation;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_3700Activity extends ResourceDownloaderBaseActivity
    implements View.OnClickListener {

    private static final String TAG = FC_3700Activity.class.getSimpleName();

    private Activity mActivity;
    private EditText mSearchEt;

    private LinearLayout mHotView;

    private ListView mListView;
    private SearchAdapter mAdapter;
    private View mRecordView;

    /**
     * Last hot key list received from the server; addHotKeyItem reads this field rather than
     * taking a parameter, so it must be set before the ForeTask runs.
     */
    private List<M727Response> mHotKeys;

    /**
     * onSucc stores the result even when it is null or empty but builds chips only for a non-empty
     * list. onFail does nothing, so the hot panel keeps whatever visibility the layout gave it.
     */
    private MallCallback<List<M727Response>> mGetHotCallback = new MallCallback<List<M727Response>>() {

        @Override
        public void onSucc(List<M727Response> result, String json) {
            mHotKeys = result;
            if (result != null && !result.isEmpty()) {
                new ForeTask() {

                    @Override
                    public void onFore() {
                        addHotKeyItem();
                    }
                }.start();
            }
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {

        }
    };

    private MallDBOperation mMallDb;
    /**
     * Pixel gap used as the left and right margin of each chip, the top margin of each row, and in
     * the row-fit check.
     */
    private int mHotSpace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_fc3700_layout);
        mActivity = this;

        mSearchEt = (EditText) findViewById(R.id.mall_fc3700_search_et);
        findViewById(R.id.mall_fc3700_search_btn).setOnClickListener(this);

        mHotView = (LinearLayout) findViewById(R.id.mall_fc3700_hot_v);
        mRecordView = findViewById(R.id.mall_fc3700_record_v);
        mListView = (ListView) findViewById(R.id.mall_fc3700_listview);

        mAdapter = new SearchAdapter(this);
        mListView.setAdapter(mAdapter);

        mHotSpace = getResources().getDimensionPixelSize(R.dimen.mall_prod_hot_search_space);


        mMallDb = MallDBOperation.getInstance();

    }

    @Override
    public void updateCurrentView() {

    }

    /**
     * Both loads start here rather than in onCreate, so nothing is requested until the downloaded
     * resources are available.
     */
    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        MallManager.getHotSearch(this, mGetHotCallback);
        getSearchHistory();
    }

    /**
     * Reads records in doInBackground and touches views only in onPostExecute. An empty list hides
     * the record header. A null result shows the header but leaves the adapter's current data
     * unchanged.
     */
    private void getSearchHistory() {
        new AsyncTask<Void, Void, List<ProdSearch>>() {

            @Override
            protected List<ProdSearch> doInBackground(Void... params) {
                return mMallDb.getSearchs();
            }

            @Override
            protected void onPostExecute(List<ProdSearch> result) {
                if (result != null) {
                    if (result.isEmpty()) {
                        mRecordView.setVisibility(View.GONE);
                    } else {
                        mRecordView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setDatas(result);
                } else {
                    mRecordView.setVisibility(View.VISIBLE); 
                }
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mall_fc3700_search_btn:
                WinStatUtils.AddClickEvent(mActivity, "FC_PRODUCT_SEARCH", getString(R.string.fc_product_search));
                // Trimmed, so input made only of spaces reaches toSearch as empty and is rejected.
                String keyword = mSearchEt.getEditableText().toString().trim();
                toSearch(keyword);
                break;
        }
    }

    /**
     * An empty keyword only shows a toast, with no navigation and no saved record. The saved
     * record carries just the keyword and no JSON, so tapping it later goes through the keyword
     * branch of HistoryClickListener and back into this method.
     */
    private void toSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            WinToast.show(this, R.string.mall_input_keyword);
            return; 
        }
        M701Request req = createReq();
        req.setKeyword(keyword);
        TempData.put("extra_prods_req", req);
        Intent intent = new Intent(this, MallProdListActivity.class);
        NaviEngine.doJumpForward(this, intent);

        ProdSearch search = new ProdSearch();
        search.setKeyword(keyword);
        saveSearch(search);
    }

    /**
     * Saves in the background and reloads the history list only when the database reports success.
     * The list therefore refreshes after every stored search, whether typed or tapped.
     */
    private void saveSearch(ProdSearch search) {
        new AsyncTask<ProdSearch, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(ProdSearch... params) {
                return mMallDb.saveSearchRecord(params[0]);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result)
                    getSearchHistory();
            }
        }.execute(search);
    }

    /**
     * Defaults shared by typed keyword searches and hot-key list searches (sort 1, type 0);
     * callers then add the keyword and any filters.
     */
    private M701Request createReq() {
        M701Request req = new M701Request();
        req.setSort(1);
        req.setType(0);
        return req;
    }

    /**
     * Lays chips out in rows that wrap by width, starting with a fresh row. Keys whose title and
     * keyword are both empty are skipped. Each call appends new rows after the existing children
     * of mHotView and removes none of them.
     */
    private void addHotKeyItem() {
        if (mHotKeys == null || mHotKeys.isEmpty())
            return;
        mHotView.setVisibility(View.VISIBLE);

        LinearLayout itemGroup = getItemGroupView();
        for (M727Response hot : mHotKeys) {
            String hotKey = getHotKeyWord(hot);
            if (!TextUtils.isEmpty(hotKey)) {
                TextView itemView = getItemView();
                itemView.setText(hotKey);

                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLp.setMargins(mHotSpace, 0, mHotSpace, 0);

                // A measure spec of 0 is UNSPECIFIED, so both views report their natural widths
                // before the row-fit test.
                itemView.measure(0, 0);
                itemGroup.measure(0, 0);
                // start a new row when the item does not fit in the current one
                if (itemGroup.getMeasuredWidth() + itemView.getMeasuredWidth() + mHotSpace * 2 > mScreenWidth - mHotSpace * 2) {
                   // Example: with mScreenWidth 720 and mHotSpace 10 the limit is 700. A row
                   // measuring 500 plus a chip of 190 plus 20 of margins gives 710, which is over
                   // the limit, so the chip starts a new row.
                   itemGroup = getItemGroupView(); 
                }
                itemGroup.addView(itemView, itemLp);
                itemView.setOnClickListener(new ItemClickListener(hot));
            }
        }
    }

    /**
     * Prefers the title and falls back to the keyword. It can still return null or empty, which
     * callers check before using it.
     */
    private String getHotKeyWord(M727Response hot) {
        String hotKey = hot.getTitle();
        if (TextUtils.isEmpty(hotKey)) {
            hotKey = hot.getKeyword();
        }
        return hotKey;
    }

    /**
     * Creates a centered horizontal row, appends it after mHotView's existing children with a top
     * margin of mHotSpace, and returns it so chips can be added to it.
     */
    private LinearLayout getItemGroupView() {
        LinearLayout itemGroup = new LinearLayout(this);
        itemGroup.setOrientation(LinearLayout.HORIZONTAL);
        itemGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, mHotSpace, 0, 0);
        mHotView.addView(itemGroup, mHotView.getChildCount(), lp);
        return itemGroup;
    }

    private TextView getItemView() {
        TextView itemView = new TextView(this);
        itemView.setTextColor(getResources().getColor(R.color.mall_prod_search_hottxt_color));
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mall_prod_search_hottxt_size));
        itemView.setBackgroundResource(R.drawable.wincrm_selector_bg_mall_hot_search_key);
        return itemView;
    }

    /**
     * Shows each saved search as a single text line, using the stock one-line list item.
     */
    class SearchAdapter extends MallBaseAdapter<ProdSearch> {

        public SearchAdapter(Context context) {
            super(context);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            if (convertView == null) {
                // Styling is applied only when a new row view is inflated; reused views keep the
                // padding, color and size set here.
                convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
                textView = (TextView) convertView.findViewById(android.R.id.text1);
                textView.setPadding(0, 12, 0, 12);
                textView.setTextColor(getResources().getColor(R.color.mall_prod_search_txt_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mall_prod_search_hottxt_size));
                
            } else {
                textView = (TextView) convertView.findViewById(android.R.id.text1);
            }
            // The listener is rebound on every call because a reused view may now show a different
            // record.
            doInitView(textView, position);
            return convertView;
        }

        private void doInitView(TextView textView, int position) {
            ProdSearch search = getItem(position);
            textView.setText(search.getKeyword());
            textView.setOnClickListener(new HistoryClickListener(search));
        }

    }

    /**
     * Records saved from hot keys carry JSON and are replayed through searchByM727. Typed records
     * have only a keyword and go back through toSearch. Malformed JSON is logged and nothing
     * happens, with no fallback to the keyword.
     */
    class HistoryClickListener implements View.OnClickListener {

        private ProdSearch mSeach;

        public HistoryClickListener(ProdSearch search) {
            mSeach = search;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mSeach.getJson())) {
                try {
                    M727Response m727 = new M727Response(new JSONObject(mSeach.getJson()));
                    searchByM727(m727);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }else if (!TextUtils.isEmpty(mSeach.getKeyword())) {
                toSearch(mSeach.getKeyword());
            }
        }
    }

    /**
     * Each chip holds its own M727Response, so a tap replays that hot key's type, product code and
     * filters.
     */
    class ItemClickListener implements View.OnClickListener {

        private M727Response mHotkey;

        public ItemClickListener(M727Response hotkey) {
            mHotkey = hotkey;
        }

        @Override
        public void onClick(View v) {
            searchByM727(mHotkey);
        }
    }

    /**
     * For a delete action the adapter is emptied only if the database clear succeeds, but the
     * record header is hidden either way. Every other action goes to the base class.
     */
    @Override
    protected void onExecuteAction(ResourceObject obj) {
        if (obj.getAction() != null && obj.getAction().getExecuteType() == ResourceObjAction.ActionExecuteType.delete) {
            if (mMallDb.clearAll()) {
                mAdapter.setDatas(null);
            }
            mRecordView.setVisibility(View.GONE);
        } else {
            super.onExecuteAction(obj);
        }
    }

    /**
     * Type 1 opens the detail page with the product code under "extra_prod_code", and only when
     * that code is non-empty. Type 2 builds a list request from the keyword plus each non-empty
     * attribute and brand. Any other type navigates nowhere. For every non-null m727 a record
     * holding its JSON and display word is then saved, even when no navigation happened.
     */
    private void searchByM727(M727Response m727) {
        if (m727 != null) {
            if (m727.getType() == 1) {
                if (!TextUtils.isEmpty(m727.getPsysno())) {
                    Intent intent = new Intent(FC_3700Activity.this,
                            MallProdDetailActivity.class);
                    intent.putExtra("extra_prod_code", m727.getPsysno());
                    NaviEngine.doJumpForward(FC_3700Activity.this, intent);
                }
            } else if (m727.getType() == 2) {
                M701Request req = createReq();
                req.setKeyword(m727.getKeyword());
                if (m727.getAttris() != null) {
                    for (M727Response.M727Attri att : m727.getAttris()) {
                        if (!TextUtils.isEmpty(att.getAttri())) {
                            req.addAttri(att.getAttri());
                        }
                        if (!TextUtils.isEmpty(att.getBand())) {
                            req.addBrand(att.getBand());
                        }
                    }
                }
                TempData.put("extra_prods_req", req);
                Intent intent = new Intent(FC_3700Activity.this,
                        MallProdListActivity.class);
                NaviEngine.doJumpForward(FC_3700Activity.this, intent);
            }
            
            try {
                // The JSON is stored so that tapping the history entry rebuilds the same
                // M727Response with its filters.
                String json = m727.toJsonString();
                ProdSearch search = new ProdSearch();
                search.setJson(json);
                search.setKeyword(getHotKeyWord(m727));
                saveSearch(search);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    
}
