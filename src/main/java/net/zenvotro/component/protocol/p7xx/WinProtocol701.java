/*
 * Builds the JSON request body for protocol 701 from an M701Request plus a page number and size.
 * getRequestInfo reads the stored request and turns every value into a string. List fields are
 * joined with underscores, several text fields fall back to "" when empty, and some optional
 * fields are added only when set. onResult does nothing, and getProtocalType reports 1. The
 * request must be supplied through the four-argument constructor or setRequest before
 * getRequestInfo runs, or the first getCateCode call throws NullPointerException.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.protocol.p7xx.model.M701Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 产品列表
 *
 */
public class WinProtocol701 extends WinProtocolBase{
    private int mPageNo, mPageSize;
    private M701Request request;
    private static final String TAG = WinProtocol701.class.getSimpleName();
    /**
     * Leaves request null and both page values 0 until the setters are called.
     */
    public WinProtocol701(Context context) {
        super(context);
        PROTOCOL_ID = 701;
    }

    public WinProtocol701(Context context, M701Request r, int no, int pagesize) {
        this(context);
        request = r;
        mPageNo = no;
        mPageSize = pagesize;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Numbers are sent as strings, so page 2 of size 20 becomes
            // "pageNo":"2","pageSize":"20".
            json.put( "pageNo", Integer.toString(mPageNo) );
            json.put( "pageSize", Integer.toString(mPageSize));
            
            if(!TextUtils.isEmpty(request.getCateCode())) {
                json.put("catCode", request.getCateCode() );
            }else {
                json.put("catCode", "" );
            }
            
            // Joins brands with underscores and drops the trailing one, so ["a","b"] gives "a_b".
            // An empty list leaves the buffer empty and sends "", the same as a null list.
            if (request.getBrands() != null){
            	StringBuffer buff = new StringBuffer();
            	for (String s: request.getBrands()){
            		buff.append(s).append("_");
            	}
            	if (buff.length() >0 && buff.charAt(buff.length() -1) == '_'){
            		buff.deleteCharAt(buff.length() -1);
            	}
            	json.put("brand",buff.toString());
            }else {
            	json.put("brand", "");
            }
            
            if (request.getAttris() != null ){
            	StringBuffer buff = new StringBuffer();
            	for (String s: request.getAttris()){
            		buff.append(s).append("_");
            	}
            	if (buff.length() >0 && buff.charAt(buff.length() -1) == '_'){
            		buff.deleteCharAt(buff.length() -1);
            	}
    			json.put("attribute", buff.toString());
        	}else {
        		json.put("attribute", "");
        	}

            // Double.toString always includes a decimal part, so a price of 10 is sent as "10.0".
            json.put("minPrice", Double.toString( request.getMinPrice() ) );
            json.put("maxPrice", Double.toString( request.getMaxPrice() ) );
            if(!TextUtils.isEmpty(request.getKeyword())) {
                json.put("keyword", request.getKeyword());
            }else {
                json.put("keyword", "");
            }
            
            json.put("type", Integer.toString( request.getType() ));
            json.put("sort", Integer.toString( request.getSort() ));

            if(!TextUtils.isEmpty(request.getUserid())) {
                json.put("userid",request.getUserid());
            }else {
                json.put("userid", "");
            }
            
            if(!TextUtils.isEmpty(request.getDealerId())) {
                json.put("dealerId",request.getDealerId());
            }else {
                json.put("dealerId", "");
            }
            
            // Unlike the fields above, these five keys are left out entirely when empty instead of
            // being sent as "".
            if(!TextUtils.isEmpty(request.getObtainType())) {
                json.put("obtainType",request.getObtainType());
            }

            
            if(!TextUtils.isEmpty(request.getPositionCode())) {
                json.put("positionCode",request.getPositionCode());
            }
            
            if(!TextUtils.isEmpty(request.getSubBrand())) {
                json.put("subBrand",request.getSubBrand());
            }
            
            if(!TextUtils.isEmpty(request.getCatName())) {
                json.put("catName",request.getCatName());
            }
            
            if(!TextUtils.isEmpty(request.getCollect())) {
                json.put("collect",request.getCollect());
            }
        } catch (JSONException e) {
            // A JSONException is logged, and the keys put so far are still returned.
            WinLog.e(e);
        }

        return json.toString();
    }
    @Override
    public int getProtocalType() {
        return 1;
    }

    /**
     * These setters let the one-argument constructor be paired with values supplied later; they
     * take effect on the next getRequestInfo call.
     */
    public void setPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void setRequest(M701Request request) {
        this.request = request;
    }


}
