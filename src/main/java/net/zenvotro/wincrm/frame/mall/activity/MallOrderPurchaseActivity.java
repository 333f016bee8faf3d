/*
 * Builds the mall checkout screen from an order JSON passed in the intent extra
 * "shopping_order_json": parseJson fills m106Response, and the receiver, price and coupon views
 * are set from it; showProdInformation adds one row per product. Picking an address or ship method
 * calls MallManager.getMethodOfPayAndPost, and m109Callback replaces the ship or pay list and then
 * asks for the freight through getShipPrice. Network callbacks hand UI updates to Uhandler by
 * message code. Submitting runs requestOrder709; on success the ordered items are deleted from the
 * cart and the pay sysNo picks the Alipay, mmpay or union-pay (submitOrder736) flow. Each flow
 * ends in toMyPayOrder or toMyErrorPayOrder.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.AddressBook;
import net.zenvotro.component.protocol.datamodle.Coupon;
import net.zenvotro.component.protocol.datamodle.M106Respone;
import net.zenvotro.component.protocol.datamodle.M109Result;
import net.zenvotro.component.protocol.datamodle.PayInfo;
import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.component.protocol.datamodle.ShipInfo;
import net.zenvotro.component.protocol.p7xx.model.M709Request;
import net.zenvotro.component.protocol.p7xx.model.M709Response;
import net.zenvotro.component.protocol.p7xx.model.M733Request;
import net.zenvotro.component.protocol.p7xx.model.M736Request;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.ItemView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.libadapter.winunionpay.WinUnionPayHelper;
import net.zenvotro.winbase.pay.alipay.Result4Pay;
import net.zenvotro.winbase.pay.mmpay.MmResultListener;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;
import net.zenvotro.wincrm.frame.mall.manager.MallPayManager;

import org.json.JSONException;
import org.json.JSONObject;

/**商品下单
 *
 *
 */
public class MallOrderPurchaseActivity extends ResourceDownloaderBaseActivity implements View.OnClickListener {

	private static final String TAG = MallOrderPurchaseActivity.class.getSimpleName();

	/**
	 * Request codes passed to NaviEngine.doJumpForwardWithResult and matched in onActivityResult,
	 * so they must stay distinct from each other.
	 */
	private static final int CHOICE_ADDRESS_REQUEST_CODE = 0;	//选择收货地址请求码
	private static final int CHOICE_STORE_REQUEST_CODE = 1;		//选择门店请求码
	private static final int BANK_PAY_REUQEST_CODE = 10;		//银行卡请求码
	private static final int BILL_REQUEST_CODE = 6; //开票类型的请求码
	private static final int COUPON_REQUEST_CODE = 7;//优惠券请求码

	//配送方式的标志位：0 邮寄，1 到店自提
	private int methodProdSend = 0;
	//收货人的基本信息
	private TextView mNameTV,mPhoneTV,mAddressTV;
	//总价
	private TextView mSinglePriceTV;
	private TextView point_tv;
	private TextView coupon_price_tv;
	private TextView shipPrice_tv;
	//备注
	private EditText note_et;

	//配送的方式
	private ItemView item_post;
	//支付的方式
	private ItemView pay_positions;
	//支付发票
	private ItemView pay_bill_view;

	//优惠券
	private ItemView coupon_itemview;


	//所有的商品信息
	private LinearLayout layout_prod;

	//下单 商品的订单信息
	private M106Respone m106Response;

	/**
	 * Pay methods shown by showPayChoice, first taken from the order JSON and later replaced by
	 * m109Callback; checkPayChoice renames or removes entries in place, so indexes here match the
	 * dialog items and payMethodWhich.
	 */
	private List<PayInfo> mPayInfoList;
	/**
	 * Starts empty and is filled only when an m109 reply carries ship infos, so the ship dialog
	 * stays hidden until an address query has returned.
	 */
	private List<ShipInfo> mShipInfoList;
	private AlertDialog mShipChoiceAlertDialog ,mPayChoiceDialog;
	//收货人的基本信息
	private AddressBook addressBook;

	private TextView orderAddress_tv;

	//私有activity
	private Activity mActivity;

	/**
	 * Created first in initView so that replies to requests started there can post to it.
	 */
	private Uhandler uhandler;

	/**
	 * Message codes handled by Uhandler.handleMessage; UPDATE_SHIPPIRCE_ERROR carries the error
	 * code in arg1 and the response JSON in obj.
	 */
	private static final int DEL_PROD_NOW = 2;
	private static final int DEL_PROD_SUCCESS = 3;
	private static final int REFRESH_POST_AND_PAY = 4;
	private static final int UPDATE_SHIPPIRCE = 5;
	private static final int UPDATE_SHIPPIRCE_ERROR = 0xb;

	/**
	 * Sent as the string "2" in the 709 request.
	 */
	private static final int MOBILE_TYPE = 2;

	/**
	 * Passed as the last argument of WinUnionPayHelper.startPayByJAR in dcallback.
	 */
	private static final String UNION_PAY_MODEL = "00";

	//最后提交给服务器的商品的订单，由服务器生成的
	private M709Response m709Response;

	/**
	 * Checked item indexes for the single-choice dialogs; -1 means no item is checked, and picking
	 * a ship method resets payMethodWhich to -1 because a new pay list follows.
	 */
	private int payMethodWhich = -1;
	private int shipMethodWhich = -1;

	// 选择发票类型的标志
	private String bill_sysno = "0";
	//是否选中优惠券
	private boolean isChecked = false;
	//选中优惠券的位置
	private int mCheckedPosition = -1;
	//支付方式
	private PayInfo current_payInfo;
	//当前配送方式
	private ShipInfo current_shipInfo;
	//当前优惠券
	private Coupon current_coupon;
	//优惠券code
	private String mCouponCode;
	/**
	 * One event object shared by both choice dialogs: the start time is set when a dialog opens,
	 * the end time on a pick or cancel, and then it is logged.
	 */
	private WinStatEvent mEvent;

