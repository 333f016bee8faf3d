/*
 * Builds a JSON order request for protocol 416 from customer credentials, delivery details and a
 * list of Production items. getRequestInfo first totals the order amount from counts and scores.
 * It then writes the delivery block and one order line for each product with a positive count.
 * onResult only logs the returned error code.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.ArrayList;

import net.zenvotro.component.protocol.datamodle.shoptrolley.Production;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * place order
 */

public class WinProtocol416 extends WinProtocolBase {
	private String CUSTOMERID = "customerId";
	private String ORDERAMOUNT = "orderAmount";
	private String PASSWORD = "pwd";
	private String DELIVERYINFORMATION = "deliveryInformation";
	private String ADDRESSID = "addressId";
	private String RECEIVERADDRESS = "receiverAddress";
	private String RECEIVERNAME = "receiverName";
	private String RECEIVERPROVINCE = "receiverProvince";
	private String RECEIVERCITY = "receiverCity";
	private String RECEIVERZIP = "receiverZip";
	private String RECEIVERMOBILE = "receiverMobile";
	private String GIFTORDERITEM = "giftOrderItem";
	private String PRODUCTID = "productId";
	private String QUANTITY = "quantity";
	private String UNITPRICE = "unitPrice";
	private String AMOUNT = "amount";
	
	private String customerId;
	private String password;
	private String addressId;
	private String mobile;
	private String address;
	private String gender;
	private String zipCode;
	private String cityId;
	private String provinceId;
	
	private ArrayList<Production> mProductsList;
	

	/**
	 * All values are stored as given; the product list is kept by reference, so changes made to it
	 * before getRequestInfo runs appear in the request.
	 */
	public WinProtocol416(Context context, String customerid, String password, String addressid, String mobile, String address,
			String gender, String zipcode, String cityid, String provinceid, ArrayList<Production> productslist) {
		super(context);
		PROTOCOL_ID = 416;
		
		this.customerId = customerid;
		this.password = password;
		this.mobile = mobile;
		this.address = address;
		this.zipCode = zipcode;
		this.cityId = cityid;
		this.provinceId = provinceid;
		this.addressId = addressid;
		this.gender = gender;
		this.mProductsList = productslist;
	}


	@Override
	public int getProtocalType() {
		return 0;
	}


	@Override
	public void onResult(int type, Response response, String message) {
		WinLog.t("result code for 416 request is: " + response.mError);
		if(response.mError == 0){
			
		}
	}


	@Override
	public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        // The total is the integer count × score, summed over every product; e.g. counts 2 and 1
        // at scores 50 and 30 give 2×50 + 1×30 = 130. This loop runs before the try, so a null
        // product list throws out of getRequestInfo instead of being logged.
        int orderAmount = 0;
        for(int i = 0; i < mProductsList.size(); i++){
        	Production prdesc = mProductsList.get(i);
        	orderAmount = orderAmount + prdesc.getProductionCount() * prdesc.getProductionScore();
        }
        
        try {
        	obj.put(CUSTOMERID, customerId);
        	obj.put(PASSWORD, password);
        	obj.put(ORDERAMOUNT, intToString(orderAmount));
        	JSONObject deliveryinfoObj = new JSONObject();
        	deliveryinfoObj.put(ADDRESSID, addressId);
        	deliveryinfoObj.put(RECEIVERADDRESS, address);
        	// The receiverName entry is filled from the gender value passed to the constructor.
        	deliveryinfoObj.put(RECEIVERNAME, gender);
        	deliveryinfoObj.put(RECEIVERPROVINCE, provinceId);
        	deliveryinfoObj.put(RECEIVERCITY, cityId);
        	deliveryinfoObj.put(RECEIVERZIP, zipCode);
        	deliveryinfoObj.put(RECEIVERMOBILE, mobile);
        	obj.put(DELIVERYINFORMATION, deliveryinfoObj);
        	
        	JSONArray jsonOrderItems = new JSONArray();
        	for(int i = 0; i < mProductsList.size(); i++){
        		Production prdesc = mProductsList.get(i);
        		// Only products with a positive count become order lines.
        		if(prdesc.getProductionCount() > 0){
        			JSONObject orderObj = new JSONObject();
        			orderObj.put(PRODUCTID, prdesc.getProductionId());
        			orderObj.put(QUANTITY, intToString(prdesc.getProductionCount()));
        			// Unit price and line amount are doubles, so they are written with a decimal
        			// point; e.g. 12.5 × 2 gives "25.0", while the order total above is an integer
        			// string such as "130".
        			orderObj.put(UNITPRICE, doubleToString(prdesc.getProductionUnitPrice()));
        			orderObj.put(AMOUNT, doubleToString(prdesc.getProductionUnitPrice() * prdesc.getProductionCount()));
        			jsonOrderItems.put(orderObj);
        		}
        	}
        	obj.put(GIFTORDERITEM, jsonOrderItems);
            
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
	}
	
    /**
     * Plain String.valueOf wrappers, so numbers are sent as JSON strings rather than JSON numbers.
     */
    public String intToString(int value) {
        return String.valueOf(value);
    }

    public String floatToString(float value) {
        return String.valueOf(value);
    }
    
    public String doubleToString(double value) {
        return String.valueOf(value);
    }

}
