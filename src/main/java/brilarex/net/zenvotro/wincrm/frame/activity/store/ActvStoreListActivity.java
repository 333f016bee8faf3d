/*
 * Hosts four activity-type tabs of ActvStoreFragment in a ViewPager, with a tab strip kept in
 * step. A tab click moves the pager, and a page change animates the tab and records that page's
 * fragment as current. The title bar's right button opens the region filter for a result. The
 * returned area code is stored and passed only to the current fragment's resetDate, so other tabs
 * keep their earlier area.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerRegionFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.layout.TabViewLayout;

public class ActvStoreListActivity extends ResourceDownloaderBaseActivity {

    private static final String TAG = ActvStoreListActivity.class.getSimpleName();

    /**
     * Request code that identifies the region filter's result in onActivityResult.
     */
    private static final int REQ_SELECTION = 200;

    private ViewPager mViewPager;

    private LinearLayout mChannelTabLl;

    private TabViewLayout mTabView;

    private ActvStoreAdapter mAdapter;

    /**
     * Fragments are cached by position, so onPageSelected can find the fragment the adapter
     * shows for that position.
     */
    private SparseArray<ActvStoreFragment> mFragments;

    /**
     * The only fragment that receives a new area code from the filter screen.
     */
    private ActvStoreFragment mCurrentActiveFragment;

    private FragmentManager mFragmentManager;

    private String mAreaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailbrand_acvt_actv_store_list_layout);
        mNeedLoadResource = false;

        mChannelTabLl = (LinearLayout) findViewById(R.id.ll_channelTab);
        mTabView = new TabViewLayout(this, R.array.storeTab);
        mChannelTabLl.addView(mTabView);

        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mFragments = new SparseArray<ActvStoreFragment>();
        mFragmentManager = getSupportFragmentManager();
        mAdapter = new ActvStoreAdapter(mFragmentManager);
        mViewPager.setAdapter(mAdapter);
        // On a fresh start, getItem(0) creates and caches the first tab's fragment and marks it
        // active. After a restore, instantiateItem sets the active fragment from what the
        // FragmentManager brings back.
        if (savedInstanceState == null) {
            mCurrentActiveFragment = (ActvStoreFragment) mAdapter.getItem(0);
        }

        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mTabView.setTabItemListener(new TabViewLayout.ITabItemListener() {
            @Override
            public void clickTab(int item) {
                mViewPager.setCurrentItem(item);
            }
        });

    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This is null for a position that has not been instantiated yet. In that case a
            // filter result is ignored until a fragment is set.
            mCurrentActiveFragment = mFragments.get(position);
            mTabView.flingAnimation(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        // The listener is a field of this activity; it is removed so the pager no longer calls
        // back once the activity is destroyed.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_SELECTION == requestCode
                && Activity.RESULT_OK == resultCode) {
            // The code is kept so the filter screen is opened again with the last choice, even if
            // there is no current fragment to apply it to now.
            mAreaCode = data.getStringExtra("filter_area_code");
            if (mCurrentActiveFragment != null) {
                mCurrentActiveFragment.resetDate(mAreaCode);
            }
        }
    }

    private void initTitle() {
        // Runs on every resume, so the title bar is set up again each time the activity returns to
        // the front.
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(ActvStoreListActivity.this);
            }
        });
        mTitleBarView.setTitle(getString(R.string.active_store_tile));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.store_data_filter_title));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(mActivity, RetailDealerRegionFilterActivity.class);
                intent.putExtra("filter_region", mAreaCode);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, REQ_SELECTION);
            }
        });
    }

    private class ActvStoreAdapter extends FragmentPagerAdapter {
        public ActvStoreAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment's type argument is its position as a string, so the four tabs get types
            // "0" to "3". The cache returns the same fragment for repeated calls.
            ActvStoreFragment frg = mFragments.get(position);
            if (null == frg) {
                frg = ActvStoreFragment.newInstance("" + position, null);
                mFragments.put(position, frg);
            }
            return frg;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, without
            // calling getItem. Storing it here keeps mFragments matched to the fragments actually
            // on screen.
            ActvStoreFragment frg = (ActvStoreFragment) super.instantiateItem(container, position);
            mFragments.put(position, frg);
            if (position == mViewPager.getCurrentItem()) {
                mCurrentActiveFragment = frg;
            }
            return frg;
        }

        @Override
        public int getCount() {
            // Four pages, one for each ACTV_TYPE constant in ActvStoreFragment.
            return 4;
        }
    }
}
