/*
 * Parses a payment-credential JSON string into a QR code text, an app payment parameter string and
 * an order number, which the getters expose. All parsing happens in the constructor. A string that
 * is not valid JSON is logged and leaves every field null.
 */
package net.zenvotro.component.protocol.p6xx.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

//微信支付和支付宝支付的E码通 and 第三方服务 支付宝购买优惠券（app）
public class M661Response {
    
    private static final String CREDENTIAL = "credential";
    
    private static final String REAL_ORDERNO = "realOrderNo";
    
    private static final String ALIPAY_CSB = "alipay_csb";
    
    private static final String ALIPAY_APP = "alipay_app";
    
    private static final String WECHAT_CSB = "wechat_csb";
    
    private static final String QR_CODE = "qr_code";
    
    private static final String PARAM = "param";
    
    private String mQrCode;
    
    private String mParam;
    
    private String mOrderNum;
    
    public M661Response(String result){
        try {
            JSONObject obj = new JSONObject(result);
            // Nothing is read unless credential is present, including realOrderNo, which sits at
            // the top level but is checked only inside this block.
            if(obj.has(CREDENTIAL)){
                JSONObject jsonObject = obj.optJSONObject(CREDENTIAL);
                if(jsonObject!=null&&jsonObject.has(WECHAT_CSB)){
                    JSONObject weChat = jsonObject.optJSONObject(WECHAT_CSB);
                    if(weChat!=null) mQrCode = weChat.optString(QR_CODE);;
                }
                if (jsonObject!=null&&jsonObject.has(ALIPAY_APP)) {
                    JSONObject aliPay = jsonObject.optJSONObject(ALIPAY_APP);
                    if (aliPay != null) mParam = aliPay.optString(PARAM);
                }
                // This check comes after wechat_csb, so when both are present the alipay_csb
                // qr_code overwrites the WeChat one in mQrCode.
                if(jsonObject!=null&&jsonObject.has(ALIPAY_CSB)) {
                    JSONObject aliPay = jsonObject.optJSONObject(ALIPAY_CSB);
                    if (aliPay != null) mQrCode = aliPay.optString(QR_CODE);
                }
                if(obj.has(REAL_ORDERNO)){
                    mOrderNum = obj.optString(REAL_ORDERNO);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    public  String getQrCode(){
        return mQrCode;
    }
    
    public String getParam(){
        return mParam;
    }
    
    public String getOrderNum() {
        return mOrderNum;
    }

    /**
     * Only the order number has a setter, so callers can fill it when the response had no
     * realOrderNo.
     */
    public void setOrderNum(String mOrderNum) {
        this.mOrderNum = mOrderNum;
    }
}
