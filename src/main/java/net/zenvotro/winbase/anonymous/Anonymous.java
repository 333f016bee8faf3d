/*
 * Signs the app in with a fixed anonymous user and password, in up to two network steps that share
 * one request code. anonymousLogin first fetches the navi data when no login URL is known. The
 * parser listener saves that reply and then calls doLogin, which posts the credentials to the
 * login URL. A login reply with error 0 is parsed into a LoginModel, and its token and timeout are
 * saved through AccountHelper. The caller hears the outcome through IAnonymousListener, and when
 * an account is already stored doLogin reports success without any request.
 */
package net.zenvotro.winbase.anonymous;

import android.content.Context;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.LoginModel;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：匿名登录
 */
public class Anonymous {
    private static final String TAG =  Anonymous.class.getSimpleName();
    private static final String ANONYMOUS_USERNAME = "anonymous";
    private static final String ANONYMOUS_PWD = "anonymous_123";
    private AccountHelper mAccountHelper;
    private NaviHelper mNaviHelper;
    private IAnonymousListener mListener;
    private ParserManager mParserManager;
    /**
     * Request code taken once in the constructor and used for both the navi and the login request,
     * so one parser listener gets both replies and the type argument tells them apart.
     */
    private int mReqCode;

    public Anonymous(Context context, IAnonymousListener listener) {
        mListener = listener;
        mNaviHelper = NaviHelper.getInstance(context);
        mAccountHelper = AccountHelper.getInstance(context);
        mParserManager = ParserManager.getInstance(context);
        mReqCode = ParserManager.getReqCode();
        // The listener is registered under mReqCode here, before any request is sent with that
        // code.
        mParserManager.addListener(mReqCode, mPaserListener);
    }

    private IParserListener mPaserListener = new IParserListener() {

        @Override
        public void onResult(int type, int reqCode, Response response,
                             String message) {
            switch (type) {
            // Type -1 is the navi request sent by anonymousLogin. A missing response is reported
            // as error 1 with no message, and a non-zero mError is passed on with the response
            // content.
            case -1:
                if (null == response) {
                    if (null != mListener) {
                        mListener.onFailed(1, null);
                    }
                } else if (null == response || 0 != response.mError) {
                    if (null != mListener) {
                        mListener.onFailed(response.mError, response.mContent);
                    }
                } else {
                    // The navi content is saved before doLogin, which reads the login URL and sync
                    // period from NaviHelper.
                    mNaviHelper.saveNaviModel(response.mContent);
                    doLogin();
                }
                break;
            // Type 101 is the login request built in doLogin, with the same null and error
            // handling as the navi step.
            case 101:
                if (null == response) {
                    if (null != mListener) {
                        mListener.onFailed(1, null);
                    }
                } else if (0 == response.mError) {
                    LoginModel model = new LoginModel();
                    model.instance(response.mContent);
                    // The stored account pairs the fixed anonymous name and password with the
                    // token and timeout from the login reply and the sync period from the navi
                    // data.
                    mAccountHelper.saveAccount(ANONYMOUS_USERNAME,
                            ANONYMOUS_PWD, model.mToken, model.mTimeout,
                            mNaviHelper.getSyncPeriod());

                    if (null != mListener) {
                        mListener.onSuccess();
                    }
                } else {
                    if (null != mListener) {
                        mListener.onFailed(response.mError, response.mContent);
                    }
                }
                break;
            default:
                break;
            }
        }

    };

    /**
     * 匿名登录接口，先走get navi，成功后再走login
     */
    public void anonymousLogin() {
        // A null login URL means the navi step runs first, and its reply continues to doLogin in
        // the listener.
        if (null == mNaviHelper.getLoginUrl()) {// 先走get navi
            mParserManager.getInfo(mReqCode,
                    -1, mNaviHelper.getActiveNaviUrl(), null,
                    false);
        } else {// 直接走login
            doLogin();
        }
    }

    /**
     * 走login操作
     */
    private void doLogin() {
        // hasAccountExist is called with null. When it reports an account, no login request is
        // sent and onSuccess fires at once.
        if (!mAccountHelper.hasAccountExist(null)) {
            JSONObject json = new JSONObject();
            try {
                json.put("user", ANONYMOUS_USERNAME);
                json.put("pwd", ANONYMOUS_PWD);
                json.put("logintype", "1");
                // The filter field is added only when the POI switch is on, and it holds the value
                // stored under key_org_code.
                if (UtilsConfigProperties.getPoiSwitch()) {
                    json.put("filter", WinBaseShared.getShared(WinBase.getApplication(), "key_org_code"));
                }
            } catch (JSONException e) {
                // A JSONException is only logged, and the request below still goes out with
                // whatever fields were put before it.
                WinLog.e(e);
            }
            mParserManager.getInfo(mReqCode,
                    101,
                    mNaviHelper.getLoginUrl(), json.toString(), false);
        } else {
            if (null != mListener) {
                mListener.onSuccess();
            }
        }
    }

    /**
     * 功能描述：匿名登录回调接口
     */
    public interface IAnonymousListener {
        /**
         * error is 1 when no response arrived, otherwise the reply's mError, and msg is then the
         * response content.
         */
        void onFailed(int error, String msg);

        void onSuccess();
    }
}
