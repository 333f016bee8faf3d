package brilarex.net.zenvotro.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.RetailConstants;

/**
 * The filter of the retail lists: a time row that opens RetailDealerTimeFilterActivity and a
 * region row that opens RetailDealerRegionFilterActivity. Takes the current filter in the
 * filter_month, filter_start_date, filter_end_date, filter_area_code and filter_area_name extras
 * and gives the chosen one back under the same keys when confirmed.
 */
public class RetailDealerFilterActivity extends WinStatBaseActivity implements View.OnClickListener {

    /**
     * 0 means no preset span; otherwise a 1-based index into retail_filter_months, so 3 shows the
     * array's third entry.
     */
    private int mMonth;
    private String mStartDate;
    private String mEndDate;
    private String mAreaCode;
    private String mAreaName;

    private TextView mTvTime;
    private TextView mTvRegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvt_dealer_filter);

        Intent in = getIntent();
        // A missing extra falls back to 0, so a caller that passes only dates gets the range
        // shown.
        mMonth = in.getIntExtra(RetailConstants.INTENT_FILTER_MONTH, 0);
        mStartDate = in.getStringExtra(RetailConstants.INTENT_FILTER_START_DATE);
        mEndDate = in.getStringExtra(RetailConstants.INTENT_FILTER_END_DATE);
        mAreaCode = in.getStringExtra(RetailConstants.INTENT_FILTER_AREA_CODE);
        mAreaName = in.getStringExtra(RetailConstants.INTENT_FILTER_AREA_NAME);

        mTvTime = (TextView) findViewById(R.id.tv_filter_time);
        mTvRegion = (TextView) findViewById(R.id.tv_filter_region);
        findViewById(R.id.ll_filter_time).setOnClickListener(this);
        findViewById(R.id.ll_filter_region).setOnClickListener(this);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.filter_tittle));
        titleBar.setBackListener(this);
        titleBar.setRightBtnVisiable(View.VISIBLE);
        titleBar.setRightBtnTitle(getString(R.string.confirm));
        titleBar.setRightBackground(null);
        titleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole filter goes back, unchanged parts included, so the caller can take
                // every key as the new filter.
                Intent result = new Intent();
                result.putExtra(RetailConstants.INTENT_FILTER_MONTH, mMonth);
                result.putExtra(RetailConstants.INTENT_FILTER_START_DATE, mStartDate);
                result.putExtra(RetailConstants.INTENT_FILTER_END_DATE, mEndDate);
                result.putExtra(RetailConstants.INTENT_FILTER_AREA_CODE, mAreaCode);
                result.putExtra(RetailConstants.INTENT_FILTER_AREA_NAME, mAreaName);
                setResult(RESULT_OK, result);
                NaviEngine.doJumpBack(RetailDealerFilterActivity.this);
            }
        });
        showFilter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_time:
                Intent time = new Intent(this, RetailDealerTimeFilterActivity.class);
                time.putExtra(RetailConstants.INTENT_FILTER_MONTH, mMonth);
                time.putExtra(RetailConstants.INTENT_FILTER_START_DATE, mStartDate);
                time.putExtra(RetailConstants.INTENT_FILTER_END_DATE, mEndDate);
                NaviEngine.doJumpForwardWithResult(this, time, RetailConstants.TIME_REQUEST_CODE);
                break;
            case R.id.ll_filter_region:
                Intent region = new Intent(this, RetailDealerRegionFilterActivity.class);
                // The region screen gets only the code, under INTENT_FILTER_REGION, but answers
                // with the area code and name keys.
                region.putExtra(RetailConstants.INTENT_FILTER_REGION, mAreaCode);
                NaviEngine.doJumpForwardWithResult(this, region, RetailConstants.REGION_REQUEST_CODE);
                break;
            // setBackListener(this) routes the title bar's back here. Leaving without setResult
            // hands the caller RESULT_CANCELED, so it keeps its old filter.
            case R.id.back:
                NaviEngine.doJumpBack(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer keeps the current filter and the rows as shown.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RetailConstants.TIME_REQUEST_CODE) {
            // Month and both dates are replaced together, so whatever the time screen left unset
            // comes back as 0 or null.
            mMonth = data.getIntExtra(RetailConstants.INTENT_FILTER_MONTH, 0);
            mStartDate = data.getStringExtra(RetailConstants.INTENT_FILTER_START_DATE);
            mEndDate = data.getStringExtra(RetailConstants.INTENT_FILTER_END_DATE);
        } else if (requestCode == RetailConstants.REGION_REQUEST_CODE) {
            mAreaCode = data.getStringExtra(RetailConstants.INTENT_FILTER_AREA_CODE);
            mAreaName = data.getStringExtra(RetailConstants.INTENT_FILTER_AREA_NAME);
        }
        showFilter();
    }

    /**
     * A preset span shows its name, a range its two dates.
     */
    private void showFilter() {
        // A preset wins over any dates. The array must have at least mMonth entries.
        if (mMonth > 0) {
            mTvTime.setText(getResources().getStringArray(R.array.retail_filter_months)[mMonth - 1]);
        } else if (!TextUtils.isEmpty(mStartDate)) {
            mTvTime.setText(mStartDate + " ~ " + mEndDate);
        }
        mTvRegion.setText(mAreaName);
    }
}
