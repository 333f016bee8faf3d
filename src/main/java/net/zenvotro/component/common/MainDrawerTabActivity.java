/*
 * Hosts tab pages beside a left-side drawer, and the drawer's slide drags the content frame
 * sideways by the same distance. The drawer's backdrop is decoded from a bundled image at reduced
 * size. setContentView inflates the layout and wires the drawer. The first page shown opens the
 * drawer after a one-second delay, and later page changes close it. Leaving takes two finish
 * requests within a second, and an open drawer is closed instead of finishing. Teardown releases
 * the bitmap and any pending delayed tasks.
 */
package net.zenvotro.component.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import net.zenvotro.component.R;
import net.zenvotro.component.common.tabmanager.TabBarInfo;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsSharedPreference;

/**
 * <p>描述：侧滑抽屉式Tab主页，内容内嵌drawerLayout
 */
public class MainDrawerTabActivity extends BaseTabActivity {

    private Handler mHandler;
    private DrawerLayout mDrawerLayout;
    private View mPanelView;
    // 控制伸缩平滑的变量
    private int mScrollIndex = 0;
    private UtilsSharedPreference mSpUtil;
    /**
     * Time of the last finish request that did not exit, compared against the next one in finish.
     */
    private long mPrsTime;
    private View mDrawerTitleView;
    private View mDrawerMenu;

    private Bitmap mBitmap = null;
    /**
     * Stays true until the first page is shown, so the automatic drawer opening happens once.
     */
    private boolean isFirst = true;

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.component_acvt_cmmn_drawer_tabs_layout);
        mHandler = new Handler(Looper.getMainLooper());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(drawerListener);
        // A zero scrim color draws no dimming overlay over the content while the drawer is open.
        mDrawerLayout.setScrimColor(0);
        mPanelView = findViewById(R.id.content_frame);
        mDrawerMenu = findViewById(R.id.drawer_tab_menu);
        mDrawerTitleView = findViewById(R.id.drawer_tab_title);
        showDrawerTitle(mDrawerTitleView);
        setDrawerBg();
    }

    private void setDrawerBg() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true; // 读取图片长宽，目的是得到图片的宽、高
        BitmapFactory.decodeResource(this.getResources(),
                R.drawable.component_bg_tab_drawer, opt);

        opt.outWidth = mDrawerMenu.getWidth();
        opt.outHeight = mDrawerMenu.getHeight();

        opt.inJustDecodeBounds = false; // 按缩放比解码
        int sampleSize = 4;
        // Decodes at a quarter of each dimension, so about a sixteenth of the pixels; the earlier
        // bounds-only pass allocates no bitmap.
        opt.inSampleSize = sampleSize;
        mBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.component_bg_tab_drawer, opt);
        Drawable d = new BitmapDrawable(mBitmap);
        mDrawerMenu.setBackgroundDrawable(d);
    }

    @Override
    protected void onDestroy() {
        if (mBitmap != null) {
        	// The drawable is detached before recycling so the menu view never draws a recycled
        	// bitmap.
        	mDrawerMenu.setBackgroundDrawable(null);
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mHandler != null) {
            // A null token removes every pending callback, including the delayed toggle from
            // showCurrentPage, so it cannot fire after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            long ms = System.currentTimeMillis();
            // Presses at 0 ms and 800 ms exit, but 0 and 1500 do not. The toast appears only when
            // an app_name string resource resolves, yet the time is recorded either way.
            if (ms - mPrsTime <= 1000) {
                super.finish();
            } else {
                int resid = UtilsResource.getStringResIdByName("app_name");
                if (resid != 0) {
                    WinToast.show(this, getString(R.string.double_click_quit,
                            getString(resid)));
                }
                mPrsTime = ms;
            }
        }
    }

    @Override
    public void showCurrentPage(TabBarInfo mTabInfo) {
        super.showCurrentPage(mTabInfo);
        if (isFirst) {
            // Posted to the main looper so the toggle runs on the UI thread one second after the
            // first page appears.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleDrawer();
                }
            }, 1000);
            isFirst = false;
        } else if (isDrawerOpened()) {
            closeDrawer();
        }
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            int mScrollWidth = mDrawerMenu.getWidth();
            Float float_offset = slideOffset * 100;
            // The offset is truncated to whole percent first. With a 300 px menu and offset 0.505,
            // 50 * 300 / 100 gives 150.
            int rightMarginWidth = float_offset.intValue() * mScrollWidth / 100;
            // mScrollIndex holds the total shift already applied, so only the change is scrolled.
            // Moving from 150 to 180 scrolls the panel by -30, shifting it right.
            int toScrollXLength = rightMarginWidth - mScrollIndex;
            mPanelView.scrollBy(-toScrollXLength, 0);
            mScrollIndex = rightMarginWidth;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

    @Override
    public void toggleLeftDrawer() {
        toggleDrawer();
    }

    private boolean isDrawerOpened() {
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    /**
     * 切换侧滑菜单模式
     */
    private void toggleDrawer() {
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toggleDrawer();
        // Returning false keeps any options menu from showing, so the menu key only toggles the
        // drawer.
        return false;
    }

    private void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    private void showDrawerTitle(View view) {
        String show = UtilsConfigProperties.getDrawerTabTitle();
        // Comparing from the literal means a null or unknown setting falls through to INVISIBLE,
        // which keeps the title's space.
        if ("1".equals(show)) {
            view.setVisibility(View.VISIBLE);
        } else if ("2".equals(show)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

}
