/*
 * Hosts a CollectionFragment and sets its list type from the "fccode" string in the intent's
 * "bundledata" bundle. onCreate reads the bundle, then adds the fragment and calls initViewByType
 * in the same step. The title bar appears only for the own-posts list, showing the bundle's
 * "title". On destroy the fragment is removed.
 */
package net.zenvotro.wincrm.frame.article.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatBaseFragmentActivity;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.constant.Constants;

/**
 * 我的收藏列表Activity
 *
 */

public class FC_Colloction_Manager_FragmentActivity extends WinStatBaseFragmentActivity {

    private String mTitle;
    private String mFcCode;
    private TitleBarView mTitleBar;
    private CollectionFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, since Android requires window features to be set before
        // content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_acvt_mmbr_loreal_collection_container_layout);

        getBundleData();

        init();
    }

    /**
     * bundle数据处理
     */
    private void getBundleData() {
        Bundle bundledata = getIntent().getBundleExtra("bundledata");

        if(bundledata != null) {
            mTitle = bundledata.getString("title");
            mFcCode = bundledata.getString("fccode");
        }
    }

    private void init() {
        mTitleBar = (TitleBarView)findViewById(R.id.title_bar);

        mFragment = new CollectionFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();

        // Codes match case-insensitively, and both collection lists report the same page id. An
        // unknown or missing code means initViewByType is never called, so the fragment never
        // requests data.
        if ("FC_ARTICLE_COLLOCTION_LIST".equalsIgnoreCase(mFcCode)) {
            setPageId("FC_ARTICLE_COLLECTION_LIST");
            mTitleBar.setVisibility(View.GONE);
            mFragment.initViewByType(Constants.TARGET_ARTICLE_INT);
        } else if ("FC_UGC_COLLECTION_LIST".equalsIgnoreCase(mFcCode)) {
            setPageId("FC_ARTICLE_COLLECTION_LIST");
            mTitleBar.setVisibility(View.GONE);
            mFragment.initViewByType(Constants.TARGET_UGC_INT);
        } else if ("FC_MY_UGC_LIST".equalsIgnoreCase(mFcCode)) {
            setPageId("FC_MY_UGC_LIST");
            initTitleBar();
            mFragment.initViewByType(Constants.TARGET_MYRELEASE_UGC_INT);
        }
    }

    /**
     * 当处于我的发表列表时采用
     */
    private void initTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        // A blank or missing title shows "---".
        mTitleBar.setTitle(!TextUtils.isEmpty(mTitle) ? mTitle : "---");
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_Colloction_Manager_FragmentActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // commitAllowingStateLoss lets the removal go through even after the activity's state has
        // been saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();

        super.onDestroy();
    }

}
