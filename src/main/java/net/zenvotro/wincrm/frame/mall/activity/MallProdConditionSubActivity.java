/*
 * Shows the options of one filter group as checkboxes, where clicking one clears the others. The
 * group arrives through TempData from MallProdConditionActivity as a shared object. Picks are kept
 * in mSctedItems, seeded from the options already selected, and only OK copies them into the
 * options' selected flags and returns RESULT_OK. Back closes without a result and leaves the flags
 * untouched.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M717Response;
import net.zenvotro.component.protocol.p7xx.model.M717Response.M717AttrItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;

public class MallProdConditionSubActivity extends MallBaseActivity implements OnClickListener
{

    private TitleBarView mTitleBarView;

    private ListView mListView;

    private M717Response mResp;

    private ItemAdapter mAdapter;
    
    /**
     * Working list of chosen options; rows are drawn from it and OK writes it into the flags.
     */
    private List<M717AttrItem> mSctedItems;
    
    private String mTitle;

    /**
     * Within one attribute, checking a box clears every other option, whether or not its row is
     * on screen; a row view found by its tag is unchecked as well.
     */
    private OnClickListener chkboxListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
            M717AttrItem item = (M717AttrItem) v.getTag();
            
            for (M717AttrItem tmp: mResp.getAttris()) {
                // Options are told apart by description, so an option with the same text as the
                // clicked one is left alone.
                if (!tmp.getValueDesc().equals(item.getValueDesc())) {
                    // findViewWithTag finds only rows now attached; rows off screen are redrawn
                    // from mSctedItems by getView.
                    CheckBox tmpView = (CheckBox) mListView.findViewWithTag(tmp);
                    if (tmpView != null) {
                        tmpView.setChecked(false);
                    }
                    // Other options leave the chosen list; their flags change only on OK.
                    mSctedItems.remove(tmp);
                }
            }
            
            // The checkbox has already toggled when onClick runs, so isChecked is its new state.
            if (((CheckBox) v).isChecked()) {
                if (!mSctedItems.contains(item)) {
                    mSctedItems.add(item);
                }
            } else {
                // Checking or unchecking only records the item; the flags are set on OK.
                mSctedItems.remove(item);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_prod_conditions_layout);
        initTitleBar();
        // Taken once from TempData; when null, the list stays empty and OK has nothing to set.
        mResp = (M717Response) TempData.getAndRemove("extra_prod_condit_item");
        mSctedItems = new ArrayList<M717AttrItem>();
        mListView = (ListView) findViewById(R.id.mall_prod_cond_listv);
        mAdapter = new ItemAdapter(this);
        if (mResp != null)
        {
            if (mResp.getAttris() != null)
            {
                for (M717AttrItem item : mResp.getAttris()) {
                    if (item.isSelected()) {
                        mSctedItems.add(item);
                    }
                }
            }
            mAdapter.setDatas(mResp.getAttris());
        }
        mListView.setAdapter(mAdapter);
        findViewById(R.id.mall_prod_cond_btm_v).setVisibility(View.VISIBLE);
        // Reset is hidden on this screen; only OK is offered.
        findViewById(R.id.mall_prod_cond_reset_v).setVisibility(View.GONE);
        findViewById(R.id.mall_prod_cond_ok_v).setOnClickListener(this);
        // mTitle was read from the intent by initTitleBar, which runs first.
        setPageInfo("FC_SUB_FILTERLIST", null, null, mTitle);
    }

    private void initTitleBar()
    {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setBackListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NaviEngine.doJumpBack(MallProdConditionSubActivity.this);
            }
        });
        mTitle = getIntent().getStringExtra("extra_mall_title");
        mTitleBarView.setTitle(mTitle);
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.mall_prod_cond_ok_v)
        {
            WinStatUtils.AddClickEvent(this, "FC_FILTERLIST_MODE_OK", getString(R.string.fc_filterlist_mode_ok));

            // The options take the chosen list only here. Back leaves them as they were.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Each option is selected exactly when it is in the list, so options dropped by a
                // click are cleared.
                mAdapter.getItem(i).setSelected(mSctedItems.contains(mAdapter.getItem(i)));
            }
            setResult(RESULT_OK);
            NaviEngine.doJumpBack(this);
        }
    }

    class ItemAdapter extends MallBaseAdapter<M717AttrItem>
    {
        public ItemAdapter(Context context)
        {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_prod_conditions_sub_layout, null);
                holder = new ViewHolder();
                holder.mChkBox = (CheckBox) convertView.findViewById(R.id.item_mall_prod_cond_sub_chkbox);
                // The listener is set once per inflated row; the tag set on each bind tells it
                // which option the row shows.
                holder.mChkBox.setOnClickListener(chkboxListener);
                holder.mChkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wincrm_checkbox_students_register, 0, 0, 0);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            M717AttrItem item = getItem(position);
            // Check state comes from mSctedItems, not from the option's flag, so unsaved picks
            // survive scrolling.
            holder.mChkBox.setChecked(mSctedItems.contains(item));
            holder.mChkBox.setText(item.getValueDesc());
            // The tag is set on every bind because rows are reused for other options.
            holder.mChkBox.setTag(item);
            return convertView;
        }
    }

    static class ViewHolder
    {
        public TextView mTxtView;
        public CheckBox mChkBox;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
    }
    
}
