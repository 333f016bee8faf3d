/*
 * Builds the protocol-731 body, which either asks for a total or fetches one page of a filtered
 * list for a customer. Several constructors fill different subsets of the fields. The five- and
 * six-argument constructors chain down to the eight-argument one, passing nulls for what they
 * omit. getRequestInfo uses the total shape when mIsTotal is 1. Otherwise it writes the status,
 * paging, order, date and saler filters, and put drops any that are null strings.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol731 extends WinProtocolBase {
    /**
     * Status codes callers pass as pStatus, sent unchanged as the status value. The values are not
     * contiguous: 61, 62 and 11 follow 0 to 7.
     */
    public static final int PROTOCOL_STATUS_ORDER_ALL = 0;
    public static final int PROTOCOL_STATUS_UNPAID = 1;
    public static final int PROTOCOL_STATUS_CANCELED = 2;
    public static final int PROTOCOL_STATUS_PAID = 3;
    public static final int PROTOCOL_STATUS_PAID_FAILED = 4;
    public static final int PROTOCOL_STATUS_UNSEND = 5;
    public static final int PROTOCOL_STATUS_SENDING = 6;
    public static final int RPOTOCOL_STATUS_ACCEPTED = 7;
    public static final int PROTOCOL_STATUS_CHECKED = 61;
    public static final int PROTOCOL_STATUS_SENDED = 62;
    public static final int PROTOCOL_STATUS_CLOSE = 11;
    
    private String mUserId;
    
    private int mStatus;
    
    private int mPageNo;
    
    private int mPageSize;
    
    private String mStartDate;
    private String mEndDate;
    
    private String mOrderId;
    
    /**
     * Only the three-argument constructor sets this. Everywhere else it stays 0 and the list shape
     * is used.
     */
    private int mIsTotal;
    private String mSalerId;    

    /**
     * With this form, status defaults to PROTOCOL_STATUS_ORDER_ALL and the order, date and saler
     * filters stay null, so they are left out of the body.
     */
    public WinProtocol731(Context context, String userId, int pPageNo, int pPageSize) {
        super(context);
        mUserId = userId;
        mPageNo = pPageNo;
        mPageSize = pPageSize;
        PROTOCOL_ID = 731;
        mStatus = PROTOCOL_STATUS_ORDER_ALL;       
    }
    
    public WinProtocol731(Context context, String userId, int pStatus, int pPageNo, int pPageSize) {
        this(context, userId, pStatus, pPageNo, pPageSize, null);
    }
    
    public WinProtocol731(Context context, String userId, int pStatus, int pPageNo, int pPageSize, String orderId) {        
        this(context, userId, pStatus, pPageNo, pPageSize, orderId, null, null);
    }
    
    public WinProtocol731(Context context, String userId, int pStatus, int pPageNo, int pPageSize, String orderId, String startDate, String endDate) {
        super(context);
        mUserId = userId;
        mPageNo = pPageNo;
        mPageSize = pPageSize;
        PROTOCOL_ID = 731;
        mStatus = pStatus;
        mStartDate = startDate;
        mEndDate = endDate;
        mOrderId = orderId;
    }

    /**
     * If isTotal is anything but 1, the list branch runs with status, page number and page size
     * all 0.
     */
    public WinProtocol731(Context context, String userId, int isTotal) {
        super(context);
        mUserId = userId;
        PROTOCOL_ID = 731;
        mIsTotal = isTotal;
    }
    
    /**
     * Repeats the eight-argument assignments rather than chaining to that constructor, and adds
     * salerId.
     */
    public WinProtocol731(Context context, String userId, int pStatus, int pPageNo, int pPageSize, String orderId, String startDate, String endDate, String salerId) {
        super(context);
        mUserId = userId;
        mPageNo = pPageNo;
        mPageSize = pPageSize;
        PROTOCOL_ID = 731;
        mStatus = pStatus;
        mStartDate = startDate;
        mEndDate = endDate;
        mOrderId = orderId;
        mSalerId = salerId;
    }     


	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("customer", mUserId);
			// Worked cases: isTotal 1 gives only customer and "isTotal":1. The first constructor
			// with page 1 and size 20 gives customer, status 0, currentPageNo 1, pageSize 20 and
			// isNew "1".
			if(1 == mIsTotal){
				obj.put("isTotal", mIsTotal);
			}else{
				obj.put("status", mStatus);
				obj.put("currentPageNo", mPageNo);
				obj.put("pageSize", mPageSize);
				
				// orderid, startDate, endDate and salerId are omitted when null, because put
				// removes null-valued keys.
				obj.put("orderid", mOrderId);
				// isNew is always the string "1" in the list shape.
				obj.put("isNew", "1");					
				
				obj.put("startDate", mStartDate);
				obj.put("endDate", mEndDate);
                obj.put("salerId", mSalerId);
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
