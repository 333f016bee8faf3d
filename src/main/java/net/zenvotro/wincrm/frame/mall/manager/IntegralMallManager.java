/*
 * Wraps three point-exchange requests, built with WinProtocol743, 744 and 745, that send
 * asynchronously and report back through a MallCallback. Each method creates the protocol object,
 * attaches a handler that parses response.mContent as JSON, then sends; the handler turns the
 * reply into typed models or a coupon string and picks onSucc or onFail from response.mError and
 * the parsed fields. No state is kept between calls.
 */
package net.zenvotro.wincrm.frame.mall.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p7xx.WinProtocol743;
import net.zenvotro.component.protocol.p7xx.WinProtocol744;
import net.zenvotro.component.protocol.p7xx.WinProtocol745;
import net.zenvotro.component.protocol.p7xx.model.M743Response;
import net.zenvotro.component.protocol.p7xx.model.M745Response;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallManager {

    private static final String TAG = IntegralMallManager.class.getSimpleName();

    /**
     * Reports success whenever mError is 0, even if parsing fails, so the list passed to onSucc
     * may be null.
     */
    public static void getExCerits(Context context, String userId,final MallCallback<List<M743Response>> callback){
        WinProtocol743 proto = new  WinProtocol743(context,userId);
        proto.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // A non-zero mError goes straight to onFail with the protocol message and the raw
                // content, without parsing.
                if(response.mError == 0){
                    List<M743Response> m743Responses = null;
                    try {
                        JSONObject object = new JSONObject(response.mContent);
                        if(object.has("results")){
                            JSONArray array = object.getJSONArray("results");
                            // The list is created only when "results" holds at least one entry; a
                            // missing key or an empty array leaves it null rather than empty.
                            if(array!=null && array.length() > 0){
                                m743Responses =  new ArrayList<M743Response>();
                                for(int i=0;i<array.length();i++){
                                    M743Response cerit = new M743Response(array.getJSONObject(i));
                                    m743Responses.add(cerit);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A parse error stops the loop but keeps the entries already added, and
                        // that partial list still reaches onSucc below.
                        WinLog.e(TAG,"getExCerits error: "+e.getMessage());
                    }
                    callback.onSucc(m743Responses,response.mContent);

                }else{
                    callback.onFail(response.mError, message, response.mContent);
                }

            }
        });
        proto.sendRequest(true);
    }

    /**
     * 兑换积分
     * @param context
     * @param userId
     * @param sysNo
     * @param couponCode
     * @param callback  返回兑换的券号
     */
    public static void doExChange(Context context, String userId, String sysNo, String couponCode,final MallCallback<String> callback){
        WinProtocol744 protocol = new WinProtocol744(context, userId, sysNo, couponCode);
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // A null body fails at once with no message; otherwise the "message" field, when
                // present, becomes the failure text in each onFail below.
                if(response.mContent!=null){
                    try {
                        JSONObject js = new JSONObject(response.mContent);
                        String msg = null;
                        if(js.has("message")){
                            msg = js.getString("message");
                        }
                        if(response.mError == 0 ){
                            String code = null;
                            if(js.has("couponcode")){
                                code = js.getString("couponcode");
                            }
                            // Success needs both mError 0 and a non-empty "couponcode"; a zero
                            // error without a code is still reported as a failure, carrying error
                            // code 0.
                            if(!TextUtils.isEmpty(code)){
                                callback.onSucc(code,response.mContent);
                            }else {
                                callback.onFail(response.mError,msg, null);
                            }
                        }else {
                            callback.onFail(response.mError, msg, null);
                        }
                    } catch (JSONException e) {
                        WinLog.e(TAG,"doExChange error: "+e.getMessage());
                        // A body that is not valid JSON fails with only the error code, dropping
                        // any server message.
                        callback.onFail(response.mError, null, null);
                    }
                }else {
                    callback.onFail(response.mError, null, null);
                }
            }
        });
        protocol.sendRequest(true);
    }


    /**
     * Unlike getExCerits, a successful reply always yields a non-null list, empty when "results"
     * is missing, and onSucc receives no raw JSON.
     */
    public static void getExChangeRecords(final Context context,String userId, int pageNo, int pageSize,final MallCallback<List<M745Response>> callback){
        WinProtocol745 protocol = new WinProtocol745(context,userId,pageNo,pageSize);
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // A null body fails before parsing, carrying the protocol's own message.
                if(response.mContent == null){
                    callback.onFail(response.mError,message,null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.mContent);
                    if(response.mError == 0){
                        List<M745Response> m745Responses = new ArrayList<M745Response>();
                        if(json.has("results")){
                            JSONArray results = json.getJSONArray("results");
                            if(results!=null){
                                for(int i=0;i<results.length();i++){
                                    m745Responses.add(new M745Response(results.getJSONObject(i)));
                                }
                            }
                        }
                        callback.onSucc(m745Responses, null);
                    }else{
                        String msg = null;
                        // A non-empty "aiyingshi_error" field replaces the protocol message in the
                        // failure; otherwise the original message is kept.
                        if(json.has("aiyingshi_error")){
                            msg = json.getString("aiyingshi_error");
                        }
                        if(!TextUtils.isEmpty(msg)){
                            message = msg;
                        }
                        callback.onFail(response.mError,message,null);
                    }
                } catch (JSONException e) {
                    WinLog.e(TAG,"getExChangeRecords error: "+e.getMessage());
                    // Invalid JSON on either branch fails with the protocol message, because
                    // message is only replaced after a successful read.
                    callback.onFail(response.mError,message,null);
                }
            }
        });
        protocol.sendRequest(true);
    }
}
