/*
 * Builds the protocol 184 request from a customer id, a gift code, delivery information and
 * optional receiver details, then logs the reply's error message. The three top-level fields are
 * always put, so any null ones drop out of the body. Receiver fields go into a nested object under
 * "delivery", which is attached only when an address is present. onResult maps the error code
 * through ErrorInfoConstants and logs it with WinLog.t, and the response content is not kept.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 *  兑换礼品
 *
 */
public class WinProtocol184 extends WinProtocolBase{
    //商户ID
    public static final String CUSTOMERID = "customerId";
    //优惠券代码
    public static final String GIFTCODE = "giftCode";
    //交货信息
    public static final String DELIVERYINFORMATION = "deliveryInformation";
    //收货信息，仅在有收货人地址时传送
    public static final String DELIVERY = "delivery";
    //收货人地址
    public static final String RECEIVERADDRESS = "receiverAddress";
    //收货人姓名
    public static final String RECEIVERNAME = "receiverName";
    //省
    public static final String RECEIVERPROVINCE = "receiverProvince";
    //城市
    public static final String RECEIVERCITY = "receiverCity";
    //收货人手机号码
    public static final String RECEIVERMOBILE = "receiverMobile";

    //商户ID
    private String mCustomerId;
    //优惠券代码
    private String mGiftCode;
    //交货信息
    private String mDeliveryInformation;
    //收货人地址
    private String mReceiverAddress;
    //收货人姓名
    private String mReceiverName;
    //省
    private String mReceiverProvince;
    //城市
    private String mReceiverCity;
    //收货人手机号码
    private String mReceiverMobile;
    /**
     * 构造方法
     * @param context
     * @param customerId
     */
    public WinProtocol184(Context context,String customerId,String giftCode,
                          String deliveryInformation,String receiverAddress,
                          String receiverName,String receiverProvince,
                          String receiverCity,String receiverMobile){
        super(context);
        PROTOCOL_ID = 184;
        this.mCustomerId = customerId;
        this.mGiftCode = giftCode;
        this.mDeliveryInformation = deliveryInformation;
        this.mReceiverAddress = receiverAddress;
        this.mReceiverName = receiverName;
        this.mReceiverProvince = receiverProvince;
        this.mReceiverCity = receiverCity;
        this.mReceiverMobile = receiverMobile;
    }
    /**
     * This constructor leaves every field null, so the body would be "{}".
     */
    public WinProtocol184(Context context) {
        super(context);
        PROTOCOL_ID = 184;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsonObject = new JSONObject();
        JSONObject deliveryJsonObj = new JSONObject();
        try {

            // These three keys vanish from the body when their values are null, since put with a
            // null value removes the mapping.
            jsonObject.put(CUSTOMERID, mCustomerId);
            jsonObject.put(GIFTCODE, mGiftCode);
            jsonObject.put(DELIVERYINFORMATION, mDeliveryInformation);

            // Each receiver field is copied only when it is not null. An empty string still counts
            // as present and is sent.
            if(mReceiverAddress != null){
                deliveryJsonObj.put(RECEIVERADDRESS, mReceiverAddress);
            }
            if(mReceiverName != null){
                deliveryJsonObj.put(RECEIVERNAME, mReceiverName);
            }
            if(mReceiverProvince != null){
                deliveryJsonObj.put(RECEIVERPROVINCE, mReceiverProvince);
            }
            if(mReceiverCity != null){
                deliveryJsonObj.put(RECEIVERCITY, mReceiverCity);
            }
            if(mReceiverMobile != null){
                deliveryJsonObj.put(RECEIVERMOBILE, mReceiverMobile);
            }
            // The nested object is attached only when the address is set, so a name, province,
            // city or mobile given without an address is dropped. Example: address null and name
            // "A" give a body without "delivery". Address "X", name "A" and mobile null give a
            // delivery object holding only receiverAddress and receiverName.
            if(mReceiverAddress != null){
                jsonObject.put(DELIVERY,deliveryJsonObj);
            }
        } catch (Exception e) {
            // If an exception occurs, the body built up to that point is still returned.
            WinLog.e(e);
        }
        return jsonObject.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        String error = ErrorInfoConstants.getErrMsg(response.mError);
        WinLog.t(WinProtocol184.class.getSimpleName(),error);
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
