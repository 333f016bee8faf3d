/*
 * Lets the user set a return-visit date and remark for the Customer passed in the extras and send
 * them with request 141. mYear, mMonth and mDay start from the customer's stored visit time, or
 * today's date if that cannot be parsed. They change through a DatePickerDialog and are formatted
 * into the time view by updateDisplay. The values sent are read back from the views. The display
 * prefers a visit cached in DataCache over the one on the Customer. After a successful reply the
 * visit is cached and the screen closes.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_BA_2501Activity extends BaseWinstatActivity implements View.OnClickListener {

    private TitleBarView mTitleBar;

    private TextView mSetTimeTv;

    private TextView mSetNameTv;

    private EditText mSetEt;

    private Button mSetBt;

    private Customer mCustomer;

    private MemberBiz mMberBiz;

    private int mYear;

    /**
     * Zero-based like Calendar and DatePickerDialog; updateDisplay adds one for display.
     */
    private int mMonth;

    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_2501_layout);

        findViewById();
        init();
        initClick();
        initView();
        setPageId("FC_BA_2501");
        setLorealBaid();
    }

    private void findViewById() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mSetTimeTv = (TextView) findViewById(R.id.visit_setting_time);
        mSetNameTv = (TextView) findViewById(R.id.visit_setting_name);
        mSetEt = (EditText) findViewById(R.id.visit_setting_remark);
        mSetBt = (Button) findViewById(R.id.visit_setting_confirm);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCustomer = (Customer) bundle.getSerializable("customer");
        }
        mMberBiz = MemberBiz.getInstance();
        try {
            // Splits the stored time on "-" into year, month and day, so a month part of "03"
            // gives mMonth 2.
            String[] times = mCustomer.getReturn_visit().getTime().split("\\-");
            mYear = Integer.parseInt(times[0]);
            mMonth = Integer.valueOf(times[1]).intValue() - 1;
            mDay = Integer.valueOf(times[2]);
         } catch (Exception e) {
            WinLog.e(e);
            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void initClick() {
        mMberBiz.addListener(listener);
        mSetTimeTv.setOnClickListener(this);
        mSetBt.setOnClickListener(this);
        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_BA_2501Activity.this);
            }
        });
    }

    private void initView() {
        mTitleBar.setTitle(getString(R.string.mmbr_loreal_ba_fc2501_title));
        // With no customer, only the date from init is shown.
        if (mCustomer == null) {
            updateDisplay();
        } else {
            mSetNameTv.setText(mCustomer.getName() != null ? mCustomer.getName() : "");
            // A visit cached by an earlier successful save here takes priority over the Customer's
            // own data.
            if (DataCache.getInstance().getReturnVisit(mCustomer.getCustomer_id()) != null) {
                mSetTimeTv.setText(DataCache.getInstance().
                        getReturnVisit(mCustomer.getCustomer_id()).getTime());
                mSetEt.setText(DataCache.getInstance().
                        getReturnVisit(mCustomer.getCustomer_id()).getRemark());
            } else if (mCustomer.getReturn_visit() == null) {
                updateDisplay();
            } else {
                // An empty stored time is replaced by the formatted date from init, while the
                // remark is still taken from the visit.
                if (!TextUtils.isEmpty(mCustomer.getReturn_visit().getTime())) {
                    mSetTimeTv.setText(mCustomer.getReturn_visit().getTime());
                } else {
                    updateDisplay();
                }
                mSetEt.setText(mCustomer.getReturn_visit().getRemark() != null ?
                        mCustomer.getReturn_visit().getRemark() : "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.visit_setting_time:
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            }, mYear, mMonth, mDay).show();
            break;
        case R.id.visit_setting_confirm:
            // Sends the text currently shown, so an unpicked time from the cache or Customer goes
            // out as it was displayed. The remark is trimmed and all spaces are removed.
            if (mCustomer != null) {
                showProgressDialog();
                mMberBiz.reqWp141FromSer(mCustomer.getCustomer_id(),
                        mSetTimeTv.getText().toString(),
                        mSetEt.getText().toString().trim().replace(" ", ""));
            }
            break;
        }
    }

    MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {

        @Override
        public void onResults(int type, Object obj) {
            switch (type) {
            case 141:
                // The progress dialog is hidden for every 141 reply, whether it succeeded or
                // failed.
                hideProgressDialog();
                Response resp = (Response) obj;
                if (resp.mError == 0) {
                    // Caches the values sent so that reopening this screen shows them through
                    // initView's cache branch.
                    Customer.ReturnVisit value = new Customer.ReturnVisit();
                    value.setTime(mSetTimeTv.getText().toString());
                    value.setRemark(mSetEt.getText().toString().trim().replace(" ", ""));
                    DataCache.getInstance().addReturnVisit(mCustomer.getCustomer_id(), value);
                    toastInUi(getString(R.string.mmbr_loreal_ba_fc2501_toast_success));
                    // The screen closes only on success; after a failure the user stays here and
                    // can retry.
                    NaviEngine.doJumpBack(FC_BA_2501Activity.this);
                } else {
                    toastInUi(getString(R.string.mmbr_loreal_ba_fc2501_toast_fail));
                }
                break;
            default:
                break;
            }
        }
    };

    private void updateDisplay() {
        // Pads month and day to two digits but not the year, so mMonth 2 and mDay 5 give "-03-05",
        // and mMonth 10 and mDay 12 give "-11-12".
        mSetTimeTv.setText(new StringBuilder()
                .append(mYear + "-")
                .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay));
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            // Removes the listener from the MemberBiz singleton so a late 141 reply does not reach
            // this destroyed screen.
            mMberBiz.removeListener(listener);
        }
        super.onDestroy();
    }
}
