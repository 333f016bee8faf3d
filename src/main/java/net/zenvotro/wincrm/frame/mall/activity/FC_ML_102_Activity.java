/*
 * Filter screen where the user picks one city and one coupon category, then hands the choice back
 * to the screen that opened it. onCreate reads the starting selections from the "bundledata"
 * bundle and registers with P396Manager. Once the resource download succeeds, cities come straight
 * from P396Manager and categories arrive through this activity's MallCallback methods. Both lists
 * are laid out as rows of tappable tags that wrap to the next row when full. Tapping a section
 * title collapses or expands that section. OK either just finishes, or returns the selections and
 * a URL filled in from the downloaded template.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M755Response;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

/**
 * 筛选页面.
 */
public class FC_ML_102_Activity extends ResourceDownloaderBaseActivity
    implements MallCallback<List<M755Response>>, P396Manager.P396MngListener, View.OnClickListener {

    /**
     * Keys used both to read the starting values from the "bundledata" bundle and to write the
     * result intent in onFilterOk; KEY_IS_SHOW_CLOSE carries the resource data's description.
     */
    public static final String KEY_DFT_CATE_CODE = "key_dft_cate_code";
    public static final String KEY_IS_SHOW_CLOSE = "key_is_show_close";
    public static final String KEY_DFT_CITY_CODE = "key_dft_city_code";
    /**
     * Type codes passed to MallManager.getCouponFilter; onResourceDownloadSuccess only ever
     * requests CATE_TYPE_COUPON.
     */
    public static final int CATE_TYPE_PROM = 1;
    public static final int CATE_TYPE_COUPON = 2;

    /**
     * Row width limit used by the wrapping check, set in onCreate; mSpace is the margin put on
     * every side of each tag.
     */
    private int mBaseWidth;
    private int mSpace;

    /** 分类布局. */
    private LinearLayout mCateLayout;
    /** 城市布局. */
    private LinearLayout mCityLayout;
    /** 分类标题. */
    private TextView mCateTitleView;
    /** 城市标题. */
    private TextView mCityTitleView;
    /** 分类是否开启. */
    private boolean isCateOn = false;
    /** 城市是否开启. */
    private boolean isCityOn = false;
    /** 城市管理类. */
    private P396Manager mP396Mng;

    /**
     * Selections at launch, kept so onFilterOk can tell whether anything changed; both stay null
     * when the intent has no bundle.
     */
    protected String mInitCity;
    protected String mInitCate;

    /** 选中的分类. */
    protected String mSctCate;
    /** 选中的城市. */
    protected String mSctCity;

    /**
     * URL template from the downloaded resource's action; onFilterOk overwrites it with the
     * filled-in URL.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_fc_ml_102_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mCateLayout = (LinearLayout) findViewById(R.id.mall_fcml102_cate_v);
        mCateTitleView = (TextView) findViewById(R.id.mall_fcml102_cate_title_v);
        mCateTitleView.setOnClickListener(this);
        mCityLayout = (LinearLayout) findViewById(R.id.mall_fcml102_city_v);
        mCityTitleView = (TextView) findViewById(R.id.mall_fcml102_city_title_v);
        mCityTitleView.setOnClickListener(this);
        findViewById(R.id.mall_fcml102_ok_v).setOnClickListener(this);
        // Screen width minus the page padding on both sides, e.g. 1080 - 2 * 30 = 1020 px.
        mBaseWidth = mScreenWidth - getResources().getDimensionPixelSize(R.dimen.mall_fcml102_space) * 2;
        mSpace = getResources().getDimensionPixelSize(R.dimen.mall_prod_attri_selector_space);
        mP396Mng = P396Manager.getInstance();
        // Paired with removeListener in onDestroy; while registered, onLoadedCities rebuilds the
        // city rows.
        mP396Mng.addListener(this);
        Bundle bundle = this.getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            // The chained assignment gives the selection and its initial value the same code, so
            // pressing OK without changes counts as unchanged.
            this.mSctCity = this.mInitCity = bundle.getString(KEY_DFT_CITY_CODE);
            this.mSctCate = this.mInitCate = bundle.getString(KEY_DFT_CATE_CODE);
        }
    }

    @Override
    public void updateCurrentView() {}

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // Cities are read synchronously from P396Manager, while loadCates shows the progress
        // dialog again until the category callback arrives.
        mUrl = mResObj.getAction().getDownloadUrl();
        loadCities();
        loadCates(CATE_TYPE_COUPON);
    }

    @Override
    protected void onDestroy() {
        mP396Mng.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each title tap flips that section's flag, and onOffCities or onOffCates then applies it
        // to the arrow and visibility.
        if (id == R.id.mall_fcml102_city_title_v) {
            if (isCityOn) {
                isCityOn = false;
            } else {
                isCityOn = true;
            }
            onOffCities(isCityOn);
        } else if (id == R.id.mall_fcml102_cate_title_v) {
            if (isCateOn) {
                isCateOn = false;
            } else {
                isCateOn = true;
            }
            onOffCates(isCateOn);
        } else if (id == R.id.mall_fcml102_ok_v) {
            onFilterOk();
        }
    }

    private void onFilterOk() {
        // Null and "" compare equal here, so clearing a selection that started empty still counts
        // as unchanged, and the screen closes without setting a result.
        if (isSameString(this.mInitCate,this.mSctCate) && isSameString(this.mInitCity, this.mSctCity)) {
            super.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_DFT_CITY_CODE, mSctCity);
            intent.putExtra(KEY_DFT_CATE_CODE, mSctCate);
            // The description is only attached when resource data exists.
            if (mResObj != null && mResObj.getResData() != null) {
                intent.putExtra(KEY_IS_SHOW_CLOSE, mResObj.getResData().getDesc());
            }

            if (!TextUtils.isEmpty(mUrl)) {
                // The template may use "%@" placeholders; they become "%s" so that String.format
                // can fill them. City is substituted first and category second, and null becomes
                // "".
                // Any other percent sign, except one that starts "%s", is doubled so that it
                // stays literal.
                mUrl = mUrl.replaceAll("%(?![@s])", "%%").replace("%@", "%s");
                // Example: "x?c=%@&t=%@&r=5%" becomes "x?c=%s&t=%s&r=5%%", and with city "0101"
                // and no category it yields "x?c=0101&t=&r=5%". The template must hold at most two
                // placeholders, because a third has no argument and String.format throws.
                mUrl = String.format(mUrl, mSctCity == null ? "" : mSctCity, mSctCate == null ? "" : mSctCate);
                intent.putExtra("extra_mall_url", mUrl);
            }
            // The caller reads the city and category codes from this intent, plus the URL when a
            // template was present.
            this.setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(this);
        }
    }

    /**
     * Expanded sections show a down arrow and collapsed ones a right arrow.
     */
    private void onOffCities(boolean on) {
        if (on) {
            this.setTitleDrawable(mCityTitleView, R.drawable.wincrm_icon_down_arrow);
            mCityLayout.setVisibility(View.VISIBLE);
        } else {
            this.setTitleDrawable(mCityTitleView, R.drawable.wincrm_icon_right_arrow);
            mCityLayout.setVisibility(View.GONE);
        }
    }

    private void onOffCates(boolean on) {
        if (on) {
            this.setTitleDrawable(mCateTitleView, R.drawable.wincrm_icon_down_arrow);
            mCateLayout.setVisibility(View.VISIBLE);
        } else {
            this.setTitleDrawable(mCateTitleView, R.drawable.wincrm_icon_right_arrow);
            mCateLayout.setVisibility(View.GONE);
        }
    }

    private void setTitleDrawable(TextView view, int resid) {
        // setCompoundDrawables draws the drawable at its bounds, so the bounds are set to its
        // intrinsic size first; without them it would be zero-sized.
        Drawable d = getResources().getDrawable(resid);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        view.setCompoundDrawables(null, null, d, null);
    }

    protected void loadCates(int type) {
        showProgressDialog();
        // The reply comes back to this activity's onSucc or onFail.
        MallManager.getCouponFilter(this, type, this);
    }

    /**
     * Rebuilds the city rows from scratch, which is why removeAllViews comes first: this runs both
     * after the download and from onLoadedCities. With no cities the section is left empty and its
     * open state is not touched.
     */
    protected void loadCities() {
        List<AreaCity> cities = mP396Mng.getCities();
        mCityLayout.removeAllViews();
        if (cities != null && !cities.isEmpty()) {
            LinearLayout layout = this.getItemGroupView(mCityLayout);
            for (AreaCity c : cities) {
                TextView tv = this.getItemView(c.getName(), c.getCode(), onCityClicked);
                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLp.setMargins(mSpace, mSpace, mSpace, mSpace);
                // measure(0, 0) asks for unspecified size, giving the natural widths of the tag
                // and of the row built so far before any layout pass.
                tv.measure(0, 0);
                layout.measure(0, 0);
                // A new row starts when the current row plus this tag and its two margins would
                // exceed mBaseWidth less two margins. For example, with mBaseWidth 1020 and mSpace
                // 10, a row of 800 plus a tag of 200 gives 1020 > 1000, so the tag goes to a new
                // row. A tag wider than the limit still gets a row of its own.
                if (layout.getMeasuredWidth() + tv.getMeasuredWidth() + mSpace * 2 > mBaseWidth - mSpace * 2) {
                    layout = this.getItemGroupView(mCityLayout);
                }
                // Marks the tag matching the current selection, including one restored from the
                // bundle.
                if (c.getCode().equals(mSctCity)) {
                    tv.setSelected(true);
                }
                layout.addView(tv, itemLp);
            }
            // Whenever cities are shown, the section is forced open whatever its earlier toggle
            // state.
            isCityOn = true;
            this.onOffCities(isCityOn);
        }
    }

    /**
     * Appends an empty horizontal row at the end of the group and returns it for filling.
     */
    private LinearLayout getItemGroupView(LinearLayout viewGroup) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        viewGroup.addView(layout, viewGroup.getChildCount(), lp);
        return layout;
    }

    /**
     * The code stored as the tag is what the click listeners read back and what findViewWithTag
     * uses to find the previous selection.
     */
    private TextView getItemView(String title, String tag, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.mall_prod_att_selector_value_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mall_prod_att_selector_value_size));
        tv.setBackgroundResource(R.drawable.wincrm_selector_bg_mall_fcml102_item);
        tv.setText(title);
        tv.setTag(tag);
        tv.setOnClickListener(listener);
        return tv;
    }

    /**
     * Single selection that can be toggled off. Tapping the selected city clears mSctCity to null.
     * Tapping another city first deselects the old one, found by its tag.
     */
    private View.OnClickListener onCityClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String city = v.getTag().toString();
            if (city.equals(mSctCity)) {
                mSctCity = null;
                v.setSelected(false);
            } else {
                View tmpView = mCityLayout.findViewWithTag(mSctCity);
                if (tmpView != null) {
                    tmpView.setSelected(false);
                }
                mSctCity = city;
                v.setSelected(true);
            }
        }
    };

    /**
     * Same selection rules as onCityClicked, applied to categories in mCateLayout.
     */
    private View.OnClickListener onCateClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String cate = v.getTag().toString();
            if (cate.equals(mSctCate)) {
                mSctCate = null;
                v.setSelected(false);
            } else {
                View tmpView = mCateLayout.findViewWithTag(mSctCate);
                if (tmpView != null) {
                    tmpView.setSelected(false);
                }
                mSctCate = cate;
                v.setSelected(true);
            }
        }
    };

    @Override
    public void onFail(final int errorCode, String msg, String json) {
        // UI work for the reply runs in a ForeTask's onFore; the error code is turned into text by
        // ErrorInfoConstants.
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
                WinToast.show(FC_ML_102_Activity.this, ErrorInfoConstants.getErrMsg(errorCode));
            }
        }.start();
    }

    @Override
    public void onSucc(final List<M755Response> result, String json) {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
                onLoadCateEnd(result);
            }
        }.start();
    }

    /**
     * Builds category tags with the same row wrapping as loadCities, using each entry's title as
     * the label and its sys number as the tag.
     */
    private void onLoadCateEnd(List<M755Response> cates) {
        mCateLayout.removeAllViews();
        if (cates != null && !cates.isEmpty()) {
            LinearLayout layout = this.getItemGroupView(mCateLayout);
            for (M755Response c : cates) {
                TextView tv = this.getItemView(c.getTitle(), c.getSysNo(), onCateClicked);
                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLp.setMargins(mSpace, mSpace, mSpace, mSpace);
                tv.measure(0, 0);
                layout.measure(0, 0);
                if (layout.getMeasuredWidth() + tv.getMeasuredWidth() + mSpace * 2 > mBaseWidth - mSpace * 2) {
                    layout = this.getItemGroupView(mCateLayout);
                }
                if (c.getSysNo().equals(mSctCate)) {
                    tv.setSelected(true);
                }
                layout.addView(tv, itemLp);
            }
            isCateOn = true;
            this.onOffCates(isCateOn);
        }
    }

    /**
     * Of the P396Manager events, only onLoadedCities does anything here.
     */
    @Override
    public void onDiffCity(AreaCity city, boolean isIn) {}

    @Override
    public void onCityChanged(AreaCity city) {}

    @Override
    public void onLoadedCities(List<AreaProvince> provinces) {
        loadCities();
    }

    /**
     * Treats null and "" as equal and otherwise uses exact equals. For example, (null, "") gives
     * true and ("a", null) gives false.
     */
    private boolean isSameString(String arg1, String arg2) {
        if (TextUtils.isEmpty(arg1)) {
            if (TextUtils.isEmpty(arg2)) {
                return true;
            } else {
                return false;
            }
        } else {
            return arg1.equals(arg2);
        }
    }
}