	/**
	 * Set to true by checkPayChoice when the matching package is installed and never set back to
	 * false.
	 */
	private boolean isAliPay = false ;
	private boolean isWeiXin = false;
	/**
	 * Scratch index for checkPayChoice, put back to -1 after the removal.
	 */
	private int removePosition = -1;
	/**
	 * Keyed by the file name taken from each image URL; filled by loadcallback.
	 */
	private LruCache<String, Bitmap> mLruCache;
	private ImageLoader imageLoader;

	/**
	 * Error code 0 shows success and opens the paid-order page; -1 shows the mmpay-specific error
	 * and any other code a generic one, and both go to toMyErrorPayOrder.
	 */
	private MmResultListener mmResultListener = new MmResultListener() {

		@Override
		public void mmResult(int errorcode) {
			if (errorcode == 0) {
				WinToast.show(mActivity, R.string.mall_pay_success);
				toMyPayOrder();
			}else if(errorcode == -1){
				WinToast.show(mActivity, R.string.mall_mmpay_error);
				toMyErrorPayOrder();
			}else{
				WinToast.show(mActivity, R.string.mall_pay_error);
				toMyErrorPayOrder();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mall_product_makepurchase);
		mEvent = new WinStatEvent(1);
		mActivity = this;
		// initView must run before showProdInformation, because parseJson inside it creates
		// m106Response, which showProdInformation reads.
		initView();
		showProdInformation();
		// With no tree code from the caller, page info uses a fixed id and the purchase-order
		// title.
		if(mTreeCode == null) {
			setPageInfo("FC_RESERVATION_DETAIL", null, null, getString(R.string.product_purchase_order));
		}
	}

	/**
	 * 显示所有的商品信息
	 *
	 */
	private void showProdInformation(){
		// A null or empty product list skips the cache, the loader and every row.
		if(m106Response.getProdInfos() != null && m106Response.getProdInfos().size() != 0){
			// Heap limit in KB divided by 8; for example a 256 MB heap gives 262144 KB and a
			// cacheSize of 32768.
			int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			int cacheSize = maxMemory / 8;
			mLruCache = new LruCache<String, Bitmap>(cacheSize);
			imageLoader = ImageLoader.getInstance();
			for(ProdInfo info : m106Response.getProdInfos()){
				// Inflated with no parent, then appended to layout_prod in the same order as
				// getProdInfos.
				View v = mInflater.inflate(R.layout.wincrm_item_mall_order_prod,
						null);
				//商品名称
				TextView orderProdName_tv = (TextView)v.findViewById(R.id.orderProdName_tv);
				//商品数量
				TextView capacityTV = (TextView)v.findViewById(R.id.capacityTV);
				//实际价格
				TextView price_account = (TextView)v.findViewById(R.id.price_account);
				//商品图片
				ImageView orderProd_iv = (ImageView)v.findViewById(R.id.orderProd_iv);

				layout_prod.addView(v);
				orderProdName_tv.setText(info.getProdName());
				String tag = info.getImageUrl();
				// The image view is tagged with the file name so loadcallback can find it with
				// findViewWithTag when the download completes.
				orderProd_iv.setTag(FileHelper.getNameFromUri(tag));
				// Line price is quantity times the unit price parsed from its string, for example
				// 3 × "12.5" = 37.5, then formatted by formatNumber.
				price_account.setText(getString(R.string.practical) + formatNumber((info.getProdNum() * Float.parseFloat(info.getPrice()))));
				capacityTV.setText(String.format(getString(R.string.shopping_prod_counts), "" + info.getProdNum()));
				// On a cache miss the image is loaded at a fifth of the screen width, and
				// loadcallback then sets the bitmap.
				Bitmap bd = mLruCache.get(FileHelper.getNameFromUri(tag));
				if (bd == null) {

					imageLoader.loadImage(tag,
							new ImageSize(getScreenWidth() / 5, 0), loadcallback);
				}
				else {
					orderProd_iv.setImageBitmap(null);
				}
				// The row tag is the product code, which prodClickListener reads to open the
				// detail page.
				v.setTag(info.getProdCode());
				v.setOnClickListener(prodClickListener);

			}
		}

	}

	@Override
	protected void onResourceDownloadSuccess() {

	}

	/**
	 * The title-bar back button uses the same NaviEngine.doJumpBack as the back key in onKeyDown.
	 */
	@Override
	protected void initTitleBar(ResourceObjTitle title) {
		super.initTitleBar(title);
		mTitleBarView.setTitle(getString(R.string.product_purchase_order));
		mTitleBarView.setBackBtnVisiable(View.VISIBLE);
		mTitleBarView.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}

	/**
	 * 提交订单
	 *
	 */
	private void requestOrder709(){
		// Mail delivery (methodProdSend 0) needs a receiver address; self-pickup (1) may submit
		// without one.
		if(methodProdSend == 0 && addressBook == null){
			WinToast.show(MallOrderPurchaseActivity.this,
					R.string.please_input_receiver_info);
		}else{
			M709Request req = new M709Request();
			req.setOpType("1");
			if(addressBook != null){
				req.setAddressId(addressBook.getAddressId());
			}

			// 配送地区编号
			String code = P396Manager.getInstance().getDftCityCode();
			req.setAreaSysNo(code);

			//请求参数
			req.setProdIds(getAllProdIds());
			// Both current selections must be non-null here; onClick runs checkReceiverInfo before
			// calling this method.
			req.setShipSysNo(current_shipInfo.getSysNo());
			req.setPaySysNo(current_payInfo.getSysNo());
			req.setInvoiceSysNo(bill_sysno);
			//增加优惠券code
			if(current_coupon != null && !TextUtils.isEmpty(current_coupon.getCouponCode())){
				req.setCouponCode(current_coupon.getCouponCode());
			}else if(!TextUtils.isEmpty(mCouponCode)){
				req.setCouponCode(mCouponCode);
			}else{
				req.setCouponCode("");
			}
			req.setNote(note_et.getText().toString());
			req.setMobileType(MOBILE_TYPE+"");
			// 点位编号
			req.setPoi("010101");
			// The client IP comes from UtilsNetwork.getPsdnIp.
			req.setSpbill_create_ip(UtilsNetwork.getPsdnIp());
			final IWinUserInfo mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
			if(mUserInfo != null){
				req.setUserid(mUserInfo.getId());
			}
			// The progress dialog is hidden inside submitMallCallback, except on the "43" path,
			// where submitOrder736 keeps it up until dcallback returns.
			showLoadingProgress();
			MallManager.submitMallOrder709Pay(mActivity, req, submitMallCallback);
		}
	}

	/**
	 * Reply to the cart deletion that runs after a successful submit; a failure only shows a
	 * toast, because the order has already been placed.
	 */
	private MallCallback<Integer> delCallBack = new MallCallback<Integer>() {

		@Override
		public void onSucc(Integer result, String json) {
			uhandler.sendEmptyMessage(DEL_PROD_SUCCESS);
		}

		@Override
		public void onFail(int errorCode, String msg, String json) {
			WinToast.show(mActivity, R.string.mall_request_error);
		}
	};

	/**
	 * Reply to the 736 request: a success JSON holding "tn" starts union pay with that value, and
	 * a JSON without it does nothing more.
	 */
	private MallCallback<Integer> dcallback = new MallCallback<Integer>() {

		@Override
		public void onFail(int errorCode, String msg, String json) {
			hideLoadingProgress();
			showPayError();
		}

		// Toast shown from a ForeTask's onFore; used both for a failed request and for a reply
		// that cannot be parsed.
		private void showPayError() {
			new ForeTask() {
				@Override
				public void onFore() {
					WinToast.show(mActivity, R.string.mall_request_error);
				}
			}.start();
		}

		@Override
		public void onSucc(Integer result, String json) {
			hideLoadingProgress();
			try {
				JSONObject jo = new JSONObject(json);
				if(jo.has("tn")){
					String tn = jo.getString("tn");
					WinUnionPayHelper.startPayByJAR(mActivity, WinUnionPayHelper.getPayActivity(), null, null, tn, UNION_PAY_MODEL);
				}
			} catch (JSONException e) {
				WinLog.e(e);
				showPayError();
			}
		}
	};

	/**
	 * Reply to the 709 order submit; both branches parse the JSON into m709Response, which the
	 * payment step reads afterwards.
	 */
	private MallCallback<Integer> submitMallCallback = new MallCallback<Integer>() {
		@Override
		public void onFail(int errorCode, String msg, String json) {
			hideLoadingProgress();
			m709Response = new M709Response();
			m709Response.instance(json);
			// A server message, when present, is shown in place of the generic request error.
			if (!TextUtils.isEmpty(m709Response.getResultMsg())) {
				showServerErrorMsg();
			}else{
				new ForeTask() {

					@Override
					public void onFore() {

						WinToast.show(mActivity,
								R.string.mall_request_error );

					}
				} .start();
			}
		}

		@Override
		public void onSucc(Integer result, String json) {
			m709Response = new M709Response();
			m709Response.instance(json);
			// A non-empty resultMsg is shown even on success; DEL_PROD_NOW then removes the
			// ordered items from the cart before any payment starts.
			showServerErrorMsg();
			uhandler.sendEmptyMessage(DEL_PROD_NOW);

			// Pay sysNo "41" starts the Alipay flow, "43" requests a union-pay serial through
			// submitOrder736, and "42" starts mmpay; any other value only hides the progress
			// dialog and starts no payment.
			if(current_payInfo.getSysNo().equals("41")){
				hideLoadingProgress();
				MallPayManager.doPayByAlipay(mActivity, m709Response,
						getString(R.string.app_full_name), new AlipayResult());
			}else if(current_payInfo.getSysNo().equals("43")){
				submitOrder736();
			}else if(current_payInfo.getSysNo().equals("42")){
				hideLoadingProgress();
				MallPayManager.doPayByMmpay(mActivity, m709Response, mmResultListener);
			}else{
				hideLoadingProgress();
			}
		}

		// Reads m709Response when onFore runs, and hides the progress dialog only when there is a
		// message to show.
		private void showServerErrorMsg() {
			new ForeTask() {
				@Override
				public void onFore() {
					if (!TextUtils.isEmpty(m709Response.getResultMsg())) {
						WinToast.show(mActivity, m709Response.getResultMsg());
						hideLoadingProgress();
					}
				}
			}.start();
		}
	};

	/**
	 * A result of "9000" opens the paid-order page; any other value, null included, takes the
	 * error-order path.
	 */
	private class AlipayResult implements Result4Pay{

		@Override
		public void onResultPay(String result) {
			WinLog.t("alipay finish: ", result);
			if("9000".equals(result)){
				toMyPayOrder();
			}else{
				toMyErrorPayOrder();
			}
		}
	}

	/**
	 * Opens the product detail page for the product code stored in the tapped row's tag, skipping
	 * an empty code.
	 */
	private View.OnClickListener prodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			if(!TextUtils.isEmpty(tag)){
				Intent intent = new Intent(mActivity, MallProdDetailActivity.class);
				intent.putExtra("extra_prod_code", tag);
				NaviEngine.doJumpForward(mActivity, intent);
			}
		}
	};

	/**
	 * Both branches hide the progress dialog and hand the JSON to Uhandler; a failure also passes
	 * the error code as both arg1 and arg2.
	 */
	private MallCallback<String> shipPriceCallback = new MallCallback<String>() {

		@Override
		public void onSucc(String result, String json) {
			hideLoadingProgress();
			uhandler.sendMessage(uhandler.obtainMessage(UPDATE_SHIPPIRCE, json));
		}

		@Override
		public void onFail(int errorCode, final String msg, String json) {
			hideLoadingProgress();
			uhandler.sendMessage(uhandler.obtainMessage(UPDATE_SHIPPIRCE_ERROR, errorCode, errorCode, json));
		}
	};
	/**运费请求失败时的错误提示
	 * @param error 错误类型
	 * @param json 响应json串
	 */
	private void showErrorMsg(int error,String json){
		try {
			JSONObject object = new JSONObject(json);
			// desc stays empty when the JSON lacks that key.
			String desc = "";
			if(object.has("desc")){
				desc = object.getString("desc");
			}
			switch (error) {
			// Code 73302 shows a fixed express-info message and ignores desc; any code other than
			// the two cases shows nothing.
			case 73302:
				WinToast.show(mActivity,
						mActivity.getString(R.string.mall_express_info_error));
				break;
			case 73307:
				//当为优惠券问题的时候，置为无优惠券的标志
				mCouponCode = "";
				current_coupon = null;
				WinToast.show(mActivity, desc);
				break;
			}
		} catch (JSONException e) {
			// A body that is not valid JSON is only logged, so the user sees no message.
			WinLog.e(e);
		}

	}


	/**
	 * 加载进度相关
	 */
	private ProgressDialog loading_dialog;
	/**
	 * Created once as indeterminate and not cancelable; later calls show the same dialog again if
	 * it has been hidden.
	 */
	private void showLoadingProgress() {
		if (loading_dialog == null){
			loading_dialog = ProgressDialog.show(mActivity, null,
					mActivity.getString(R.string.start_activity_waiting), true,
					false);
		} 
		else if (!loading_dialog.isShowing()){
			loading_dialog.show();
		}
	}

	/**
	 * Uses cancel rather than dropping the reference, so showLoadingProgress can show the same
	 * dialog again.
	 */
	private void hideLoadingProgress() {
		if (loading_dialog != null)
			loading_dialog.cancel();
	}

	/**下单成功后，然后前往我的订单
	 *
	 */
	private void toMyPayOrder(){
		// Opens the page for tree code "wzfdd", sets RESULT_OK and leaves this screen;
		// toMyErrorPayOrder does the same with "mmbr_my_orders1".
		new NaviTreecodeJump(mActivity).doJump("wzfdd");
		setResult(RESULT_OK);
		NaviEngine.doJumpBack(mActivity);
	}

	private void toMyErrorPayOrder(){
		new NaviTreecodeJump(mActivity).doJump("mmbr_my_orders1");
		setResult(RESULT_OK);
		NaviEngine.doJumpBack(mActivity);
	}



	/**配送方式为空时，清空配送与支付方式并刷新总价
	 */
	private void refreshPostAndPay(){
		// Acts only after m109Callback has cleared the ship method for a new address: it clears
		// the pay choice and both labels, and shows the order total without freight.
		if(current_shipInfo == null){

			current_payInfo = null;
			item_post.setRightOneStr("");
			pay_positions.setRightOneStr("");

			String totalPrice = getString(R.string.practical) + formatNumber(m106Response.getOrderTotalPrice());
			mSinglePriceTV.setText(totalPrice);
		}
	}

	/**刷新邮费与总价
	 * @param json
	 */
	private void refreshShipPrice(String json){

		// Each price defaults to the mall_coupon_defaultt_money string, the same string
		// formatNumber uses as its pattern, whenever the key is missing.
		try {
			JSONObject object = new JSONObject(json);
			String couponPrice = getString(R.string.mall_coupon_defaultt_money);
			String shipPrice = getString(R.string.mall_coupon_defaultt_money);
			String totalPrice = getString(R.string.mall_coupon_defaultt_money);

			if(object.has("shipPrice")){
				shipPrice = object.getString("shipPrice");
			}
			if(object.has("totalPrice")){
				totalPrice = object.getString("totalPrice");
			}

			if(object.has("couponPrice")){
				couponPrice = object.getString("couponPrice");
			}

			shipPrice_tv.setText("+" + getString(R.string.component) + shipPrice);
			mSinglePriceTV.setText(getString(R.string.practical) + totalPrice);
			coupon_price_tv.setText(String.format(getString(R.string.minus_practical),couponPrice));
			// A coupon price equal to that default shows the "no coupon" text; any other value
			// shows the discount amount.
			if(getString(R.string.mall_coupon_defaultt_money).equals(couponPrice)){
				coupon_itemview.setRightOneStr(Html.fromHtml(String.format(getString(R.string.mall_coupon_money_none),getString(R.string.mall_coupon_defaultt_money))));
			}else{
				coupon_itemview.setRightOneStr(Html.fromHtml(String.format(getString(R.string.mall_coupon_del_money),couponPrice)));
			}
			//刷新页面的价格
			m106Response.setOrderTotalPrice(formatNumber(totalPrice));
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	/**
	 * Holds the activity only through a WeakReference, so messages that arrive after the activity
	 * has been collected are dropped.
	 */
	private static class Uhandler extends Handler{

		private final WeakReference<MallOrderPurchaseActivity> mWrf;

		public Uhandler(MallOrderPurchaseActivity mAcvt){
			mWrf = new WeakReference<MallOrderPurchaseActivity>(mAcvt);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MallOrderPurchaseActivity mPs = mWrf.get();
			if(mPs != null){
				switch (msg.what) {
				//刷新配送方式与支付方式
				case REFRESH_POST_AND_PAY:
					mPs.refreshPostAndPay();
					break;

					//删除购物车并且移除界面本地缓存的商品
				case DEL_PROD_NOW:
					mPs.delProdFromShoppingCart();
					break;

					//删除成功，更新购物车数量
				case DEL_PROD_SUCCESS:
					// New cart count = items in MallManager.allProdInfos minus items ordered, for
					// example 5 − 2 = 3; it is stored in TempData, broadcast locally under
					// "SHOPPING_CART_COUNT", and the caller gets RESULT_OK.
					TempData.put("SHOPPING_CART_COUNT", MallManager.allProdInfos.size() - mPs.m106Response.getProdInfos().size());
					LocalBroadcastManager.getInstance(mPs).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
					mPs.setResult(RESULT_OK);
					break;

					//刷新运费与总价
				case UPDATE_SHIPPIRCE:
					mPs.refreshShipPrice(msg.obj.toString());
					break;

				case UPDATE_SHIPPIRCE_ERROR:
					// arg1 holds the error code from shipPriceCallback.
					mPs.showErrorMsg(msg.arg1, msg.obj.toString());
					break;

				default:
					break;
				}
			}
		}
	}

	private void delProdFromShoppingCart(){
		// Builds an M704 request with the value 2 and every ordered product; delCallBack receives
		// the reply.
		MallManager.prod2ShoppingCart(mActivity, MallManager.initM704Request(mActivity, 2, m106Response.getProdInfos()), delCallBack);
	}

	private void initView(){
		uhandler = new Uhandler(this);
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mNameTV = (TextView)findViewById(R.id.nameTV);
		mPhoneTV = (TextView)findViewById(R.id.phoneTV);
		mAddressTV = (TextView)findViewById(R.id.addressTV);
		mSinglePriceTV = (TextView)findViewById(R.id.singlePriceTV);
		point_tv = (TextView)findViewById(R.id.point_tv);
		coupon_price_tv = (TextView)findViewById(R.id.coupon_price_tv);
		shipPrice_tv = (TextView)findViewById(R.id.shipPrice_tv);
		note_et = (EditText)findViewById(R.id.note_et);
		item_post = (ItemView) findViewById(R.id.item_post);
		pay_positions = (ItemView)findViewById(R.id.pay_positions);
		pay_bill_view = (ItemView)findViewById(R.id.pay_bill_view);
		//优惠券
		coupon_itemview = (ItemView)findViewById(R.id.coupon_itemview);
		layout_prod = (LinearLayout)findViewById(R.id.layout_prod);

		orderAddress_tv = (TextView)findViewById(R.id.orderAddress_tv);

		//默认选择邮寄
		((RadioButton)findViewById(R.id.rbutton_post)).setChecked(true);
		((RadioGroup)findViewById(R.id.order_options)).setOnCheckedChangeListener(checkedChangeListener);

		// Both lists start empty; parseJson then replaces the pay list with the order's own list.
		mPayInfoList = new ArrayList<PayInfo>();
		mShipInfoList = new ArrayList<ShipInfo>();
		//第一次进来，获取地址的第一个MallSend_Method
		parseJson();
		// When the order already carries an address, ship methods for its area are requested at
		// once, without showing the progress dialog.
		if(addressBook != null){
			requestAddress109("");
		}
	}

	/**重新更新当地配送方式和支付方式
	 *
	 */
	private void requestAddress109(String shipSysNo){
		// Null and empty are both sent as "": callers pass "" after an address change and a ship
		// sysNo after a ship pick, and m109Callback tells the replies apart by which list is
		// non-null.
		if (TextUtils.isEmpty(shipSysNo)) {
			shipSysNo = "";
		}
		// addressBook must be non-null; both callers check it first, and the user id is null when
		// no one is logged in.
		MallManager.getMethodOfPayAndPost(mActivity, getUserId_2(), addressBook.getAreaNo(), shipSysNo, 0, m109Callback);
	}

	private void parseJson(){
		m106Response = new M106Respone();
		// Keeps the raw order JSON in mOrderjson.
		mOrderjson = getIntent().getStringExtra("shopping_order_json");
		addressBook = new AddressBook();
		// current_payInfo and current_coupon keep these empty objects until a pick, a new pay list
		// or a coupon error replaces them.
		current_payInfo = new PayInfo();
		current_shipInfo = new ShipInfo();
		current_coupon = new Coupon();

		if(m106Response != null){
			m106Response.instance(mOrderjson);
			addressBook = m106Response.getAddressBook();
			mPayInfoList = m106Response.getPayInfos();
			// Runs before current_shipInfo is set, and relies on mActivity, which onCreate assigns
			// before initView.
			checkPayChoice();
			current_shipInfo = m106Response.getShipInfo();
			point_tv.setText(getString(R.string.shopping_get_score) + m106Response.getOrderTotalPoint());
			shipPrice_tv.setText("+" + getString(R.string.component) + formatNumber(m106Response.getShipPrice()));

			String couponStr = getString(R.string.shopping_coupons);
			//设置优惠券
			coupon_itemview.setLeftStr(Html.fromHtml(couponStr + String.format(getString(R.string.mall_use_coupon), "" + m106Response.getCoupons().size())));
			coupon_itemview.setRightOneStr(Html.fromHtml(String.format(getString(R.string.mall_coupon_money_none),getString(R.string.mall_coupon_defaultt_money))));
			coupon_price_tv.setText(String.format(getString(R.string.minus_practical), getString(R.string.mall_coupon_defaultt_money)));
		}
		// Runs after the address has been taken from the response, so the receiver views show the
		// order's own address.
		setMallAddress();
	}

	/**
	 * Matches an installed package by exact name; checkPayChoice uses it together with hasAliPay.
	 */
	private boolean hasWeiXin(PackageInfo pck){
		return pck.packageName.equals("com.tencent.mm");
	}

	private boolean hasAliPay(PackageInfo pck){
		return pck.packageName.equals("com.eg.android.AlipayGphone");
	}

	private String mOrderjson;

	/**设置当前的默认信息
	 *
	 */
	private void setMallAddress(){

		// With no address only the bare labels are shown; onClick for item_post compares mPhoneTV
		// with the bare phone label to detect this case.
		if(addressBook != null){
			mNameTV.setText(getString(R.string.shopping_receiver) + addressBook.getFirstName());
			mAddressTV.setText(getString(R.string.address) + addressBook.getAddress1());
			mPhoneTV.setText(getString(R.string.shopping_phone) + addressBook.getMobile());
			orderAddress_tv.setText(getString(R.string.address) + addressBook.getAddress1());
		}
		else{
			mNameTV.setText( ""+ getString(R.string.shopping_receiver));
			mAddressTV.setText( "" + getString(R.string.address));
			mPhoneTV.setText("" + getString(R.string.shopping_phone));
			orderAddress_tv.setText("" + getString(R.string.address));
		}
	}

	/**获取所有商品的唯一prodCode
	 */
	private String getAllProdIds(){
		StringBuilder sb = new StringBuilder();
		for(ProdInfo info : m106Response.getProdInfos()){
			sb.append(info.getProdCode()).append(",");
		}
		return sb.toString();
	}

	@Override
	public void updateCurrentView() {
	}

	/**选择配送方式的时候，切换显示对应的布局
	 *
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Shows layout1 for mail delivery or layout2 for self-pickup, and sets the
			// methodProdSend flag that requestOrder709 checks.
			if(checkedId == R.id.rbutton_post){
				findViewById(R.id.layout1).setVisibility(View.VISIBLE);
				findViewById(R.id.layout2).setVisibility(View.GONE);
				methodProdSend = 0;
			}else if(checkedId == R.id.rbutton_self){
				findViewById(R.id.layout1).setVisibility(View.GONE);
				findViewById(R.id.layout2).setVisibility(View.VISIBLE);
				methodProdSend = 1;
			}
		}
	};

	/**
	 * A ship list clears the chosen ship method; a pay list clears the pay choice, filters it and
	 * requests the freight, keeping the progress dialog up until shipPriceCallback; a reply with
	 * neither list only hides the dialog.
	 */
	private MallCallback<M109Result> m109Callback = new MallCallback<M109Result>() {

		@Override
		public void onSucc(M109Result result, String json) {
			//如果返回的是配送方式，说明配送地址改变
			if(result.getShipInfos() != null){
				hideLoadingProgress();
				current_shipInfo = null;
				mShipInfoList = result.getShipInfos();
			}else
				//如果是支付方式，说明配送方式改变了，重新获取支付方式
				if(result.getPayInfos() != null){
					current_payInfo = null;
					mPayInfoList = result.getPayInfos();
					checkPayChoice();
					//重新获得商品邮费
					MallManager.getShipPrice(mActivity, getM733Request(), shipPriceCallback);}else{
						hideLoadingProgress();
					}
			// Always posted; refreshPostAndPay does something only when the ship method has been
			// cleared.
			uhandler.sendEmptyMessage(REFRESH_POST_AND_PAY);
		}

		@Override
		public void onFail(int errorCode, final String msg, String json) {
			// On failure the lists and selections stay as they were; only the progress dialog is
			// hidden.
			hideLoadingProgress();
		}

	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.choice_store) {
			Intent intent = new Intent(mActivity,
					MallOrderCheckStoreActivity.class);
			NaviEngine.doJumpForwardWithResult(mActivity, intent,
					CHOICE_STORE_REQUEST_CODE);
		} else if (id == R.id.customerInfo) {
			Intent intent1 = new Intent(mActivity,
					MallAddressCheckActivity.class);
			// The current address is passed in, and the picked one comes back under the same key
			// in onActivityResult.
			intent1.putExtra("shopping_addressbook", addressBook);
			NaviEngine.doJumpForwardWithResult(mActivity, intent1,
					CHOICE_ADDRESS_REQUEST_CODE);
		} else if (id == R.id.submit_orderbtn) {
			WinStatUtils.AddClickEvent(this, "FC_ORDER_SUBMIT", getString(R.string.fc_order_submit));
			// Submitting requires both a ship method and a pay method.
			if (checkReceiverInfo()) {

				requestOrder709();
			}
		} else if (id == R.id.pay_positions) {
			WinStatUtils.AddClickEvent(this, "FC_ORDER_PAY", getString(R.string.fc_order_pay));
			showPayChoice(mActivity);
		} else if (id == R.id.pay_bill_view) {
			Intent intent2 = new Intent(mActivity,
					MallBillCheckActivity.class);

			NaviEngine.doJumpForwardWithResult(mActivity, intent2,
					BILL_REQUEST_CODE);
		} else if (id == R.id.coupon_itemview) {
			//跳转到优惠券界面
			if(checkReceiverInfo()){
				// The coupon list, the checked flag and the checked position go out and come back
				// under the same keys in onActivityResult.
				Intent coupon_intent = new Intent(mActivity, MallCouponsActivity.class);
				//传递的数据
				coupon_intent.putParcelableArrayListExtra("mall_coupon", m106Response.getCoupons());
				coupon_intent.putExtra("mall_coupon_checked", isChecked);
				coupon_intent.putExtra("mall_coupon_position", mCheckedPosition);
				NaviEngine.doJumpForwardWithResult(mActivity, coupon_intent, COUPON_REQUEST_CODE);
			}
		} else if (id == R.id.item_post) {
			WinStatUtils.AddClickEvent(this, "FC_ORDER_SHIPPING", getString(R.string.fc_order_shipping));
			// A phone label with no number after it means no receiver is set, so a notice is shown
			// in place of the ship list.
			if (getString(R.string.shopping_phone).equals(mPhoneTV.getText())) {
				WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
				wdp.titleTxt = getString(R.string.noticeuser_hint);
				wdp.msgTxt = getString(R.string.please_choice_receiver);
				WinDialogHelper.showMessageDialog(mActivity, wdp);

			}
			else{

				showShipChoiceDialog();
			}
		}
	}

	/**验证配送方式与支付方式
	 *
	 */
	private boolean checkReceiverInfo(){
		// The ship method is checked before the pay method, so at most one toast appears.
		boolean ok = false;

		if(current_shipInfo == null){
			WinToast.show(mActivity, R.string.mall_ship_method);
		}
		else if(current_payInfo == null){
			WinToast.show(mActivity, R.string.mall_pay_method);
		}
		else{
			ok = true;
		}
		return ok;
	}

	/**配送方式选择器
	 *
	 */
	private void showShipChoiceDialog(){

		mEvent.setEventStartTime(System.currentTimeMillis());
		mEvent.setObjId("FC_SHIPPINGLIST");
		mEvent.setDescription(getString(R.string.shopping_mail_method));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.mall_ship_method));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Names are joined with commas, the trailing comma is dropped, and the result is split,
		// for example "A,B," → ["A","B"]; an empty list leaves array null and no dialog is shown.
		StringBuilder sb = new StringBuilder();
		for(ShipInfo info : mShipInfoList){
			sb.append(info.getShipName()).append(",");
		}
		String temp = sb.toString();
		String[] array = null;
		if(!TextUtils.isEmpty(temp)){
			array = temp.substring(0, temp.length() - 1).split(",");
		}
		// The last picked index is preselected; -1 preselects nothing.
		builder.setSingleChoiceItems(array, shipMethodWhich,
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mEvent.setEventEndTime(System.currentTimeMillis());
				WinStatUtils.AddViewEvent(mActivity, mEvent);
				dialog.dismiss();
				current_shipInfo = mShipInfoList.get(which);
				// 当前选择项与上次项不一样才需要重刷配送方式和支付方式
				if (shipMethodWhich != which) {
					showLoadingProgress();
					requestAddress109(current_shipInfo.getSysNo());
				}
				shipMethodWhich = which;
				payMethodWhich = -1;
				current_payInfo = null;
				pay_positions.setRightOneStr("");
				item_post.setRightOneStr(current_shipInfo.getShipName());
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mEvent.setEventEndTime(System.currentTimeMillis());
				WinStatUtils.AddViewEvent(mActivity, mEvent);
				dialog.dismiss();
			}
		});
		// The dialog is shown only when there is at least one ship name, and any ship dialog
		// already showing is dismissed first.
		if(array != null && array.length != 0){

			if (mShipChoiceAlertDialog != null && mShipChoiceAlertDialog.isShowing()) {
				mShipChoiceAlertDialog.dismiss();
			}
			mShipChoiceAlertDialog = builder.create();
			mShipChoiceAlertDialog.show();
		}


	}



	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so no window outlives the activity.
		if (mShipChoiceAlertDialog != null && mShipChoiceAlertDialog.isShowing()) {
			mShipChoiceAlertDialog.dismiss();
		}
		if (mPayChoiceDialog != null && mPayChoiceDialog.isShowing()) {
			mPayChoiceDialog.dismiss();
		}
		super.onDestroy();
	}

	private void showPayChoice(Context context){


		mEvent.setEventStartTime(System.currentTimeMillis());
		mEvent.setObjId("FC_PAYLIST");
		mEvent.setDescription(getString(R.string.shopping_pay_method));
		StringBuilder sb = new StringBuilder();
		for(PayInfo info : mPayInfoList){
			sb.append(info.getPayName()).append(",");
		}
		String temp = sb.toString();
		if(!TextUtils.isEmpty(temp)){
			// Unlike the ship dialog, an empty list still splits into one empty item, so the
			// dialog is shown only when the pay list itself is not empty.
			temp = temp.substring(0, temp.length() - 1);
		}

		// Splitting "A,B" gives ["A","B"], matching the indexes in mPayInfoList.
		String[] marry = temp.split(",");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.mall_pay_method));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Preselects payMethodWhich, which is -1 after a new ship pick.
		builder.setSingleChoiceItems(marry, payMethodWhich, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mEvent.setEventEndTime(System.currentTimeMillis());
				WinStatUtils.AddViewEvent(mActivity, mEvent);
				dialog.dismiss();
				// The picked index selects the matching entry of mPayInfoList, which became
				// current_payInfo, and its name is shown on pay_positions.
				payMethodWhich = which;

				//更新当前支付方式
				current_payInfo = mPayInfoList.get(payMethodWhich);
				//设置文本
				pay_positions.setRightOneStr(current_payInfo.getPayName());
			}
		});

		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mEvent.setEventEndTime(System.currentTimeMillis());
				WinStatUtils.AddViewEvent(mActivity, mEvent);
				dialog.dismiss();
			}
		});
		// Requires a non-empty pay list, and dismisses any pay dialog already showing before a new
		// one is created.
		if(marry != null && marry.length != 0 && !mPayInfoList.isEmpty()){

			if (mPayChoiceDialog != null && mPayChoiceDialog.isShowing()) {
				mPayChoiceDialog.dismiss();
			}
			mPayChoiceDialog = builder.create();
			mPayChoiceDialog.show();
		}
	}

	private void checkPayChoice() {
		// An empty or null list only shows a toast; the list itself is not changed.
		if(mPayInfoList == null || mPayInfoList.size() == 0){
			WinToast.show(mActivity, getString(R.string.mall_pay_choice_null));
		}else{
			PackageInfo pck;
			// Scans installed packages, including uninstalled ones kept on the device, for the two
			// package names.
			List<PackageInfo> installApps = mActivity.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			Iterator<PackageInfo> it = installApps.iterator();
			while(it.hasNext()){
				pck = it.next();
				if(hasAliPay(pck)){
					isAliPay = true;
				}
				if(hasWeiXin(pck)){
					isWeiXin = true;
				}
			}
			// Without the hasAliPay package, entries named like the mall_pay_alipay string are
			// renamed to the mall_pay_alipay_other text.
			if(!isAliPay){
				for(PayInfo info : mPayInfoList){
					if(info.getPayName().equals(mActivity.getString(R.string.mall_pay_alipay))){
						info.setPayName(mActivity.getString(R.string.mall_pay_alipay_other));
					}
				}
			}
			// Without the hasWeiXin package, the index of the last entry named like
			// mall_pay_weixin is recorded, for example [A, W, B] gives 1 and the list becomes [A,
			// B].
			if(!isWeiXin){
				for(int i = 0 ;i < mPayInfoList.size() ;i++){
					if(mPayInfoList.get(i).getPayName().equals(mActivity.getString(R.string.mall_pay_weixin))){
						removePosition = i;
					}
				}
			}
			if(removePosition != -1){
				mPayInfoList.remove(removePosition);
				removePosition = -1;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the stored total as it is, which refreshShipPrice keeps formatted.
		String totalPrice = getString(R.string.practical) + m106Response.getOrderTotalPrice();
		mSinglePriceTV.setText(totalPrice);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled; a cancelled child screen changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOICE_ADDRESS_REQUEST_CODE:
				//重置配送方式的选择位置
				shipMethodWhich = -1;
				// A new address resets the ship index and queries the methods for the new area
				// with an empty ship number.
				addressBook = data.getParcelableExtra("shopping_addressbook");
				setMallAddress();
				//请求支付方式与配送方式
				if(addressBook != null){
					showLoadingProgress();
					requestAddress109("");
				}
				break;

			case BILL_REQUEST_CODE:
				String bill_title = data.getStringExtra("bill_title");
				String bill_content = data.getStringExtra("bill_content");
				String sysno = data.getStringExtra("bill_sysNo");
				// An empty sysNo keeps the previous invoice type, while the title and content
				// labels are still replaced.
				if(!TextUtils.isEmpty(sysno)){
					bill_sysno = sysno;
				}
				pay_bill_view.setRightOneStr(bill_title);
				pay_bill_view.setRightTwoStr(bill_content);
				break;

				//银行卡
			case BANK_PAY_REUQEST_CODE:
				// A case-insensitive "success" result opens the paid-order page; anything else
				// goes to the error-order page.
				String payResult = data.getExtras().getString("pay_result");
				bankPayResult(payResult);
				break;
			case COUPON_REQUEST_CODE:
				// 传递过来的优惠券
				isChecked = data.getBooleanExtra("mall_coupon_checked", false);
				mCheckedPosition = data.getIntExtra("mall_coupon_position", -1);
				current_coupon = (Coupon)data.getExtras().getParcelable("mall_coupon");
				// The coupon object and the code from the coupon screen are stored, then the
				// freight and total are requested again with them.
				mCouponCode = data.getStringExtra("mall_coupon_code");

				//重新获得商品邮费
				showLoadingProgress();
				MallManager.getShipPrice(mActivity, getM733Request(), shipPriceCallback);
				break;
			}
		}
	}

	private void bankPayResult(String payResult){
		if(payResult.equalsIgnoreCase("success")){
			toMyPayOrder();
		}else{
			toMyErrorPayOrder();
		}
	}

	/**请求银联支付流水号，成功后启动银联支付
	 *
	 */
	private void submitOrder736(){
		// Built from the order number, cost and name returned by the 709 reply, with version
		// "1.0.0".
		M736Request request = new M736Request();
		request.setOrderno(m709Response.getOrderNo());
		request.setOrderaccount(m709Response.getOrderCost());
		request.setOrderdesc(m709Response.getOrderName());
		request.setUnionpayver("1.0.0");
		showLoadingProgress();
		MallManager.submitMallOrder736Pay(mActivity, request, dcallback);
	}

	/**获取当前登录用户id
	 *
	 * @return 用户id，未登录时为null
	 */
	private String getUserId_2(){
		// Returns null when no user is logged in.
		String uid = null;
		final IWinUserInfo mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		if(mUserInfo != null){
			uid = mUserInfo.getId();
		}
		return uid;
	}

	private M733Request getM733Request(){
		M733Request m733Request = new M733Request();
		// Needs addressBook and current_shipInfo to be non-null.
		m733Request.setAreaSysNo(addressBook.getAreaNo());
		m733Request.setShipSysNo(current_shipInfo.getSysNo());
		List<ProdInfo> list = new ArrayList<ProdInfo>();
		for(ProdInfo info : m106Response.getProdInfos()){
			// The same ProdInfo objects held by m106Response are changed here and added to the
			// request.
			if(info != null){
				info.setIsCheckOut("1");
				info.setUsePromSysNo("0");
				list.add(info);
			}
		}
		// Unlike requestOrder709, a non-null current_coupon is used here even when its code is
		// empty.
		if(current_coupon != null){
			m733Request.setCouponCode(current_coupon.getCouponCode());
		}else if(!TextUtils.isEmpty(mCouponCode)){
			m733Request.setCouponCode(mCouponCode);
		}
		else{
			m733Request.setCouponCode("");
		}
		//得到userId
		m733Request.setUserId(WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId());
		m733Request.setProductInfos(list);
		return m733Request;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves through NaviEngine.doJumpBack, as the title-bar button does, and the
		// event is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			NaviEngine.doJumpBack(mActivity);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 设置价格的显示
	 * @param number 价格
	 * @return 格式化后的价格
	 */
	public String formatNumber(Object number){
		// The pattern comes from the mall_coupon_defaultt_money string; the argument's toString
		// must parse as a double, so Float, Double and numeric String values all work.
		DecimalFormat format = new DecimalFormat(getString(R.string.mall_coupon_defaultt_money));

		return format.format(Double.parseDouble(number.toString()));

	}

	private ImageLoadingListener loadcallback = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Caches the bitmap by file name and sets it on the row image only if a view with that
			// tag is still in layout_prod; the other callbacks do nothing.
			if (loadedImage != null && !TextUtils.isEmpty(imageUri)) {
				String tag = FileHelper.getNameFromUri(imageUri);
				View tmp = layout_prod.findViewWithTag(tag);
				mLruCache.put(tag, loadedImage);
				if (tmp != null) {
					ImageView iv = (ImageView)tmp;
					iv.setImageBitmap(loadedImage);
				}
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
}
