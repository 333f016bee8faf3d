/*
 * Supplies the request body for protocol 399, which every constructor sets as PROTOCOL_ID. When a
 * DataSrcEntity is given, getRequestInfo sends that entity's JSON unchanged. Otherwise it builds
 * the JSON from values set through setDatasrc, setmCustomerId and the constructors.
 */
package net.zenvotro.winbase.datasrc.protocol;

import android.content.Context;

import java.util.Locale;

import net.zenvotro.winbase.datasrc.entity.DataSrcEntity;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol399 extends WinProtocolBase {

    private DataSrcEntity mDataSrc = null;
    private String datasrc;
    private int dealerId;
    private String mCustomerId;

    /**
     * dealerId is sent only in the STORE_DETAIL branch, as storeId in text form, so 42 becomes
     * "42".
     */
    public WinProtocol399(Context context, int dealerId) {
        this(context);

        this.dealerId = dealerId;
    }

    public WinProtocol399(Context context, DataSrcEntity dataSrc) {
        super(context);

        PROTOCOL_ID = 399;
        mDataSrc = dataSrc;
    }

    public WinProtocol399(Context context) {
        super(context);

        PROTOCOL_ID = 399;
    }

    @Override
    public void onResult(int type, Response response, String message) {}

    public String getmCustomerId() {
		return mCustomerId;
	}

	public void setmCustomerId(String mCustomerId) {
		this.mCustomerId = mCustomerId;
	}

    public String getDatasrc() {
        return datasrc;
    }

    public void setDatasrc(String datasrc) {
        this.datasrc = datasrc;
    }

	private String curpage;
    private String pagesize;
    private String op;
	@Override
	public String getRequestInfo() {
		String sPost;

		// A supplied entity takes precedence and all the other fields are ignored.
		if(mDataSrc != null) {
			JSONObject jsonObject = mDataSrc.toJsonObject();
			sPost = jsonObject.toString();
		}
		else {
			JSONObject jsonObject = new JSONObject();
			try {
				// setDatasrc must have been called when no entity was given; a datasrc that
				// matches none of the three names below yields "{}".
				if(datasrc.equals("DEALER_PRICETYPE")){
					jsonObject.put("datasrc", datasrc);
					jsonObject.put("customer_id", mCustomerId);
					jsonObject.put("op", "1");
				}else if(datasrc.equals("CRM_STORE_BRAND_DEALER")){
					jsonObject.put("datasrc", datasrc);
					jsonObject.put("customer_id", mCustomerId);
					jsonObject.put("op", op);
					// Applies the same language rule as DataSrcEntity.getLocaleLanguage.
					if (Locale.getDefault().getLanguage().equals("zh")) {
						jsonObject.put("lang", "zh_CN");
					} else {
						jsonObject.put("lang", "en_US");
					}
					// pagesize, curpage and op are set only by the paging constructor; otherwise
					// they are null and put leaves those keys out.
					jsonObject.put("pagesize", pagesize);
					jsonObject.put("page", curpage);
				}else if(datasrc.equals("STORE_DETAIL")){
					jsonObject.put("datasrc", datasrc);
					jsonObject.put("customer_id", mCustomerId);
					jsonObject.put("storeId", dealerId + "");
				}

			} catch (JSONException e) {
				WinLog.e(e);
			}

			sPost = jsonObject.toString();
		}
        return sPost;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	/**
	 * Paging form: op is "2" and the page size is fixed at "20", for example page "3" of 20 rows.
	 */
	public WinProtocol399(Context context, String curpage) {
		this(context);
		op = "2";
		this.curpage = curpage;
		pagesize = "20";
	}
}
