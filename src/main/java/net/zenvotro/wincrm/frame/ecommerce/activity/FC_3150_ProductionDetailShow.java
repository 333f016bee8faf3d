/*
 * Shows one product's detail page from the resource object the base activity downloads. onCreate
 * inflates the layout and caches the views, with the buy button hidden. When the download
 * succeeds, onResourceDownloadSuccess fills the title, the text rows and the image, and shows the
 * buy button only when a store link exists. updateCurrentView puts the loaded bitmap into the top
 * image view. The buy button logs a click statistic and then opens that link in a web content
 * activity.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;

/**
 * 产品细节
 *
 */
public class FC_3150_ProductionDetailShow extends ResourceDownloaderBaseActivity  {

	private ResizeableImageView mProductImage;
	private TextView mProductName;
	private TextView mProductPrice;
	private TextView mProductInfosModel;
	private TextView mProductInfosSize;
	private TextView mProductInfosBrandPrice;
	private TextView mProductInfosCrowd;
	private TextView mProductInfosSeason;
	private TextView mEditorRecommend;

	private View mBuyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_prod_fc_3150_product_detail_layout);
		// The view lookups must run right after setContentView, because every later callback
		// writes into these fields.
		findViewById();
		
		
	}
	
	private void findViewById() {
		mProductImage = (ResizeableImageView) findViewById(R.id.fc_3150_top_imgview);
		mProductName = (TextView) findViewById(R.id.fc_3150_prod_name);
		mProductPrice = (TextView) findViewById(R.id.fc_3150_prod_price);
		mProductInfosModel = (TextView) findViewById(R.id.fc_3150_style_code);
		mProductInfosSize = (TextView) findViewById(R.id.fc_3150_size);
		mProductInfosBrandPrice = (TextView) findViewById(R.id.fc_3150_tag_price);
		mProductInfosCrowd = (TextView) findViewById(R.id.fc_3150_suit_crowd);
		mProductInfosSeason = (TextView) findViewById(R.id.fc_3150_season);
		mEditorRecommend = (TextView) findViewById(R.id.fc_3150_recommend_des);
		mBuyBtn = findViewById(R.id.fc_3150_buy_btn);
		// The button starts hidden so it cannot be tapped before the download shows whether a
		// store link exists; onResourceDownloadSuccess may make it visible later.
		mBuyBtn.setVisibility(View.GONE);
		mBuyBtn.setOnClickListener(buyListener);
	}

	@Override
	public void updateCurrentView() {
		// When the bitmap is not loaded yet nothing is set, so the image view keeps whatever it
		// showed before until a later call finds the bitmap.
		Bitmap b  = getLoadedBitmap(mResObj, ResourceImageHelper.ResourceImageType.res);
		if(b != null)
		mProductImage.setImageBitmap(b);
	}

	@Override
	protected void onNoNetWorkConnect(boolean haveLocalData) {
		// The caller's flag is ignored and false is always passed on, so the base class treats a
		// lost connection as if no local data were present.
		super.onNoNetWorkConnect(false);
	}
	
	@Override
	protected void onResourceDownloadSuccess() {
		if (null != mTitleBarView) {
			ResourceObjTitle title = mResObj.getTitle();
			// The product description becomes the title only when the resource gives no centre
			// title; otherwise the title bar keeps its current title.
			if(title == null || TextUtils.isEmpty(title.getCenterTitle()))
			{
				mTitleBarView.setTitle(mResObj.getResData().getDesc());
			}
		}

        initViewDate();

        mLoadImageWidth = UtilsScreen.getScreenWidth(this);

		loadImage();
		//有tmallurl才显示购买按钮
		if (!TextUtils.isEmpty(mResObj.getResData().getTmallUrl()))
		{
			mBuyBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initViewDate() {
		ResourceObjData goodsInfos = mResObj.getResData();
		
		if(!TextUtils.isEmpty(goodsInfos.getDesc())) {
			mProductName.setText(goodsInfos.getDesc());
		}
		

		// The price gets a yuan sign in front, so a price of 199 gives "￥199"; String.valueOf
		// prints the number exactly as the getter returns it.
		String prices =  "￥" + String.valueOf(goodsInfos.getPrice());
		mProductPrice.setText(prices);
		
		// Null text fields are passed on as empty strings, so each label still renders with a
		// blank value; setProductSize needs this because it calls replace on its argument.
		if(goodsInfos.getProductCode() != null)
			setProductCode(goodsInfos.getProductCode());
		else
			setProductCode("");
		
		if(goodsInfos.getSpec() != null)			
			setProductSize( goodsInfos.getSpec() );
		else
			setProductSize("");
		
		// Without a discount, the tag price row repeats the sale price text built above, so this
		// must run after mProductPrice is set; with no discount and a price of 199, both rows show
		// "￥199".
		if(!TextUtils.isEmpty(goodsInfos.getDiscount()))
			setProductTagPrice("￥" + goodsInfos.getDiscount());
		else
			setProductTagPrice(mProductPrice.getText().toString());
		
		if(goodsInfos.getSerialDesc() !=null)
			setProductSuitCrowd( goodsInfos.getSerialDesc() );
		else
			setProductSuitCrowd("");
		
		if(goodsInfos.getSerial() != null)
			setProductSeason( goodsInfos.getSerial() );
		else
			setProductSeason("");
		
		// An empty or null long description falls back to a fixed "no content" string resource.
		if(!TextUtils.isEmpty(goodsInfos.getLongDesc()))
			mEditorRecommend.setText(goodsInfos.getLongDesc());
		else
            mEditorRecommend.setText(R.string.product_detial_no_content);
	}
	

	private void setProductCode(String code) {
		mProductInfosModel.setText(getString(R.string.product_detial_style_code, code));
	}
	
	private void setProductSize(String size) {
		// A space is inserted after each comma, so "S,M,L" becomes "S, M, L" before it is put into
		// the size label.
		String s = size.replace(",", ", ");
		mProductInfosSize.setText( getString(R.string.product_detial_size, s) );
	}
	
	private void setProductTagPrice(String tagPrice) {
		mProductInfosBrandPrice.setText( getString(R.string.product_detial_tag_price, tagPrice) );
	}
	
	private void setProductSuitCrowd(String crowd) {
		mProductInfosCrowd.setText(getString(R.string.product_detial_suit_crowd, crowd) );
	}
	
	private void setProductSeason(String season) {
		mProductInfosSeason.setText(getString(R.string.product_detial_season, season) );
	}
	
	private View.OnClickListener buyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The click is logged under a fixed event name together with the product name, then
			// the store link opens in a web content activity titled with that same name.
			WinStatUtils.AddClickEvent(FC_3150_ProductionDetailShow.this, "FC-3110-BuyNow", mResObj.getResData().getName());
			WinCordovaHelper.startWebContentActivity(FC_3150_ProductionDetailShow.this, mResObj.getResData().getTmallUrl(), mResObj.getResData().getName());
		}
	};
	
}
