/*
 * Shows a list titled 更换自提地址 whose StoreAdapter is typed for M359DrugStore but created with a null
 * list, and whose getView returns a new TextView with fixed sample text for each position.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.protocol.datamodle.M359DrugStore;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;

public class MallOrderCheckStoreActivity extends ResourceDownloaderBaseActivity implements View.OnClickListener {

    private Activity mActivity;

    private ListView mListView;

    private ListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_check_store);
        mActivity = this;

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        this.mListView = (ListView) findViewById(R.id.list);
        this.mAdapter = new StoreAdapter(null);
        this.mListView.setAdapter(this.mAdapter);

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    protected void initTitleBar(ResourceObjTitle titleObj) {
        // The title is set after super.initTitleBar so this text is the one the bar ends up
        // showing.
        super.initTitleBar(titleObj);

        mTitleBarView.setTitle("更换自提地址");
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btn_search) {
        }
    }

    class StoreAdapter extends CommAdapter<M359DrugStore> {

        public StoreAdapter(List<M359DrugStore> objects) {
            super(objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // No view is reused: each call builds a fresh TextView padded by a twentieth of the
            // screen width on every side, e.g. 54 px on a 1080 px wide screen.
            TextView tv = new TextView(mActivity);
            tv.setPadding(mScreenWidth / 20, mScreenWidth / 20, mScreenWidth / 20, mScreenWidth / 20);
            tv.setText("hello sample shop");

            return tv;
        }
    }
}
