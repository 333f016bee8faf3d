/*
 * Filter screen that lists options from MallManager.getStoreFiter as radio buttons and returns the
 * picked option to its caller. onResourceDownloadSuccess saves the action's URL template and
 * starts the fetch, and the callback hands the list to FilterHandler, which builds the buttons.
 * Each button's id is its list index, so the selection is kept as that index in text form. The OK
 * button returns it as "key_dft_city_code" together with a URL filled in from the template.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import java.lang.ref.WeakReference;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.TemModel;
import net.zenvotro.component.widget.NewRadioGroup;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

public class FC_ML_101_Activity extends ResourceDownloaderBaseActivity implements NewRadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    private static final int GET_STORE_FILTER_SUCCESS = 0x00;

    private Activity mActivity;

    private NewRadioGroup mall_filter_rg;

    private String item_choice = null;

    private Handler mHandler;

    private String mUrl;

    /**
     * Initial selection from the caller, read as a list index in showStorefilterInfomation.
     */
    String mInitCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_ml_101_layout);
        mActivity = this;
        mHandler = new FilterHandler(this);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mall_filter_rg = (NewRadioGroup) findViewById(R.id.mall_filter_rg);
        mall_filter_rg.setOnCheckedChangeListener(this);
        findViewById(R.id.mall_fcml101_ok_v).setOnClickListener(this);

        Bundle extras = getIntent().getBundleExtra("bundledata");
        if (extras != null) {
            mInitCity = extras.getString("key_dft_city_code");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_fcml101_ok_v:
                Intent intent = new Intent();
                intent.putExtra("key_dft_city_code", item_choice);
                if (!TextUtils.isEmpty(mUrl)) {
                    // Every "%" is escaped first so literal percent signs survive String.format,
                    // then "%@" placeholders become "%s". For example, "a?c=%@&t=%@" becomes
                    // "a?c=%s&t=%s", and choice "2" gives "a?c=2&t=0".
                    mUrl = mUrl.replace("%", "%%").replace("%%@", "%s");
                    // With no button checked since the screen opened, item_choice is null: the URL
                    // gets an empty string and the city extra is null.
                    mUrl = String.format(mUrl, item_choice == null ? "" : item_choice, "0");
                    WinLog.t("mall_filter", "++" + mUrl);
                    intent.putExtra("extra_mall_url", mUrl);
                    // RESULT_OK is set only when a URL template exists; otherwise the screen just
                    // goes back and the caller gets no result.
                    setResult(RESULT_OK, intent);
                }
                NaviEngine.doJumpBack(this);
                break;
            default:
                break;
        }
    }

    private void showStorefilterInfomation(List<TemModel> list) {
        int index = 0;
        try {
            mall_filter_rg.clearCheck();
            // A null or non-numeric initial value is logged and leaves the index at 0, so the
            // first option is checked.
            index = Integer.parseInt(mInitCity);
        } catch (Exception e) {
            WinLog.e(e);
        }
        for (int i = 0; i < list.size(); i++) {
            View v = mInflater.inflate(R.layout.wincrm_item_mall_radio_layout, null);
            RadioButton rb = (RadioButton) v.findViewById(R.id.mall_filter);
            if (index == i) {
                rb.setChecked(true);
            }
            TemModel model = list.get(i);
            // The view id is set to the list index, which is the value onCheckedChanged turns into
            // item_choice.
            rb.setId(i);
            rb.setText(model.getTitle());
            mall_filter_rg.addView(v);
        }
    }

    private MallCallback<List<TemModel>> callback = new MallCallback<List<TemModel>>() {

        @Override
        public void onSucc(List<TemModel> result, String json) {
            hideProgressDialog();
            if (result != null && result.size() != 0) {
                // Only a non-empty list is handed to the handler; an empty list or a failure just
                // hides the dialog and leaves the group empty.
                mHandler.sendMessage(mHandler.obtainMessage(GET_STORE_FILTER_SUCCESS, result));
            }
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hideProgressDialog();
        }

    };

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Saves the URL template that onClick later fills in.
        mUrl = mResObj.getAction().getDownloadUrl();
        MallManager.getStoreFiter(mActivity, callback);
    }

    /**
     * A static class with a weak reference, so pending messages do not keep the activity alive;
     * they are dropped once it is gone.
     */
    private static class FilterHandler extends Handler {

        private final WeakReference<FC_ML_101_Activity> mWrf;

        public FilterHandler(FC_ML_101_Activity mAcvt) {
            mWrf = new WeakReference<FC_ML_101_Activity>(mAcvt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FC_ML_101_Activity mPs = mWrf.get();
            if (mPs != null) {
                switch (msg.what) {
                    case GET_STORE_FILTER_SUCCESS:
                        mPs.showStorefilterInfomation((List<TemModel>) msg.obj);
                        break;

                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void onCheckedChanged(NewRadioGroup group, int checkedId) {
        item_choice = checkedId + "";
    }

}
