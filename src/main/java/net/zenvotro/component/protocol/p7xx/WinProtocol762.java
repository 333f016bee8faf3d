/*
 * Builds the protocol 762 request body for an operation on a customer's order, identified by
 * customer id, order number and an operation type from the constants below. Values arrive either
 * through constructors that fill individual fields or through an M762Request. getRequestInfo uses
 * the request object when present and the fields otherwise. Optional values are added only when
 * set, so the body varies with the constructor used. getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.protocol.p7xx.model.M762Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol762 extends WinProtocolBase {

    /**
     * 开单终端操作类型为删除
     * */
    public final static int ORDER_STATUS_OPERATE_BUYER_DELETE = 1;

    /**
     * 下单终端操作类型为删除
     * */
    public final static int ORDER_STATUS_OPERATE_SELLER_DELETE = 2;

    /**
     * 下单终端操作类型为确认
     * */
    public final static int ORDER_STATUS_OPERATE_SEELER_CONFIRM = 3;
    
    /**
    * 开单终端操作类型为没收到货
    * */
   public final static int ORDer_STATUS_OPERATE_BUYER_RECEIVE = 4;
   
   /**
    * 开单终端操作类型为确认收到货
    * */
   public final static int ORDer_STATUS_OPERATE_BUYER_RECEIVE_OK = 5;
   
   /**
    * 开单终端操作类型为关闭
    * */
   public final static int ORDER_STATUS_OPERTYPE_BUYER_CLOSE = 6;

    /**
     * When set, this request object is the only source for the body, and every individual field
     * below is ignored.
     */
    private M762Request mRequest;

    /**
     * These fields are used only when mRequest is null; each constructor fills the three core
     * fields plus its own subset and leaves the rest null.
     */
    private String mCustomerId;
    private String mOrderNo;
    private int mOperType;
    /**
     * Boxed so that null can mean "not given"; the value is sent only when positive.
     */
    private Double mOtherTotal;
    private String mReason;
    private String mDeliverMan;
    private String mDeliverDate;
    private String mLongitude;
    private String mLatitude;
    private String mLocationAccuracy;
    private String mCoordinateType;
    private String mTickerUrl;
    private String mMobile;

    /**
     * Minimal form: only customerid, orderno and opertype are sent.
     */
    public WinProtocol762(Context context, String customerId, String orderno, int opertype) {
        super(context);
        PROTOCOL_ID = 762;

        mCustomerId = customerId;
        mOrderNo = orderno;
        mOperType = opertype;
    }
    
    /**
     * Adds an extra total, sent as otherTotal only if it is non-null and above zero.
     */
    public WinProtocol762(Context context, String customerId, String orderno, int opertype, Double otherTotal) {
    	super(context);
    	PROTOCOL_ID = 762;
    	
    	mCustomerId = customerId;
    	mOrderNo = orderno;
    	mOperType = opertype;
    	mOtherTotal = otherTotal;
    }

    /**
     * Carries a reason and location details, but no total, deliverer or ticket values.
     */
    public WinProtocol762(Context context, String customerId, String orderno, int opertype,
            String reason, String longitude, String latitude, String locationAccuracy,
            String coordinateType) {
        super(context);
        PROTOCOL_ID = 762;

        mCustomerId = customerId;
        mOrderNo = orderno;
        mOperType = opertype;
        mReason = reason;
        mLongitude = longitude;
        mLatitude = latitude;
        mLocationAccuracy = locationAccuracy;
        mCoordinateType = coordinateType;
    }

    /**
     * Same as the reason form, with an extra total in place of the reason.
     */
    public WinProtocol762(Context context, String customerId, String orderno, int opertype,
            Double othertotal , String longitude, String latitude, String locationAccuracy,
            String coordinateType) {
        super(context);
        PROTOCOL_ID = 762;
        mOtherTotal = othertotal;
        mCustomerId = customerId;
        mOrderNo = orderno;
        mOperType = opertype;
        mLongitude = longitude;
        mLatitude = latitude;
        mLocationAccuracy = locationAccuracy;
        mCoordinateType = coordinateType;

    }

    /**
     * Takes tickerUrl and mobile before the context, unlike every other constructor; they are sent
     * as tickerURL and mposmobile.
     */
    public WinProtocol762(final String tickerUrl ,final String mobile ,Context context, String customerId, String orderno, int opertype, String longitude, String latitude,
            String locationAccuracy, String coordinateType) {
        super(context);
        PROTOCOL_ID = 762;

        mCustomerId = customerId;
        mOrderNo = orderno;
        mOperType = opertype;
        mLongitude = longitude;
        mLatitude = latitude;
        mLocationAccuracy = locationAccuracy;
        mCoordinateType = coordinateType;
        mTickerUrl = tickerUrl;
        mMobile = mobile;

    }

    /**
     * Carries a deliverer name and a delivery date string together with location details.
     */
    public WinProtocol762(Context context, String customerId, String orderno, int opertype,
            String deliverMan, String deliverDate, String longitude, String latitude,
            String locationAccuracy, String coordinateType) {
        super(context);
        PROTOCOL_ID = 762;

        mCustomerId = customerId;
        mOrderNo = orderno;
        mOperType = opertype;
        mDeliverMan = deliverMan;
        mDeliverDate = deliverDate;
        mLongitude = longitude;
        mLatitude = latitude;
        mLocationAccuracy = locationAccuracy;
        mCoordinateType = coordinateType;
    }

    /**
     * If m762Request is null, getRequestInfo falls through to the field branch. Since put drops
     * null values, the body then holds only opertype 0.
     */
    public WinProtocol762(Context context, M762Request m762Request) {
        super(context);
        PROTOCOL_ID = 762;

        mRequest = m762Request;

    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject jsOperateStatus = new JSONObject();
        try {
            // The two branches test for missing values differently. Here TextUtils.isEmpty skips
            // both null and "", while the field branch below skips only null, so an empty reason
            // is sent there but not here.
            if (mRequest != null) {
            	// 消费者ID
                jsOperateStatus.put("customerid", mRequest.getCustomerId());
                // 订单号
                jsOperateStatus.put("orderno", mRequest.getOrderNo());
                // 操作类型
                jsOperateStatus.put("opertype", mRequest.getOperType());
                // otherTotal needs a non-null value above zero and is formatted to two decimals,
                // so 3.5 is sent as "3.50", and a total of 0 or below is left out.
                if (mRequest.getOtherTotal() != null && mRequest.getOtherTotal() > 0) {
                    jsOperateStatus.put("otherTotal", String.format("%1$.2f", mRequest.getOtherTotal()));
                }
                if (!TextUtils.isEmpty(mRequest.getReason())) {
                    jsOperateStatus.put("reason", mRequest.getReason());
                }
                if (!TextUtils.isEmpty(mRequest.getDeliverMan())) {
                    jsOperateStatus.put("deliverMan", mRequest.getDeliverMan());
                }
                if (!TextUtils.isEmpty(mRequest.getDeliverDate())) {
                    jsOperateStatus.put("deliverDate", mRequest.getDeliverDate());
                }
                if (!TextUtils.isEmpty(mRequest.getLongitude())) {
                    jsOperateStatus.put("longitude", mRequest.getLongitude());
                }
                if (!TextUtils.isEmpty(mRequest.getLatitude())) {
                    jsOperateStatus.put("latitude", mRequest.getLatitude());
                }
                if (!TextUtils.isEmpty(mRequest.getLocationAccuracy())) {
                    jsOperateStatus.put("locationAccuracy", mRequest.getLocationAccuracy());
                }
                if (!TextUtils.isEmpty(mRequest.getCoordinateType())) {
                    jsOperateStatus.put("coordinateType", mRequest.getCoordinateType());
                }
                
                if (!TextUtils.isEmpty(mRequest.getTickerUrl())) {
                    jsOperateStatus.put("tickerURL", mRequest.getTickerUrl());
                }

                if (!TextUtils.isEmpty(mRequest.getMobile())) {
                    jsOperateStatus.put("mposmobile", mRequest.getMobile());
                }

                
                
                
            } else {
            	// 消费者ID
                jsOperateStatus.put("customerid", mCustomerId);
                // 订单号
                jsOperateStatus.put("orderno", mOrderNo);
                // 操作类型
                jsOperateStatus.put("opertype", mOperType);
                // In this branch opertype is put as an int, so operation type 3 appears as the
                // JSON number 3. otherTotal follows the same positive-only, two-decimal rule as
                // above.
                if (mOtherTotal != null && mOtherTotal > 0) {
                	jsOperateStatus.put("otherTotal", String.format("%1$.2f", mOtherTotal));
                }
                // Each optional key below is present only when its constructor set it, so the
                // deliverer form gains deliverMan and deliverDate but never reason.
                if (mReason != null) {
                    jsOperateStatus.put("reason", mReason);
                }
                if (mDeliverMan != null) {
                    jsOperateStatus.put("deliverMan", mDeliverMan);
                }
                if (mDeliverDate != null) {
                    jsOperateStatus.put("deliverDate", mDeliverDate);
                }
                if (mLongitude != null) {
                    jsOperateStatus.put("longitude", mLongitude);
                }
                if (mLatitude != null) {
                    jsOperateStatus.put("latitude", mLatitude);
                }
                if (mLocationAccuracy != null) {
                    jsOperateStatus.put("locationAccuracy", mLocationAccuracy);
                }
                if (mCoordinateType != null) {
                    jsOperateStatus.put("coordinateType", mCoordinateType);
                }
                // tickerURL and mposmobile can be non-null only through the constructor that takes
                // them before the context.
                if (mTickerUrl != null) {
                    jsOperateStatus.put("tickerURL", mTickerUrl);
                }
                
                if (mMobile != null) {
                	jsOperateStatus.put("mposmobile", mMobile);
                }
            }

        } catch (JSONException e) {
            // A failed put is logged, and the object built up to that point is still returned.
            WinLog.e(e);
        }
        return jsOperateStatus.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
