/*
 * Serves the mall screens as a static facade: it builds share parameters and starts sharing, sends
 * numbered mall protocol requests, and keeps two shared lists of cart products. Each request
 * method creates a protocol object and gives it a callback. That callback checks
 * `response.mError`, parses `response.mContent` JSON into model objects, reports through the
 * caller's `MallCallback` `onSucc` or `onFail`, and then removes itself from the protocol. The
 * category, picture and coupon methods first answer from text cached by `MallLocalizeUtil`, then
 * refresh that cache from the network. The last three methods read and change `allProdInfos`,
 * selecting entries whose check flag equals 1.
 */
package net.zenvotro.wincrm.frame.mall.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.common.MallLocalizeUtil;
import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.M108Request;
import net.zenvotro.component.protocol.datamodle.M109Result;
import net.zenvotro.component.protocol.datamodle.M152Request;
import net.zenvotro.component.protocol.datamodle.MallFeedbackModel;
import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.component.protocol.datamodle.ProdReq;
import net.zenvotro.component.protocol.datamodle.TemModel;
import net.zenvotro.component.protocol.p1xx.WinProtocol106;
import net.zenvotro.component.protocol.p1xx.WinProtocol108;
import net.zenvotro.component.protocol.p1xx.WinProtocol109;
import net.zenvotro.component.protocol.p1xx.WinProtocol111;
import net.zenvotro.component.protocol.p1xx.WinProtocol152;
import net.zenvotro.component.protocol.p3xx.WinProtocol333;
import net.zenvotro.component.protocol.p7xx.WinProtocol701;
import net.zenvotro.component.protocol.p7xx.WinProtocol702;
import net.zenvotro.component.protocol.p7xx.WinProtocol703;
import net.zenvotro.component.protocol.p7xx.WinProtocol704;
import net.zenvotro.component.protocol.p7xx.WinProtocol707;
import net.zenvotro.component.protocol.p7xx.WinProtocol709;
import net.zenvotro.component.protocol.p7xx.WinProtocol717;
import net.zenvotro.component.protocol.p7xx.WinProtocol720;
import net.zenvotro.component.protocol.p7xx.WinProtocol723All;
import net.zenvotro.component.protocol.p7xx.WinProtocol725;
import net.zenvotro.component.protocol.p7xx.WinProtocol726;
import net.zenvotro.component.protocol.p7xx.WinProtocol727;
import net.zenvotro.component.protocol.p7xx.WinProtocol731;
import net.zenvotro.component.protocol.p7xx.WinProtocol733;
import net.zenvotro.component.protocol.p7xx.WinProtocol734;
import net.zenvotro.component.protocol.p7xx.WinProtocol736;
import net.zenvotro.component.protocol.p7xx.WinProtocol748;
import net.zenvotro.component.protocol.p7xx.WinProtocol751;
import net.zenvotro.component.protocol.p7xx.WinProtocol753;
import net.zenvotro.component.protocol.p7xx.WinProtocol755;
import net.zenvotro.component.protocol.p7xx.model.M701Request;
import net.zenvotro.component.protocol.p7xx.model.M701Response;
import net.zenvotro.component.protocol.p7xx.model.M702Response;
import net.zenvotro.component.protocol.p7xx.model.M703Response;
import net.zenvotro.component.protocol.p7xx.model.M704Request;
import net.zenvotro.component.protocol.p7xx.model.M707Response;
import net.zenvotro.component.protocol.p7xx.model.M709Request;
import net.zenvotro.component.protocol.p7xx.model.M717Response;
import net.zenvotro.component.protocol.p7xx.model.M720Response;
import net.zenvotro.component.protocol.p7xx.model.M723Response;
import net.zenvotro.component.protocol.p7xx.model.M727Response;
import net.zenvotro.component.protocol.p7xx.model.M731OrderCountResponse;
import net.zenvotro.component.protocol.p7xx.model.M731Response;
import net.zenvotro.component.protocol.p7xx.model.M733Request;
import net.zenvotro.component.protocol.p7xx.model.M734Request;
import net.zenvotro.component.protocol.p7xx.model.M736Request;
import net.zenvotro.component.protocol.p7xx.model.M755Response;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareResultListenerType;
import net.zenvotro.winbase.libadapter.winsharesdk.WinShareResultListener;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase.onResultCallback;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallManager {
	private static final String TAG = MallManager.class.getSimpleName();
    /**
     * Static cache of the user manager. `initM704Request` overwrites it whenever the helper
     * returns a non-null manager, and otherwise reuses whatever was stored by an earlier call.
     */
    private static IWinUserManager mUserMgr;

    // 当前显示在界面的商品集合（下单时用）
    public static final List<ProdInfo> allProdInfos = new ArrayList<ProdInfo>();
    // 当前需要下单的商品
    public static final List<ProdInfo> allWillProdInfos = new ArrayList<ProdInfo>();

    /**
     * Passes null platform and image path, so the seven-argument overload builds the parameters
     * and also supplies its toast-showing result listener.
     */
    public static void share(Context context, String title, String shareText, String imgUrl, String url) {
        share(context, title, shareText, imgUrl, url, null, null);
    }

    /**
     * The caller's listener receives the result directly, so no toast is shown by this overload;
     * reporting success or failure is up to that listener.
     */
    public static void share(Context context, String title, String shareText, String imgUrl, String url, String plateform, String imagePath, WinShareResultListener listener) {
        ShareParam shareParam = getShareParam(context, title, shareText, imgUrl, url, plateform, imagePath);
        WinShareSDKHelper.startShare(context, shareParam, listener);
    }

    /**
     * Same parameter building as the listener overload, but the outcome is turned into a toast for
     * the user by the anonymous listener below.
     */
    public static void share(Context context, String title, String shareText, String imgUrl, String url, String plateform, String imagePath) {
        ShareParam shareParam = getShareParam(context, title, shareText, imgUrl, url, plateform, imagePath);
        WinShareSDKHelper.startShare(context, shareParam, new WinShareResultListener() {
            @Override
            public void onResults(String platform, ShareResultListenerType resuletType) {
                // A failure result shows the plain share-failed string, without the result type
                // appended.
                if (ShareResultListenerType.SHARE_FAILED.equals(resuletType)) {
                    WinToast.show(context, R.string.share_fail);
                } else if (ShareResultListenerType.SHARE_SUCCESS.equals(resuletType)) {
                    // No success toast appears when the platform is null, "Email" or
                    // "ShortMessage"; a success reported for any other platform name shows the
                    // completed message.
                    if (platform != null && !"Email".equals(platform) && !"ShortMessage".equals(platform)) {
                        WinToast.show(context, R.string.share_completed);
                    }
                } else if (ShareResultListenerType.WECHAT_UNINSTALL.equals(resuletType)) {
                    WinToast.show(context, R.string.wechat_client_is_not_installed_correctly);
                } else {
                    // Any result type not matched above, for example a cancel value if the enum
                    // has one, shows the fail text followed by a space and the enum's string form.
                    WinToast.show(context, context.getString(R.string.share_fail) + " " + resuletType);
                }
            }
        });

    }

    /**
     * Copies only the non-empty arguments into a new `ShareParam`, so any field left unset keeps
     * whatever default `ShareParam` itself has.
     */
    private static ShareParam getShareParam(Context context, String title, String shareText, String imgUrl, String url, String plateform, String imagePath) {
        ShareParam shareParam = new ShareParam();
        // The title default is applied before the share-text branch so the moments text also
        // starts with it. For example, a null title with share text "Sale" gives moments text
        // "<app name> Sale".
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        if (!TextUtils.isEmpty(shareText)) {
            // The URL is appended after a space. Text "Sale" with URL "u" gives "Sale u"; with an
            // empty URL the result is "Sale " with a trailing space.
            shareParam.setShareText(shareText + " " + (TextUtils.isEmpty(url) ? "" : url));
            shareParam.setWechatMomentsText(title + " "+shareText);
        }

        // The title goes into both the general title and the moments title, so the two stay the
        // same.
        if (!TextUtils.isEmpty(title)) {
            shareParam.setTitle(title);
            shareParam.setWechatMomentsTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            shareParam.setUrl(url);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            shareParam.setImageUrl(imgUrl);
        }
        if (!TextUtils.isEmpty(plateform)) {
            shareParam.setPlatform(plateform);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            shareParam.setImagePath(imagePath);
        }
        return shareParam;
    }

    /**
     * Shares with a null title, which `getShareParam` replaces with the app name, and with the
     * link taken from a string resource, then uses the default toast listener.
     */
    public static void share(Context context, String shareText, String imgUrl) {
        String url = context.getString(R.string.aiyingshi_download_url);
        share(context, null, shareText, imgUrl, url);
    }

    /**
     * 可以指定页码和每页条数
     *
     */
    public static void getOrders(final Context context, String userId, int orderFlag, int mPageNo, int pageSize,
                                 String productNo, final MallCallback<List<M731Response>> callback) {

        // Page-based query: the protocol receives the page number and page size as given. The
        // parsing below is repeated unchanged in the date-range and shop overloads.
        final WinProtocol731 protocol = new WinProtocol731(context, userId, orderFlag, mPageNo, pageSize, productNo);
        protocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // `mError` equal to 0 is treated as success, and every other value goes to
                // `onFail` together with the raw content.
                if (response.mError == 0) {
                    List<M731Response> data = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        final JSONArray jo = json.optJSONArray("results");
                        // When "results" is missing or empty, data stays null rather than an empty
                        // list, so `onSucc` can deliver null and callers must handle it.
                        if (jo != null && jo.length() > 0) {
                            data = new ArrayList<M731Response>();
                            for (int i = 0; i < jo.length(); i++) {
                                M731Response m731Response = new M731Response(jo.optJSONObject(i));
                                data.add(m731Response);

                            }
                        }
                    } catch (JSONException e) {
                    	// A malformed body still ends in `onSucc`, with null data but the raw
                    	// content, so callers can tell this case apart only by inspecting that
                    	// text.
                    	WinLog.e(e);
                    	data = null;
                    }


                    callback.onSucc(data, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                // Runs after either branch so that the protocol object drops this anonymous
                // callback, which holds references to the caller's callback.
                protocol.removeCallback();
            }
        });
        // The callback is registered before the request is sent, so a reply cannot arrive with no
        // callback set.
        protocol.sendRequest(true);
    }

    /**
     * 可以指定开始、结束 日期
     *
     */
    public static void getOrders(final Context context, String userId, int orderFlag, int mPageNo, int pageSize, String productNo, String strBeginDate, String strEndDate, final MallCallback<List<M731Response>> callback) {
        // Same as the paged overload, with begin and end date strings also passed to the protocol;
        // results are parsed and reported the same way.
        final WinProtocol731 protocol = new WinProtocol731(context, userId, orderFlag, mPageNo, pageSize, productNo, strBeginDate, strEndDate);
        protocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M731Response> data = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        final JSONArray jo = json.optJSONArray("results");
                        if (jo != null && jo.length() > 0) {
                            data = new ArrayList<M731Response>();
                            for (int i = 0; i < jo.length(); i++) {
                                M731Response m731Response = new M731Response(jo.optJSONObject(i));
                                data.add(m731Response);

                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    	data = null;
                    }


                    callback.onSucc(data, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol.removeCallback();
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 按照门店,可以指定开始、结束 日期, 门店号
     *
     */
    public static void getOrdersByShop(final Context context, String userId, int orderFlag, int mPageNo, int pageSize, String productNo, String strBeginDate, String strEndDate, String shopCode, final MallCallback<List<M731Response>> callback) {
        // Adds a shop code to the date-range query; the parsing, null-on-empty behaviour and
        // callback removal are the same as in `getOrders`.
        final WinProtocol731 protocol = new WinProtocol731(context, userId, orderFlag, mPageNo, pageSize, productNo, strBeginDate, strEndDate, shopCode);
        protocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M731Response> data = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        final JSONArray jo = json.optJSONArray("results");
                        if (jo != null && jo.length() > 0) {
                            data = new ArrayList<M731Response>();
                            for (int i = 0; i < jo.length(); i++) {
                                M731Response m731Response = new M731Response(jo.optJSONObject(i));
                                data.add(m731Response);

                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    	data = null;
                    }


                    callback.onSucc(data, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol.removeCallback();
            }
        });
        protocol.sendRequest(true);
    }

    public static void getOrderCount(final Context context, String id, int count, final MallCallback<List<M731OrderCountResponse>> callback) {
        // Uses the three-argument protocol constructor, and the reply is read as counts rather
        // than as order rows.
        final WinProtocol731 protocol = new WinProtocol731(context, id, count);
        protocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M731OrderCountResponse> data = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // Counts come from the "subtotal" array instead of "results"; a missing or
                        // empty array gives null data.
                        JSONArray jo = json.optJSONArray("subtotal");
                        if (jo != null && jo.length() > 0) {
                            data = new ArrayList<M731OrderCountResponse>();
                            for (int i = 0; i < jo.length(); i++) {
                                M731OrderCountResponse m731Response = new M731OrderCountResponse(jo.optJSONObject(i));
                                data.add(m731Response);

                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    	data = null;
                    }


                    callback.onSucc(data, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol.removeCallback();
            }
        });
        protocol.sendRequest(true);
    }

    public static void getProducts(final Context context, final M701Request req, final int pageNo, final int limit,
                                   final MallCallback<M701Response> callback) {

        // Asks for one page of products; `pageNo` is captured so that it can be stamped on the
        // parsed response.
        final WinProtocol701 protocol = new WinProtocol701(context, req, pageNo, limit);
        protocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    M701Response m701 = null;
                    try {
                        m701 = new M701Response(new JSONObject(response.mContent));
                        // Stores the requested page number on the result, because the response is
                        // not read for it here.
                        m701.setPageNo(pageNo);
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    	m701 = null;
                    }

                    // A parse failure is reported as `onFail` with code 0 and a null message,
                    // which is distinct from a server error that carries a non-zero `mError`.
                    if (m701 == null) {
                        callback.onFail(0, null, response.mContent);
                    } else {
                        // On success only the model is passed; the raw content argument is null.
                        callback.onSucc(m701, null);
                    }
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol.removeCallback();
            }
        });
        protocol.sendRequest(true);

    }

    public static void getProductCode(Context context, String id, final MallCallback<String> callback) {
        // Looks up a product code for the given id and returns it as a plain string.
        final WinProtocol753 p = new WinProtocol753(context, id);
        p.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    String code = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // A missing "prodCode" key or a parse error leaves code null, and null is
                        // still delivered through `onSucc`.
                        if (json.has("prodCode")) {
                            code = json.getString("prodCode");
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }

                    callback.onSucc(code, null);
                } else {
                    // Unlike the order methods, the failure path passes null instead of the raw
                    // content.
                    callback.onFail(response.mError, message, null);
                }

                p.removeCallback();
            }
        });
        p.sendRequest(true);
    }

    public static void getProductCategory(Context context, final String entityCode, int level, final MallCallback<List<M702Response>> callback) {
        // Answers at once from the locally cached 702 text for this entity code. With nothing
        // cached, `onSucc` is called with null, and the network result later calls `onSucc` a
        // second time.
        fireGetProdCategory(MallLocalizeUtil.get702(entityCode), callback);

        final WinProtocol702 p702 = new WinProtocol702(context, entityCode, level);
        p702.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {

                    // The fresh reply goes through the same parser, so the caller receives a
                    // second `onSucc` carrying the updated categories.
                    MallManager.fireGetProdCategory(response.mContent, callback);

                    // Only non-empty replies replace the cache, so an empty body keeps the last
                    // good copy for the next call.
                    if (!TextUtils.isEmpty(response.mContent)) {
                        MallLocalizeUtil.store702(entityCode, response.mContent);
                    }
                } else {
                    callback.onFail(response.mError, message, null);
                }
                p702.removeCallback();

            }
        });
        p702.sendRequest(true);
    }

    /**
     * Shared parser for cached and network category text. It always ends in `onSucc`, never
     * `onFail`, even for empty or malformed input.
     */
    private static void fireGetProdCategory(String ret, MallCallback<List<M702Response>> callback) {
        List<M702Response> m702s = null;
        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                // The key is looked up with the spelling "productCategroys". If the key is missing
                // or the array has length 0, the list stays null.
                if (json.has("productCategroys")) {
                    JSONArray arr = json.getJSONArray("productCategroys");
                    int len = arr.length();
                    if (len > 0) {
                        m702s = new ArrayList<M702Response>();

                        for (int i = 0; i < len; i++) {
                            M702Response m702 = new M702Response(arr.getJSONObject(i));
                            m702s.add(m702);
                        }
                    }
                }
            } catch (JSONException e) {
                // The list is created before the loop, so a bad element partway through delivers
                // the items parsed up to that point instead of null.
                WinLog.e(e);
            }
        }

        callback.onSucc(m702s, null);
    }

    public static void getProductDetail(Context context, String prodNo, final MallCallback<List<M703Response>> callback) {
        // Fetches product detail entries for one product number.
        final WinProtocol703 p703 = new WinProtocol703(context, prodNo);
        p703.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M703Response> m703s = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // When "productDetail" is present the list exists even if the array is
                        // empty; without the key the callback receives null.
                        if (json.has("productDetail")) {
                            m703s = new ArrayList<M703Response>();
                            JSONArray jarr = json.getJSONArray("productDetail");
                            for (int i = 0; i < jarr.length(); i++) {
                                M703Response m703 = new M703Response(jarr.getJSONObject(i));
                                m703s.add(m703);
                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }

                    callback.onSucc(m703s, null);
                } else {
                    callback.onFail(response.mError, message, null);
                }

                p703.removeCallback();
            }
        });
        p703.sendRequest(true);
    }

    /**
     * Builds a cart request from the given products, fills the customer id from the current user
     * when one is available, and sets fixed op, show and cart-type values.
     */
    public static M704Request initM704Request(Context mContext, int shoppingCartType, List<ProdInfo> prodInfos) {
        M704Request m704Request = new M704Request();
        // The integer becomes its decimal text, for example 3 becomes "3".
        m704Request.setOpType(shoppingCartType + "");
        // These two values are fixed text constants; `prod2ShoppingCart` later parses the cart
        // type "2" back into the integer 2.
        m704Request.setIsShow("1");
        m704Request.setCarType("2");
		IWinUserInfo userInfo = null;
		// The helper is called twice, once for the check and once for the assignment; a null
		// result keeps any manager cached earlier.
		if (WinUserManagerHelper.getUserManager(mContext) != null) {
			mUserMgr = WinUserManagerHelper.getUserManager(mContext);
		}
		if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
			userInfo = mUserMgr.getUserInfo();
		}
		// With no user manager or no user info the customer id is the empty string, never null.
		if (userInfo != null) {
            m704Request.setCustId(userInfo.getId());
        }else {
			m704Request.setCustId("");
		}
        List<ProdReq> list = new ArrayList<ProdReq>();
        // A null or empty product list yields an empty request list, and null entries inside the
        // list are skipped.
        if (!UtilsCollections.isEmpty(prodInfos)) {
            for (ProdInfo ifo : prodInfos) {
                ProdReq req = new ProdReq();
                if (ifo != null) {
                    req.instance(ifo);
                    list.add(req);
                }
            }
        }
        m704Request.setProdInfos(list);
        return m704Request;
    }

    /**
     * 添加商品到购物车
     *
     */
	public static void prod2ShoppingCart(Context context, final M704Request reqs, final MallCallback<Integer> callback) {
		// The third constructor argument is "1" when `Project.isWinretailsaler()` is true and
		// otherwise "".
		final WinProtocol704 wp = new WinProtocol704(context, reqs, Project.isWinretailsaler() ? "1" : "");
        wp.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
					// The integer reported on success is the request's cart type parsed from text;
					// a request built by `initM704Request` yields 2, and non-numeric text would
					// throw `NumberFormatException` inside this callback.
					callback.onSucc(Integer.parseInt(reqs.getCarType()), response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                wp.removeCallback();
            }

        });
        // Sent with `sendPostRequest`, whereas `updateProdInfoAmount` sends the same protocol type
        // with `sendRequest`.
        wp.sendPostRequest(true);
    }

    /**
     * 添加商品到愿望清单
     *
     */
    public static void prodAddWillList(Context context, String onType, String prodNo, String cusId, final MallCallback<Integer> callback) {
        // Success always reports 0 together with the raw content; the response is not parsed here.
        final WinProtocol725 protocol725 = new WinProtocol725(context, onType, prodNo, cusId);
        protocol725.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(0, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol725.removeCallback();
            }

        });
        protocol725.sendRequest(true);
    }

    /**
     * 获取愿望清单
     *
     */
    public static void getWillList(  Context context, String cusId, final MallCallback<Integer> callback) {
        // Like `prodAddWillList`, this returns the unparsed content with 0 on success, so parsing
        // is left to the caller.
        final WinProtocol726 protocol726 = new WinProtocol726(context, cusId);
        protocol726.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(0, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol726.removeCallback();
            }

        });
        protocol726.sendRequest(true);
    }

    /**
     * 查询用户收货地址
     *
     */
    public static WinProtocol111 getMallAddressList(Context context, String exceedId, String addr, onResultCallback callback) {
        // Returns the protocol so the caller can manage it. The caller's callback is never removed
        // here, so detaching it is the caller's job.
        WinProtocol111 protocol111 = new WinProtocol111(context, exceedId, addr);
        protocol111.setCallback(callback);
        protocol111.sendPostRequest(true);
        return protocol111;
    }

    /**
     * 对用户收货地址进行添加、编辑、删除
     *
     */
    public static void managerAddress(Context context, M152Request m152Request, onResultCallback callback) {
        // Passes the caller's callback through unchanged, so the caller handles parsing and
        // callback removal.
        WinProtocol152 protocol152 = new WinProtocol152(context, m152Request);
        protocol152.setCallback(callback);
        protocol152.sendPostRequest(true);
    }

    /**
     * 购物车更新商品数量
     *
     */
    public static void updateProdInfoAmount(Context context, String memberId, List<ProdReq> prodReqs, onResultCallback callback) {
        // Builds the cart request directly with op type "1" and the given member id, instead of
        // using `initM704Request`, which would read the user manager.
        M704Request m704Request = new M704Request();
        m704Request.setOpType("1");
        m704Request.setIsShow("1");
        m704Request.setCarType("2");
        m704Request.setCustId(memberId);
        m704Request.setProdInfos(prodReqs);
		// Uses the same third-argument rule as `prod2ShoppingCart`, but here the caller's raw
		// `onResultCallback` receives the result.
		WinProtocol704 wp = new WinProtocol704(context, m704Request, Project.isWinretailsaler() ? "1" : "");
        wp.setCallback(callback);
        wp.sendRequest(true);
    }

    /**
     * 提交商城订单
     *
     */
    public static void submitMallOrder709Pay(Context context, M709Request m709Request, final MallCallback<Integer> callback) {
        // Success reports 0 and the raw response content, leaving the caller to parse any order
        // result.
        WinProtocol709 protocol709 = new WinProtocol709(context, m709Request);
        protocol709.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(0, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol709.removeCallback();
            }
        });
        protocol709.sendRequest(true);
    }

    /**
     * Reports 0 and the raw content; the price is not extracted here.
     */
    public static void getTotalPrice(Context context, M734Request m734Request, final MallCallback<Integer> callback) {
        WinProtocol734 protocol734 = new WinProtocol734(context, m734Request);
        protocol734.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(0, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol734.removeCallback();
            }
        });
        protocol734.sendRequest(true);
    }

    /**
     * Same wrapping as `submitMallOrder709Pay`, applied to a 736 request.
     */
    public static void submitMallOrder736Pay(Context context, M736Request m736Request, final MallCallback<Integer> callback) {
        WinProtocol736 protocol736 = new WinProtocol736(context, m736Request);
        protocol736.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(0, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                protocol736.removeCallback();
            }
        });
        protocol736.sendRequest(true);
    }

    public static void prodClearingList(Context context, String menberid, String shopNO, String prodNO, onResultCallback callback) {
        // Thin pass-through: the caller's callback is attached and not removed here.
        WinProtocol106 protocol106 = new WinProtocol106(context, menberid, shopNO, prodNO);
        protocol106.setCallback(callback);
        protocol106.sendRequest(true);
    }

    public static void getSwitchPictures(final Context context, final int cateory, final String code,
                                         final String shopNo, final MallCallback<List<M707Response>> callback) {
        // Serves the cached 707 text for this code and category first, possibly as null, and then
        // refreshes from the network, so `onSucc` can fire twice.
        fireSwitchPictures(MallLocalizeUtil.get707(code, cateory), callback);

        final WinProtocol707 p707 = new WinProtocol707(context, cateory, code, shopNo);
        p707.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    fireSwitchPictures(response.mContent, callback);
                    if (!TextUtils.isEmpty(response.mContent)) {
                        // Empty replies are not cached, leaving the previous copy in place.
                        MallLocalizeUtil.store707(code, cateory, response.mContent);
                    }
                } else {
                    callback.onFail(response.mError, message, null);
                }
                p707.removeCallback();
            }
        });
        p707.sendRequest(true);
    }

    /**
     * Parses cached or network picture text and always calls `onSucc`; an empty string, a missing
     * key or a parse error gives null or a partial list.
     */
    private static void fireSwitchPictures(String content, MallCallback<List<M707Response>> callback) {
        List<M707Response> results = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // The list is created once the key is present, so an empty array yields an empty
                // list rather than null.
                if (json.has("pictureSwitchs")) {
                    results = new ArrayList<M707Response>();
                    JSONArray array = json.getJSONArray("pictureSwitchs");
                    for (int i = 0; i < array.length(); i++) {
                        results.add(new M707Response(array.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            	WinLog.e(e);
            }
        }

        callback.onSucc(results, null);
    }

    public static void getPromotions(Context context, String entityCode, String areaSysNo, String regionSysNo,
                             int pageNo, int pageSize, final MallCallback<List<M720Response>> callback) {
        // The protocol constructor receives `pageSize` before `pageNo`, the reverse of this
        // method's parameter order.
        final WinProtocol720 protocol = new WinProtocol720(context, entityCode, areaSysNo, regionSysNo, pageSize, pageNo);
        protocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    // Starts as an empty list, so `onSucc` here never receives null, even when
                    // parsing fails.
                    List<M720Response> results = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(response.mContent);

                        // The shared "url" value defaults to "" when missing and is copied onto
                        // every activity below.
                        String baseUrl = "";
                        if (json.has("url")) {
                            baseUrl = json.getString("url");
                        }

                        if (json.has("activitiesList")) {
                            JSONArray array = json.getJSONArray("activitiesList");

                            for (int i = 0; i < array.length(); i++) {
                                M720Response result = new M720Response(array.getJSONObject(i));
                                result.setShopsUrl(baseUrl);
                                results.add(result);
                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }

                    // Unlike most list methods here, the raw content is forwarded alongside the
                    // parsed list.
                    callback.onSucc(results, response.mContent);

                } else {
                    callback.onFail(response.mError, message, null);
                }
                protocol.removeCallback();
            }
        });
        protocol.sendRequest(true);
    }

    public static void getHotSearch(Context context, final MallCallback<List<M727Response>> callback) {
        // Fetches hot search terms; the request takes no parameters besides the context.
        final WinProtocol727 sP727 = new WinProtocol727(context);
        sP727.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M727Response> results = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // A missing "result" key gives null, and a present key gives a list, which
                        // may be empty.
                        if (json.has("result")) {
                            results = new ArrayList<M727Response>();

                            JSONArray arr = json.getJSONArray("result");
                            for (int i = 0; i < arr.length(); i++) {
                                M727Response result = new M727Response(arr.getJSONObject(i));
                                results.add(result);
                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }

                    callback.onSucc(results, null);
                } else {
                    callback.onFail(response.mError, message, null);
                }
                sP727.removeCallback();
            }
        });
        sP727.sendRequest(true);
    }

    public static void getConditions(Context context, M701Request req, final MallCallback<List<M717Response>> callback) {
		// Reuses the product query model `M701Request`, so the same filter object can drive both
		// the product list and its conditions.
		final WinProtocol717 sP717 = new WinProtocol717(context, req);
        sP717.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M717Response> results = null;
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // Conditions come from "conditionList"; parse errors after the list is
                        // created leave it partly filled.
                        if (json.has("conditionList")) {
                            results = new ArrayList<M717Response>();
                            JSONArray array = json.getJSONArray("conditionList");
                            for (int i = 0; i < array.length(); i++) {
                                M717Response result = new M717Response(array.getJSONObject(i));
                                results.add(result);
                            }

                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }

                    callback.onSucc(results, null);
                } else {
                    callback.onFail(response.mError, message, null);
                }

                sP717.removeCallback();
            }
        });
        sP717.sendRequest(true);

    }

    public static void getCouponFilter(Context context, final int cateType, final MallCallback<List<M755Response>> callback) {
        // Cached coupon filters take priority. If the cache parses to a non-empty list, the caller
        // is answered once from it, and the network reply only refreshes the cache.
        String local755 = MallLocalizeUtil.get755(cateType);
        boolean calledback = false;

        List<M755Response> lists = proce755String(local755);
        // For example, a cache holding two entries triggers `onSucc` now. A null or empty parse
        // waits for the network answer.
        if (lists != null && !lists.isEmpty()) {
            calledback = true;
            callback.onSucc(lists, null);
        }

        WinProtocol755 proto = new WinProtocol755(context, cateType);
        // A final copy is needed because the anonymous callback can only capture effectively final
        // locals.
        final boolean finalCalledback = calledback;
        proto.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    // Every successful reply is stored, including an empty body, unlike the
                    // category and picture methods.
                    MallLocalizeUtil.store755(cateType, response.mContent);

                    // When the cache was already delivered, the fresh data is stored but not sent,
                    // so the caller sees it only on the next call.
                    if (!finalCalledback) {
                        callback.onSucc(proce755String(response.mContent), null);
                    }
                } else {
                    // Network errors are silent when cached data was already delivered.
                    if (!finalCalledback) {
                        callback.onFail(response.mError, message, null);
                    }
                }

                proto.removeCallback();
            }
        });
        proto.sendRequest(true);
    }

    /**
     * Turns 755 text into models. It returns null for empty text or a missing "result" key, and
     * may return a partial list if an element fails to parse.
     */
    private static List<M755Response> proce755String(String ret) {
        List<M755Response> results = null;

        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                if (json.has("result")) {
                    results = new ArrayList<M755Response>();

                    JSONArray arr = json.getJSONArray("result");
                    for (int i = 0; i < arr.length(); i++) {
                        M755Response result = new M755Response(arr.getJSONObject(i));
                        results.add(result);
                    }
                }
            } catch (JSONException e) {
            	WinLog.e(e);
            }
        }

        return results;
    }

    public static void getProdComments(Context context, String prodcutNo, int CommentLevel, int mPageNo, int mPageSize, final MallCallback<M723Response> callback) {
        // Loads one page of comments for a product at the given comment level.
        final WinProtocol723All sProtocol = new WinProtocol723All(context, prodcutNo, CommentLevel, mPageNo, mPageSize);

        sProtocol.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    M723Response result = null;

                    try {
                        // On a parse error the result stays null, but `onSucc` is still called,
                        // together with the raw content.
                        result = new M723Response(new JSONObject(response.mContent));
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }

                    callback.onSucc(result, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }

                sProtocol.removeCallback();
            }
        });

        sProtocol.sendRequest(true);
    }


    public static void getAreasFromService(  Activity activity, String mAreaSysNo, final MallCallback<Integer> callback) {
        // Success reports 0 and the raw content; area data is not parsed here.
        final WinProtocol748 sProtocol748 = new WinProtocol748(activity, mAreaSysNo);
        sProtocol748.sendRequest(true);
        sProtocol748.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(0, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }

                sProtocol748.removeCallback();
            }
        });
    }

    public static void getMethodOfPayAndPost(Context context, String cusNo, String mAreaSysNo, String info_tag, int onType, final MallCallback<M109Result> callback) {
        // Parses the whole body into an `M109Result`; on a JSON error, null is sent through
        // `onSucc` with the raw content.
        final WinProtocol109 sProtocol109 = new WinProtocol109(context, cusNo, mAreaSysNo, info_tag, onType);
        sProtocol109.sendRequest(true);
        sProtocol109.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    M109Result result = null;

                    try {
                        result = new M109Result(new JSONObject(response.mContent));
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }
                    callback.onSucc(result, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                sProtocol109.removeCallback();
            }
        });

    }

    public static void getShipPrice(  Context context, M733Request m733Request, final MallCallback<String> callback) {
        // The shipping price arrives only as the second `onSucc` argument; the data argument is
        // always null.
        final WinProtocol733 sProtocol733 = new WinProtocol733(context, m733Request);
        sProtocol733.sendRequest(true);
        sProtocol733.setCallback(new onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    // Defaults to the empty string, so a missing "result" key or a parse error
                    // still yields "" rather than null.
                    String json = "";

                    try {
                        JSONObject job = new JSONObject(response.mContent);
                        if (job.has("result")) {
                            json = job.getString("result");
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }
                    callback.onSucc(null, json);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                sProtocol733.removeCallback();
            }
        });
    }

    public static void getBillModel(Context context, final M108Request m108Request, final MallCallback<Integer> callback) {
        // Returns the invoice data as raw JSON text in the second argument, while the first
        // argument echoes the request's op type.
        final WinProtocol108 sProtocol108 = new WinProtocol108(context, m108Request);
        sProtocol108.sendRequest(true);
        sProtocol108.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    String json_array = null;
                    try {
                        JSONObject job = new JSONObject(response.mContent);
                        if (job.has("invoiceInfos")) {
                            json_array = job.getString("invoiceInfos");
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }
                    // The reported integer is the request's op type parsed from text, for example
                    // "1" gives 1; non-numeric text would throw here.
                    callback.onSucc(Integer.parseInt(m108Request.getOnType()), json_array);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                sProtocol108.removeCallback();
            }
        });

    }

    public static void getMallFeedback(Context context,  String cusNo, String pageNo, String pageSize, final MallCallback<List<MallFeedbackModel>> callback) {
        // Page number and size are passed as strings, as the protocol receives them.
        final WinProtocol333 sProtocol333 = new WinProtocol333(context, cusNo, pageNo, pageSize);
        sProtocol333.sendRequest(true);
        sProtocol333.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<MallFeedbackModel> feedbackModels = null;
                    try {
                        JSONObject job = new JSONObject(response.mContent);
                        if (job.has("result")) {
                            feedbackModels = new ArrayList<MallFeedbackModel>();
                            // "result" is read as text and then parsed again into an array, so it
                            // must hold valid array JSON or the catch below runs.
                            JSONArray array = new JSONArray(job.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                MallFeedbackModel model = new MallFeedbackModel();
                                // Each element is handed over as its string form and parsed by the
                                // model's own `instance` method.
                                model.instance(array.getString(i));
                                feedbackModels.add(model);
                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }
                    callback.onSucc(feedbackModels, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                sProtocol333.removeCallback();
            }
        });
    }

    public static void getStoreFiter(Context context, final MallCallback<List<TemModel>> callback) {
        // Parsed the same way as `getMallFeedback`: the "result" array is read as text, and each
        // element is passed as a string to `TemModel.instance`.
        final WinProtocol751 sProtocol751 = new WinProtocol751(context);
        sProtocol751.sendRequest(true);
        sProtocol751.setCallback(new onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<TemModel> temModels = null;
                    try {
                        JSONObject job = new JSONObject(response.mContent);
                        if (job.has("result")) {
                            temModels = new ArrayList<TemModel>();
                            JSONArray array = new JSONArray(job.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                TemModel model = new TemModel();
                                model.instance(array.getString(i));
                                temModels.add(model);
                            }
                        }
                    } catch (JSONException e) {
                    	WinLog.e(e);
                    }
                    callback.onSucc(temModels, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
                sProtocol751.removeCallback();
            }
        });
    }

    /**
     * 将选中的商品收集到 allWillProdInfos
     *
     */
    public static List<ProdInfo> getWillPayList() {
        // The returned list is a new local one, created separately from `allWillProdInfos`, which
        // the loop below fills.
        List<ProdInfo> mallShowProdReqs = new ArrayList<ProdInfo>();
        // Clearing first means repeated calls rebuild the selection instead of appending
        // duplicates.
        allWillProdInfos.clear();
        // 已显示的商品
        for (ProdInfo prodInfo : allProdInfos) {
            // Only a flag value of exactly 1 counts as selected; for example, items with flags 1,
            // 0 and 1 put the first and third into `allWillProdInfos`.
            if (prodInfo.getIsCheck() == 1) {
                allWillProdInfos.add(prodInfo);
            }
        }
        return mallShowProdReqs;
    }

    /**
     * 取得所有选上的商品, NO
     *
     */
    public static String getAllCheckProdNo() {
        // Joins the product codes of checked items with commas, in list order.
        StringBuilder sb = new StringBuilder();

        for (ProdInfo prodInfo : allProdInfos) {
            if (prodInfo.getIsCheck() == 1) {
                sb.append(prodInfo.getProdCode());
                sb.append(",");
            }
        }

        String prodno = sb.toString();

        if (!TextUtils.isEmpty(prodno)) {
            // Drops the trailing comma: codes "A" and "B" build "A,B," and this returns "A,B".
            // With nothing checked the result is "".
            prodno = prodno.substring(0, prodno.length() - 1);
        }
        return prodno;
    }

    /**
     * 从本地已有的购物车商品中，删除已选中的商品
     *
     */
    public static void delCheckShopping() {

        // Walks from the last index down to 0 so that removing an item never shifts an element
        // that has not been visited yet.
        for (int i = allProdInfos.size() - 1; i > -1; i--) {
            ProdInfo prodInfo = allProdInfos.get(i);
            if (prodInfo.getIsCheck() == 1) {
                // Removal is by object, so `List.remove` drops the first element equal to this
                // one, according to `ProdInfo.equals`.
                allProdInfos.remove(prodInfo);
            }
        }
    }

}
