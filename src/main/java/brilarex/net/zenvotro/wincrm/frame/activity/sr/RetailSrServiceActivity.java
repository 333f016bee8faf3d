/*
 * Hosts two pages of RetailSrFragment in a ViewPager under a tab strip, with a title-bar button
 * that opens RetailDealerFilterActivity. Tab clicks move the pager, and page changes move the tab
 * indicator, so both stay on the same position. The current date range, area and time type are
 * kept here and sent to the filter screen. When it returns, they are replaced and pushed through
 * resetDate to every RetailSrFragment the fragment manager holds.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.sr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.layout.TabViewLayout;

public class RetailSrServiceActivity extends WinStatBaseActivity {

    /**
     * Request code for the filter screen, checked in onActivityResult.
     */
    private static final int RESULT_FILTER = 100;

    private Activity mActivity;

    private TitleBarView mTitleBarView;

    private LinearLayout mChannelTabLl;

    private TabViewLayout mTabView;

    private ViewPager mViewPager;

    /**
     * Fragment cache keyed by page position, filled by SrAdapter.getItem.
     */
    private SparseArray<RetailSrFragment> mFragments;

    private RetailSrFragment mCurrentActiveFragment;

    private FragmentManager mFragmentManager;

    private SrAdapter mAdapter;

    /**
     * Filter state, null until the filter screen returns a result; it is sent back to that screen
     * unchanged each time it opens.
     */
    private String mStartDate;

    private String mEndDate;

    private String mAreaCode;

    private String mAreaName;

    /**
     * Time type for the filter screen, 0 until a result gives another value; 0 is also the default
     * when a result lacks it.
     */
    private int mTimeType = 0;

    /**
     * Fragments are cached in mFragments by position, so the pager gets the same instance back
     * for a position.
     */
    private class SrAdapter extends FragmentPagerAdapter {

        public SrAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            RetailSrFragment fragment = mFragments.get(position);
            if (fragment == null) {
                // The page position is the only argument a new fragment receives.
                fragment = RetailSrFragment.newInstance(position);
                mFragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, at positions 0 and 1; tab ids are passed straight to setCurrentItem in
            // initListener.
            return 2;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_acvt_sr_service_layout);
        mActivity = this;
        initView();
        initTitleBar();
        initListener();
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mChannelTabLl = (LinearLayout) findViewById(R.id.ll_channelTab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Tabs come from the srTab array, and each tab id is used directly as a page position.
        mTabView = new TabViewLayout(this, R.array.srTab);
        mChannelTabLl.addView(mTabView);

        mFragments = new SparseArray<>();
        mFragmentManager = getSupportFragmentManager();
        mAdapter = new SrAdapter(mFragmentManager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // Creates or fetches page 0 through the cache, so the pager later receives this same
        // instance for position 0.
        mCurrentActiveFragment = (RetailSrFragment) mAdapter.getItem(0);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setTitle(getResources().getString(R.string.sr_title_service));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.brand_ic_time_filter);
        mTitleBarView.setRightBtnResource(null, drawable, drawable);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RetailDealerFilterActivity.class);
                intent.putExtra("filter_start_date", mStartDate);
                intent.putExtra("filter_end_date", mEndDate);
                intent.putExtra("filter_area_code", mAreaCode);
                intent.putExtra("filter_area_name", mAreaName);
                intent.putExtra("filter_month", mTimeType);
                // Started for a result, so onActivityResult receives the chosen filter.
                NaviEngine.doJumpForwardWithResult(mActivity, intent, RESULT_FILTER);
            }
        });
    }

    private void initListener() {
        mTabView.setTabItemListener(new TabViewLayout.ITabItemListener() {
            @Override
            public void clickTab(int id) {
                // The tab id is used directly as the page position.
                mViewPager.setCurrentItem(id);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the page listener that initView added.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        super.onDestroy();
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mCurrentActiveFragment = mFragments.get(position);
            // Keeps the tab indicator on the page reached by swiping.
            mTabView.flingAnimation(position);
        }

        @Override
        public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with data replaces all five filter fields, whatever the result code; a return
        // without data keeps the old ones.
        if (requestCode == RESULT_FILTER && data != null) {
            mStartDate = data.getStringExtra("filter_start_date");
            mEndDate = data.getStringExtra("filter_end_date");
            mAreaCode = data.getStringExtra("filter_area_code");
            mAreaName = data.getStringExtra("filter_area_name");
            // Defaults to 0 when the result carries no time type.
            mTimeType = data.getIntExtra("filter_month", 0);
            // Goes to the pages the fragment manager holds, which after recreation are the
            // restored ones rather than those in mFragments.
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment instanceof RetailSrFragment) {
                    ((RetailSrFragment) fragment).resetDate(mStartDate, mEndDate, mAreaCode, mTimeType);
                }
            }
        }
    }
}
