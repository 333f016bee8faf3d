/*
 * Shows one promotion, passed whole as the Serializable extra "extra_promotion", and fills title,
 * HTML content, shop count, a single top image and city info in onCreate. The shops entry opens
 * the web content activity given by WinCordovaHelper at the promotion's shops URL with its sys
 * number appended. The share entry hands text and image to MallManager.share. The top image view
 * is released in onDestroy.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M720Response;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.wincrm.frame.mall.view.MallDetailTopImgsView;

public class MallPromotionDetailActivity extends MallBaseActivity implements View.OnClickListener{
	
	private Activity mActvity;
	private MallDetailTopImgsView mTopImgView;
	private TextView mTitleView;
	private TextView mDetailView;
	private TextView mShopCountView;
	private M720Response mDetail;
	private TextView mCityInfoView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mall_promotion_detail_layout);
		mActvity = this;
		// The caller must supply this extra; every later step reads mDetail.
		mDetail = (M720Response)getIntent().getSerializableExtra("extra_promotion");
		initTitleBar();
		initViews();
		fillDatas();
	}
	
	private void initTitleBar() {
		TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_bar);
		titleBarView.setTitle(getString(R.string.mall_promotion_detail));
		titleBarView.setBackListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	NaviEngine.doJumpBack(MallPromotionDetailActivity.this);
	        }
	    });
	}
	
	private void initViews() {
		mTopImgView = (MallDetailTopImgsView)findViewById(R.id.mall_promotion_detial_topimg_view);
		mTitleView = (TextView)findViewById(R.id.mall_promotion_detial_title_view);
		mDetailView = (TextView)findViewById(R.id.mall_promotion_detial_view);
		mShopCountView = (TextView)findViewById(R.id.mall_promotion_detial_shopcount_view);
		mCityInfoView = (TextView)findViewById(R.id.mall_promotion_detial_cityinfo_view);
		
		findViewById(R.id.mall_promotion_detial_shops_view).setOnClickListener(this);
		View share = findViewById(R.id.mall_promotion_detial_shops_share);
		share.setOnClickListener(this);
	}
	
	private void fillDatas() {
		mTitleView.setText(mDetail.getTitle());
		mDetailView.setText(Html.fromHtml(mDetail.getContent()));
		mShopCountView.setText(getString(R.string.mall_promotion_shopcount_1, mDetail.getShopNum()));
		// The top view takes a list, so the single image URL is wrapped in one; mScreenWidth is an
		// inherited field.
		if (!TextUtils.isEmpty(mDetail.getImageUrl())) {
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(mDetail.getImageUrl());
			mTopImgView.setImgUrls(urls, mScreenWidth);
		}
		mCityInfoView.setText(mDetail.getCityInfo());
	}
	
	@Override
    public void onClick(View v) {
		int vId = v.getId();
		if (R.id.mall_promotion_detial_shops_view == vId) {
			WinStatUtils.AddClickEvent(mActvity, "FC_3800_DETAIL_GOOTHERSHOP", getString(R.string.fc_3800_detail_goothershop));
			String url = mDetail.getShopsUrl();
			if (!TextUtils.isEmpty(url)) {
				// The parameter joins with "&" if a query is present, else with "?": "shops" with
				// sys number 12 becomes "shops?promotionSysNo=12", and "shops?a=1" becomes
				// "shops?a=1&promotionSysNo=12".
				if (url.contains("?")) {
					url += "&";
				} else {
					url += "?";
				}
				url += "promotionSysNo=" + mDetail.getSysNo();
				Class<?> activitClass = WinCordovaHelper.getWebContentActivity();
				// Nothing opens when no web content activity class is available or the shops URL
				// is empty.
				if (activitClass != null) {
					Intent it = new Intent(this, activitClass);
					Bundle b = new Bundle();
				    b.putBoolean("islocal", false);
				    b.putString("contenttitle", getString(R.string.mall_near_act_shops));
				    b.putString("contentdir", url);
				    it.putExtras(b);
					NaviEngine.doJumpForward(this, it);
				}
			}
		} else if (R.id.mall_promotion_detial_shops_share == vId) {
			String share = mDetail.getShareInfo();
			// Share text falls back to the title when no share info is set; the stats event
			// records the title in both cases.
			if (TextUtils.isEmpty(share)) {
				share = mDetail.getTitle();
			}
			
			WinStatUtils.AddClickEvent(mActvity, "FC_3800_DETAIL_SHARE", mDetail.getTitle());
			MallManager.share(this, share, mDetail.getImageUrl());
		}
	}
	
	@Override
	protected void onDestroy() {
		// The top image view is released before the activity's own teardown.
		mTopImgView.onDestory();
		super.onDestroy();
	}
}
