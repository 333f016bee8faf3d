/*
 * Sends weather, fuel price and user-info requests from one shared instance and reports the
 * results through callbacks. Weather and fuel price requests first read the current location;
 * without a usable latitude they call onLocationFailed on every registered ResultListener instead
 * of sending. Each response is parsed into a model and reported as success only when a key field
 * is non-empty, otherwise as failure. User info is reported to the single OnGetUserResult set
 * through setOnGetUserResult, which must be set before that response arrives.
 */
package net.zenvotro.wincrm.frame.common.fv_1w00;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.p1xx.WinProtocol134;
import net.zenvotro.component.protocol.p3xx.WinProtocol319;
import net.zenvotro.component.protocol.p3xx.WinProtocol397;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.wincrm.frame.common.fv_1w00.model.OilPriceInfo;
import net.zenvotro.wincrm.frame.common.fv_1w00.model.WeatherInfo;

public class RequestController {
	/**
	 * Created on the first getInstance call and kept for later calls.
	 */
	private static RequestController wethcontroll;
	/**
	 * Every listener here is notified of both weather and fuel price results; addListener ignores
	 * duplicates.
	 */
	private List<ResultListener>mListeners = new ArrayList<ResultListener>();
	private OnGetUserResult mOnGetUserResult;
	/**
	 * Passed to onLocationFailed so listeners can tell a failed weather request (0) from a failed
	 * fuel price request (1).
	 */
	private static int onWeatherloactionFailed = 0;
	private static int onOillocationFailed  = 1;

	private WinProtocol319 mProtocol319;
	/**天气协议*/
	private WinProtocol397 mProtocol397;
	private WinProtocol134 mWinProtocol134;

	public interface ResultListener {

		public void onGetOpiResultSuccess(int type, Object object);
		public void onGetOpiResultFailed(int type);
		public void onGetWetherResultsSuccess(int type, Object object);
		public void onGetWetherResultFailed(int type);
		public void onLocationFailed(int type);
	}

	public static RequestController getInstance() {
		if (wethcontroll == null) {
			wethcontroll = new RequestController();
		}

		return wethcontroll;
	}

	private RequestController(){}

	public void addListener(ResultListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeListener(ResultListener listener) {
		if (mListeners.contains(listener)) {
			mListeners.remove(listener);
		}
	}

	/**
	 * 获取用户信息的回调接口
	 */
	public interface OnGetUserResult {
		public void onGetSuccess(BainfoModel baUserInfo);
		public void onGetFailed();
	}

	public void setOnGetUserResult(OnGetUserResult onGetUserResult) {
		this.mOnGetUserResult = onGetUserResult;
	}
	/**
	 * 从服务器获取天气信息
	 */
	public void getWeatherFromSer(final Context mContext) {
		Location location = BaiduMapHelper.getLocation(mContext);

		final double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		// A latitude of Double.MIN_VALUE or 0 is treated as no location fix.
		if (latitude != Double.MIN_VALUE && latitude!= 0) {
			mProtocol397 = new WinProtocol397(mContext,"","", String.valueOf(latitude), String.valueOf(longitude));
			mProtocol397.setCallback(new WinProtocolBase.onResultCallback() {
				@Override
				public void onProtocolResult(int type, Response response, String message) {
					// Error 0 is success, -1 is a network error that only shows a toast and
					// notifies no listener, and any other value is reported to listeners as a
					// failure.
					if (response.mError == 0) {
						final WeatherInfo weatherInfo = new WeatherInfo(response.mContent,mContext);
						//如果天气信息不为空就显示头部天气信息
						if (!TextUtils.isEmpty(weatherInfo.getLocationWeatherState())) {
							for (ResultListener mListener : mListeners) {
								mListener.onGetWetherResultsSuccess(type,weatherInfo);
							}
						}else{
							for (ResultListener mListener : mListeners) {
								mListener.onGetWetherResultFailed(type);
							}
						}
					} else if (response.mError == -1) {// 如果返回网络错误,提示联网失败信息
						int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
						WinToast.show(mContext, resid);
					}else {//其他的都认为是数据问题,提示数据错误
						for (ResultListener mListener : mListeners) {
							mListener.onGetWetherResultFailed(type);
						}
					}
				}
			});

			mProtocol397.sendRequest(true);
		}else {
			for (ResultListener mListener : mListeners) {
				mListener.onLocationFailed(onWeatherloactionFailed);
			}
		}

	}

	public void getOpiFromSer(final Context mContext) {
		Location location = BaiduMapHelper.getLocation(mContext);

		final double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		if (latitude != Double.MIN_VALUE && latitude!= 0) {
			mProtocol319 = new WinProtocol319(mContext,"","", String.valueOf(latitude), String.valueOf(longitude));
			mProtocol319.setCallback(new WinProtocolBase.onResultCallback() {
				@Override
				public void onProtocolResult(int type, Response response, String message) {
					if (response.mError == 0) {
						OilPriceInfo oilPriceInfo = new OilPriceInfo(response.mContent,mContext);
						//如果油价信息不为空就通知成功
						if (!TextUtils.isEmpty(oilPriceInfo.getGasoline90())) {
							for (ResultListener mListener : mListeners) {
								mListener.onGetOpiResultSuccess(type, oilPriceInfo);
							}
						}else{
							for (ResultListener mListener : mListeners) {
								mListener.onGetOpiResultFailed(type);
							}
						}

					}
					else {//其他的都认为是数据问题,提示数据错误
						for (ResultListener mListener : mListeners) {
							mListener.onGetOpiResultFailed(type);
						}
					}
				}
			});

			mProtocol319.sendRequest(true);
		}else {
			for (ResultListener mListener : mListeners) {
				mListener.onLocationFailed(onOillocationFailed);
			}
		}
	}

	/**
	 * Requests user info without a phone number.
	 */
	public void getmOnGetUserResult(final Context context) {
		getmOnGetUserResult(context, null);
	}

	public void getmOnGetUserResult(final Context context,String phoneNumber) {
		// The baid from AccountHelper is used first; the one in the current user info fills in
		// only when the first is empty.
		String baid = AccountHelper.getInstance(context).getBaid(null);
		BaUserInfo currentBaUserInfo = WinUserManagerHelper.getUserManager(
				context).getBaUserInfo();
		if (TextUtils.isEmpty(baid) && currentBaUserInfo != null
				&& !TextUtils.isEmpty(currentBaUserInfo.getBaid())) {
			baid = currentBaUserInfo.getBaid();
		}
		mWinProtocol134 = new WinProtocol134(context.getApplicationContext() , baid);
		mWinProtocol134.setPhone(phoneNumber);
		mWinProtocol134.setCallback(new WinProtocolBase.onResultCallback() {
			@Override
			public void onProtocolResult(int type, Response response,
					String message) {
				if (response.mError == 0) {
					BainfoModel bainfoModel = new BainfoModel(response.mContent, context);
					// The result goes to mOnGetUserResult as it is when the response arrives, not
					// to the ResultListener list.
					mOnGetUserResult.onGetSuccess(bainfoModel);
				} else {
					mOnGetUserResult.onGetFailed();
				}
			}
		});
		mWinProtocol134.sendRequest(false);
	}
}
