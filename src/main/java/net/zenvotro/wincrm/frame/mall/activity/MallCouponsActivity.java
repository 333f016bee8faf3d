/*
 * Lets the user pick one coupon from a list passed in the intent, or type a coupon code. On
 * confirm it returns the code, the chosen list position and a checked flag. The radio list is
 * rebuilt by initData after every selection change, and each button's id is its list index.
 * Picking a coupon fills the code field. Typing clears the selection, and tapping the checked
 * coupon again clears both.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Coupon;
import net.zenvotro.component.widget.NewRadioGroup;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;

public class MallCouponsActivity extends MallBaseActivity {
    private Activity mActivity;
    private TitleBarView mTitleBarView;
    
    private NewRadioGroup coupons_rg;
    private List<Coupon> coupons;
    private EditText mCouponCode;
    private TextView mUseCoupon;
    
    private String mCoupon;//优惠码
    /**
     * -1 means no coupon is selected; any other value is an index into coupons and the matching
     * radio button's id.
     */
    private int mCheckedPosition;//优惠卷选中 对应列表的位置标识index
    private boolean isChecked;//优惠卷是否选中
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wincrm_acvt_mall_coupons_layout);
        this.mActivity = this;
        
        Intent intent=getIntent();
        if(intent != null){
            isChecked = intent.getBooleanExtra("mall_coupon_checked", false);
            // Defaults to -1 when the extra is absent, so nothing is preselected.
            mCheckedPosition = intent.getIntExtra("mall_coupon_position", -1);
        }
        coupons = getIntent().getParcelableArrayListExtra("mall_coupon");
        
        initView();
        initData();
        
        setPageInfo("FC_ORDER_COUPONLIST", null, null, getString(R.string.mall_compon_ok));
    }
    
    private void initView(){
        
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);            
        coupons_rg = (NewRadioGroup) findViewById(R.id.coupons_rg);
        coupons_rg.setOnCheckedChangeListener(changeListener);
        
        mCouponCode = (EditText) findViewById(R.id.coupon_code);
        // Runs before the TextWatcher is attached, so filling in the preselected code does not
        // reset the selection.
        if (mCheckedPosition >= 0 && mCheckedPosition < coupons.size()) {
            mCouponCode.setText(coupons.get(mCheckedPosition).getCouponCode()
                    .toString().trim());
        }
        
        mUseCoupon = (TextView) findViewById(R.id.use_coupon_code);
        mUseCoupon.setOnClickListener(new View.OnClickListener() {    
            @Override
            public void onClick(View v) {
                mCoupon = mCouponCode.getText().toString().trim();
                // A blank code returns nothing, and the screen stays open.
                if (!TextUtils.isEmpty(mCoupon)) {
                    Intent intent = new Intent();
                    intent.putExtra("mall_coupon_position", mCheckedPosition);
                    intent.putExtra("mall_coupon_checked", isChecked);
                    intent.putExtra("mall_coupon_code", mCoupon);
                    setResult(RESULT_OK, intent);
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
        
        mCouponCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, including a setText call from this class, clears the selection and
				// redraws the list.
				mCheckedPosition = -1;
				isChecked = false;
				initData();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        initTitleBarView();
    }
    
    private void initTitleBarView(){
        
        mTitleBarView.setTitle(this.getString(R.string.mall_compon_ok));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(MallCouponsActivity.this);
            }
        });
    }
    
    private void initData(){
        // Cleared first so repeated calls do not stack duplicate buttons.
        coupons_rg.removeAllViews();
        if (null != coupons) {
            for (int i = 0; i < coupons.size(); i++) {
                View layout = mInflater.inflate(
                        R.layout.wincrm_item_coupons_radio_layout, null);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(param);
                RadioButton rb = (RadioButton) layout
                        .findViewById(R.id.coupons_rb);
                rb.setText(coupons.get(i).getName());
                // Using the index as the id lets changeListener map checkedId straight to coupons.
                rb.setId(i);
                if (i == mCheckedPosition) {
                    rb.setChecked(true);
                    // Only the checked button gets this listener, so tapping it again works as a
                    // deselect.
                    rb.setOnClickListener(clickListener);
                }
                coupons_rg.addView(layout);
            }
        }

    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() { 

        @Override
        public void onClick(View v) {
            if (isChecked) {
                // setText fires the TextWatcher, which already resets the state and redraws; the
                // lines after it repeat that reset.
                mCouponCode.setText("");
                mCheckedPosition = -1;
                isChecked = false;
                initData();
            }
        }
    };
    
    private NewRadioGroup.OnCheckedChangeListener changeListener = new NewRadioGroup.OnCheckedChangeListener()  {

        @Override
        public void onCheckedChanged(NewRadioGroup group, int checkedId) {
            if (checkedId != mCheckedPosition) {
                // setText fires the TextWatcher, which sets mCheckedPosition to -1. The position
                // and flag are therefore assigned after this call, or the selection would be lost.
                mCouponCode.setText(coupons.get(checkedId).getCouponCode()
                        .toString().trim());
                mCheckedPosition = checkedId;
                isChecked = true;
                initData();
            }
        }
    };

}
