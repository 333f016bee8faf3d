/*
 * Lists cached customers grouped by splitMembrOrbyTime with the flag true and opens a chat when a
 * customer row is tapped. init fills mDatas from DataCache and then builds a two-argument
 * NestingAdapter over it, and initClick wires the back button and the item listener. onCreate has
 * to keep this order because initClick uses the adapter that init creates.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winchat.WinChatHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.ba.adapter.NestingAdapter;

public class FC_BA_2300Activity extends BaseWinstatActivity {

    private static final String TAG = FC_BA_2300Activity.class.getSimpleName();

    private ListView mLv;
    private TitleBarView mTitleBar;
    private NestingAdapter mAdapter;
    private List<SparseArray<Object>> mDatas;
    private MemberBiz mMberBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_2300_layout);
        findViewById();
        init();
        initClick();
        setPageId("FC_BA_2300");
        setLorealBaid();
    }

    private void findViewById() {
        mLv = (ListView) this.findViewById(R.id.member_bir_reminder);
        mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
    }

    private void init() {

        mMberBiz = MemberBiz.getInstance();
        // This empty list is what the adapter receives whenever the cache returns null or
        // splitting fails.
        mDatas = new ArrayList<SparseArray<Object>>();
        // initData may swap mDatas for a new list, so the adapter must be created after it to get
        // the filled list.
        initData();
        mAdapter = new NestingAdapter(this, mDatas);
        mLv.setAdapter(mAdapter);
        mTitleBar.setTitle(getString(R.string.mmbr_loreal_ba_fc2300_title));
    }

    private void initClick() {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_2300Activity.this);
            }
        });
        
     mAdapter.setOnItemListener(new NestingAdapter.ItemOnClickListener() {
            
            @Override
            public void onItemClick(Customer cusomer) {
                // Taps that carry no customer do nothing; otherwise the chat starts with the
                // customer's contact id, name and the object itself.
                if (cusomer != null) {
                    WinChatHelper.startChatActivity(FC_BA_2300Activity.this, cusomer.getContact_id(),
                            cusomer.getName(), 1, false, false,
                            cusomer);
                }
            }
        });
    }

    private void initData() {
        List<Customer> lists = DataCache.getInstance().getCustomer();
        if (lists != null) {
            try {
                // If this throws, the error is only logged and the screen shows the empty list set
                // up in init.
                mDatas = mMberBiz.splitMembrOrbyTime(lists, true);
            } catch (Exception e) {

                WinLog.e(e);
            }
        }
    }

}
