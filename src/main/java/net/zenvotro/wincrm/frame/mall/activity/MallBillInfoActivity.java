/*
 * Lets the user choose an invoice title type and an invoice content item, then submits them. On
 * create it sends a type-3 request through MallManager.getBillModel to load the content options. A
 * type-1 request is sent when the confirm button passes checkBillInfo. One shared callback tells
 * the two replies apart by their flag and posts each result to BillHandler, which calls
 * showBillContent, newBill or requestError. The radio listeners store the user's choices in title
 * and bill_info_content, and initM108Request reads those fields when it builds the submit request.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BillModel;
import net.zenvotro.component.protocol.datamodle.M108Request;
import net.zenvotro.component.protocol.datamodle.TemModel;
import net.zenvotro.component.widget.NewRadioGroup;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONArray;
import org.json.JSONException;

public class MallBillInfoActivity extends MallBaseActivity implements View.OnClickListener{

    private static final String TAG = MallBillInfoActivity.class.getSimpleName();
    private Activity mActivity;
    private TitleBarView mTitleBarView;
    
    private RadioGroup billContent_rg;
    private EditText company_et;
    /**
     * Holds "0" or "1" and is written only by the title radio listener; checkBillInfo demands a
     * company name only when it is "1".
     */
    private String title;
    /**
     * Stays null until a content button is checked. It then holds that button's id as text, which
     * showBillContent set from the item's sysNo.
     */
    private String bill_info_content;
    /**
     * Nothing in this class changes it, so every submit sends "0".
     */
    private int invoiceSysNo = 0;

    private static final int BILL_CONTENT = 0;
    private static final int NEW_BILL = 1;
    private static final int REQUEST_ERROR = 2;
    /**
     * The only error code that gets its own message from ErrorInfoConstants; every other code
     * falls back to a generic toast.
     */
    private static final String NEW_BILL_ERROR = "10805";
    private Handler mHandler;

    private NewRadioGroup.OnCheckedChangeListener listener = new NewRadioGroup.OnCheckedChangeListener() { 
        @Override 
        public void onCheckedChanged(NewRadioGroup group, int checkedId) { 
            if(checkedId == R.id.bill_title_rb1){
                title = "0"; // 0普通类型 1公司类型 
            }else if(R.id.bill_title_rb2 == checkedId){
                title = "1";
            }
        }
    };
    
    /**
     * Each content button's id is its parsed sysNo, so checkedId 12 is stored as "12".
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            bill_info_content = checkedId + "";
        }
    };
    
    /**
     * Serves both the load request (flag 3) and the submit request (flag 1). Any other flag only
     * hides the progress dialog. Results go through mHandler, which was created on the thread that
     * ran initView, so the views are updated there.
     */
    private MallCallback<Integer> callback = new MallCallback<Integer>() {
        
        @Override
        public void onSucc(Integer flag, String value) {
            hidePrgDlg();
            if(3 == flag){
                mHandler.sendMessage(mHandler.obtainMessage(BILL_CONTENT, value));
            }else if(1 == flag){
                mHandler.sendMessage(mHandler.obtainMessage(NEW_BILL, value));
                
            }
        }

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hidePrgDlg();
            // errorCode is boxed into an Integer, so requestError later compares its string form,
            // for example "10805".
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_ERROR, errorCode));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wincrm_acvt_mall_billinfo_layout);
        this.mActivity = this;
        initTitleBar();
        initView();
        // The dialog stays up until the callback's onSucc or onFail hides it.
        showPrgDlg(R.string.load_acvt_wait);
        // Must run after initView, because the callback posts to mHandler, which initView creates.
        MallManager.getBillModel(mActivity, initM108Request(3), callback);
        setPageInfo("FC_EDIT_INVOICE", null, null, getString(R.string.mall_bill_info));
    }
    
    private void initView(){
        // Created before any request is sent, so the callback never finds mHandler null.
        mHandler = new BillHandler(this);
        billContent_rg = (RadioGroup) findViewById(R.id.billContent_rg);
        company_et = (EditText) findViewById(R.id.company_et);

        NewRadioGroup billTitle_rg = (NewRadioGroup) findViewById(R.id.billTitle_rg); 
        billTitle_rg.setOnCheckedChangeListener(listener); 
        RadioButton rb1 = (RadioButton) findViewById(R.id.bill_title_rb1);
        // Preselects the first title button.
        rb1.setChecked(true);
    }
    
    
    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * A message that arrives after the activity is collected is dropped.
     */
    private static class BillHandler extends Handler {           
        private final WeakReference<MallBillInfoActivity> mWrf;

        public BillHandler(MallBillInfoActivity mAcvt) {
            mWrf = new WeakReference<MallBillInfoActivity>(mAcvt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MallBillInfoActivity mPs = mWrf.get();
            if (mPs != null) {
                switch (msg.what) {
                    case BILL_CONTENT:
                        mPs.showBillContent(msg.obj.toString());
                        break;
                    case NEW_BILL:
                        mPs.newBill(msg.obj.toString());
                        break;
                    case REQUEST_ERROR:
                        mPs.requestError(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    private void requestError(String errorcode) {
        if (errorcode.equals(NEW_BILL_ERROR)) {
            WinToast.show(this, ErrorInfoConstants.getErrMsg(errorcode));
        }else{
            WinToast.show(this, R.string.mall_request_error);
        }
    }
    
    /**
     * A successful submit reports RESULT_OK to the caller and goes back without reading the reply.
     */
    private void newBill(String json_array) {
        this.setResult(RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }
    
    private void showBillContent(String json_array) { 
        // Attached before the buttons are added, so it catches the user's first pick.
        billContent_rg.setOnCheckedChangeListener(changeListener);
        List<BillModel> list = getBillModelFromServer(json_array);
        // The list is empty when the reply is an empty array or fails to parse at its first
        // element.
        if (list.isEmpty()) {
            WinToast.show(this, R.string.mall_request_error);
            return;
        }
        // Only the first model's content list is shown.
        BillModel billModel = list.get(0);
        List<TemModel> content_list = billModel.getContent();
        for(TemModel model : content_list){
            RadioButton rb = new RadioButton(mActivity);
            rb.setText(model.getName());
            // The sysNo becomes the view id, so it must parse as an int; a non-numeric value
            // throws NumberFormatException.
            rb.setId(Integer.parseInt(model.getSysNo()));
            billContent_rg.addView(rb);
        }
    }
    
    /**
     * Each array element is read as a string and passed to the BillModel constructor. On a
     * JSONException the error is logged, and the models parsed before the bad element are still
     * returned.
     */
    private List<BillModel> getBillModelFromServer(String json_array){
        List<BillModel> list = new ArrayList<BillModel>();
        try {
            JSONArray jsonArray = new JSONArray(json_array);
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.getString(i);
                BillModel billModel = new BillModel(json);
                if(billModel != null){
                    list.add(billModel);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        
        return list;
    }

    /**
     * For onType 3 only the user id and type are set. For onType 1 it also sets mode "0" plus the
     * current title, content, company text and invoiceSysNo.
     */
    private M108Request initM108Request(int onType) {
        M108Request paramsRequest = new M108Request();
        IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(this.mActivity).getUserInfo();
        paramsRequest.setUserid(userinfo.getId());
        paramsRequest.setOnType(onType+"");
        if(1 == onType){
            paramsRequest.setMode("0");
            paramsRequest.setTitle(title);
            paramsRequest.setContent(bill_info_content);
            paramsRequest.setCompany(company_et.getText().toString());
            paramsRequest.setInvoiceSysNo(invoiceSysNo+"");
        }
        return paramsRequest;
    }
    
    private void initTitleBar() {
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setTitle(this.getString(R.string.mall_bill_info));
        mTitleBarView.setBackListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }
    
    
    /**
     * The company name is checked first and only for title "1"; content is checked second.
     * Example: title "0", empty company and content "12" give true.
     */
    private boolean checkBillInfo(){
        boolean result = false;
        if(TextUtils.isEmpty(company_et.getText().toString()) && "1".equals(title)){
            WinToast.show(this, R.string.mall_input_company_name);
        }else if(TextUtils.isEmpty(bill_info_content)){
            WinToast.show(this, R.string.mall_check_bill_content);
        }else{
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.sure_btn:
                if(checkBillInfo()){
                    showPrgDlg(R.string.load_acvt_wait);
                    // Submits with onType 1; the reply comes back through the callback as flag 1.
                    MallManager.getBillModel(mActivity, initM108Request(1), callback);
                }
                break;
            default:break;
        }
    }

}
