/*
 * While the static isNeedDeal flag is true, each broadcast sends a protocol 370 request for the
 * current user's mobile number. That request is marked as a message-box request and carries the
 * optional functiontypes extra as a JSON array. Unless sIsOnlySend370 is set, the receiver also
 * sends a protocol 186 request. Its callback compares four article counts from the response's jmap
 * with values saved in the ArticleRecodes preferences and saves the new counts. If any count
 * changed, it sends one local NEW_ARTICLE broadcast.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p1xx.WinProtocol186;
import net.zenvotro.component.protocol.p3xx.WinProtocol370;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxReceiver extends BroadcastReceiver {

	/**
	 * Created in onReceive just before the 186 request and read inside its callback.
	 */
	private UtilsSharedPreference mSharePreferenceUtil;
	/**
	 * 魅力美文章数
	 */
	private String mCharmNum;
	/**
	 * 美容达人文章数
	 */
	private String mBeautyNum;
	/**
	 * 时尚前沿文章数
	 */
	private String mFashionNum;
	/**
	 * 辛辣独白文章数
	 */
	private String mSpicyNum;
	/**
	 * Global switch checked at the start of onReceive; when it is false, the receiver does
	 * nothing.
	 */
	public static boolean isNeedDeal = true;
	public static final boolean ISSTARTHEARTSER = true;
	public static final String FUNCTIONTYPES = "functiontypes";
	/**
	 * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
	 */
	public static final long RECYLE_TIME = 1000 * 60 * 30;
	/**
	 * When true, only the 370 request is sent and the article-count check is skipped.
	 */
	public static boolean sIsOnlySend370 = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		//这里需要的是网络情况判断，暂时没实现，但将就用着先；
		if (isNeedDeal) {
			// Stays empty when no user info is available, and the request is still sent with it.
			String mobilenum = "";
			IWinUserInfo usr = WinUserManagerHelper.getUserManager(context).getUserInfo();
			if(usr != null){
				mobilenum = usr.getString("mobile");
			}
			WinProtocol370 wp370 = new WinProtocol370(WinCRMApp.getApplication(), null, null, 1, 1, mobilenum);
			String[] funTypes = intent.getStringArrayExtra(FUNCTIONTYPES);
			if(funTypes != null){
				// The server expects a JSON array, so each string in the extra becomes one
				// element, in order; without the extra, no types are set.
				final int length = funTypes.length;
				//要传给后台的是Jsonarray
				JSONArray mMsgFunTypeJary = new JSONArray();
				for(int i = 0;i<length;i++){
					mMsgFunTypeJary.put(funTypes[i]);
				}
				wp370.setmMsgFunTypes(mMsgFunTypeJary);
			}
			wp370.setIsMsgBox(true);
			wp370.sendRequest(true);
			// Final copy so the anonymous callback can use the context for the local broadcast.
			final Context con = context;
			if(!sIsOnlySend370){
				mSharePreferenceUtil = new UtilsSharedPreference(context, "ArticleRecodes");
				WinProtocol186 winProtocol186 = new WinProtocol186(WinCRMApp.getApplication());
				winProtocol186.setCallback(new WinProtocolBase.onResultCallback() {
					@Override
					public void onProtocolResult(int type, Response response,
							String message) {
						//此处处理新增返回的参数；
						if (response.mError == 0) {
							try {
								JSONObject jobj = new JSONObject(response.mContent);
								boolean haveNewArticle = false;
								// A missing or null jmap skips the whole check, and no broadcast
								// is sent.
								if(!jobj.isNull("jmap")){
									JSONObject jobj_jmap = jobj.getJSONObject("jmap");
									if(!jobj_jmap.isNull("2")){
										mCharmNum = jobj_jmap.getString("2");
										// On first run nothing is stored, so getStringValue
										// returns the null default, equals is false, and the count
										// counts as new. Stored "12" with received "13" is also
										// new, while "12" with "12" is not.
										if(!mCharmNum.equals(mSharePreferenceUtil.getStringValue("charmNum", null))){
											haveNewArticle = true;
										}
										// The received count is saved whether or not it changed,
										// so the next response is compared against it.
										mSharePreferenceUtil.writeStringValue("charmNum", mCharmNum);
									}
									if(!jobj_jmap.isNull("3")){
										mBeautyNum = jobj_jmap.getString("3");
										if(!mBeautyNum.equals(mSharePreferenceUtil.getStringValue("beautyNum", null))){
											haveNewArticle = true;
										}
										mSharePreferenceUtil.writeStringValue("beautyNum", mBeautyNum);
									}
									if(!jobj_jmap.isNull("4")){
										mFashionNum = jobj_jmap.getString("4");
										if(!mFashionNum.equals(mSharePreferenceUtil.getStringValue("fashionNum", null))){
											haveNewArticle = true;
										}
										mSharePreferenceUtil.writeStringValue("fashionNum", mFashionNum);
									}
									if(!jobj_jmap.isNull("5")){
										mSpicyNum = jobj_jmap.getString("5");
										if(!mSpicyNum.equals(mSharePreferenceUtil.getStringValue("spicyNum", null))){
											haveNewArticle = true;
										}
										mSharePreferenceUtil.writeStringValue("spicyNum", mSpicyNum);
									}
									// At most one broadcast is sent per response, however many of
									// the four counts changed.
									if(haveNewArticle){
										Intent ii = new Intent("NEW_ARTICLE");
										ii.putExtra("NEW_ARTICLE", true);
										LocalBroadcastManager.getInstance(con).sendBroadcast(ii);
									}
								}
							} catch (JSONException e) {
								// A parse error skips the remaining keys, but counts saved before
								// it stay saved.
								WinLog.e(e);
							}
						}
					}
				});
				winProtocol186.sendRequest(true);
			}
		}
		
		
		
	}
}
