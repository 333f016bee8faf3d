/*
 * Lets the user drill down a category tree one level per screen and return the chosen leaf
 * category. Each instance reads its level's list of ProductCate from TempData under
 * extra_prod_cates; tapping a category with children stores those children under the same key and
 * opens a new instance for a result. Tapping a leaf returns its name and sysNo with RESULT_OK, and
 * each parent level that receives that result passes the same Intent to its own caller and closes,
 * so the first caller gets the leaf.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.ProductCate;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;

public class MallProdCateFilterActivity extends MallBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for opening the next level; masking keeps only the low 16 bits of the string
     * resource id, so the value lies between 0 and 65535.
     */
    public static final int RESULT_CHANGE_CATE = R.string.mall_cate_filter & 0xffff;

    private CatesAdapter mAdater;

    private List<ProductCate> mCates;

    private ListView mListView;

    private boolean isSecond = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_prod_cates_filter_layout);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(MallProdCateFilterActivity.this);
            }
        });
        titleBarView.setTitle(getString(R.string.mall_cate_filter));
        mListView = (ListView) findViewById(R.id.mall_prod_cate_filter_listv);
        mListView.setOnItemClickListener(this);
        mAdater = new CatesAdapter(this);
        mListView.setAdapter(mAdater);

        // 所有分类
        mCates = (List<ProductCate>) TempData.getAndRemove("extra_prod_cates");

        mAdater.setDatas(mCates);  
        
        // The page id given to setPageInfo depends on isSecond, which this instance sets in
        // onItemClick when it opens a deeper level.
        if(isSecond)
        {
            setPageInfo("FC_SUB_CATEGORYLIST", null,null,getString(R.string.mall_cate_filter));
        }else
        {
            setPageInfo("FC_CATEGORYLIST", null,null,getString(R.string.mall_cate_filter));
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ProductCate cate = (ProductCate) parent.getAdapter().getItem(position);

        if (cate.getChilds() != null && !cate.getChilds().isEmpty()) {
            isSecond = true;
            
            // 点击的Item有子级数据,文件过滤本级其它分级,并显示该分级
            TempData.put("extra_prod_cates", cate.getChilds());
            Intent intent = new Intent(this, MallProdCateFilterActivity.class);
            NaviEngine.doJumpForwardWithResult(this, intent, RESULT_CHANGE_CATE);

        } else {// 已经为最小层级，直接返回
            Intent data = new Intent();
            data.putExtra("extra_mall_title", cate.getName());
            data.putExtra("extra_mall_cate_sys_no", cate.getSysNo());
            setResult(Activity.RESULT_OK, data);
            NaviEngine.doJumpBack(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 子菜单返回
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled child leaves this level open; an OK result from the deeper level is
            // forwarded unchanged, closing the chain of screens back to the original caller.
            if (requestCode == RESULT_CHANGE_CATE) {
                setResult(Activity.RESULT_OK, data);
                NaviEngine.doJumpBack(this);
            }
        }
    }

    static class CatesAdapter extends MallBaseAdapter<ProductCate> {
        public CatesAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_prod_cates_filter_layout, null);
            }
            // The cast requires the root view of the item layout to be a TextView.
            TextView tv = (TextView) convertView;
            tv.setText(getItem(position).getName());
            return convertView;
        }
    }
}
