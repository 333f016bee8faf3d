/*
 * Defines request 11398 as a GET that reports the current resource download state when box
 * connection limits are enabled in the app config. The reply is parsed into a connection count, an
 * in-list flag, a maximum connection limit and a list of download items. Each item under
 * content.398s is kept both as its raw JSON string and as a G398DownloadModel built from that
 * string, in the same order. clearData resets the numbers and swaps in new lists, so lists
 * obtained before a new send keep their old contents.
 */
package net.zenvotro.winbase.box.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.box.BoxConstants;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.parser.model.G398DownloadModel;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Box11398Protocol extends BoxProtocolBase {
	public static final String SCONTENT = "content";
	public static final String S398S = "398s";
    public static final String CONNECTCOUNT = "count";
    public static final String INLIST = "inlist";
    public static final String DOWNLOADSTATE = "downloadstate";
    public static final String MAXCNNLIMIT = "maxcnnlimit";
    
	@SuppressWarnings("unused")
	private static final String TAG = Box11398Protocol.class.getSimpleName();
	private List<G398DownloadModel>  mG398Models = new ArrayList<G398DownloadModel>();
	private List<String>  mG398Strings = new ArrayList<String>();
	/**
	 * -1 means the reply did not report the value; an mInlist of 0 reads as false through
	 * getInlist.
	 */
	private int mCount = -1 ;
	private int mMaxcnnLimit = -1;
	private int mInlist = 0;
	public Box11398Protocol(Context context) {
		super(context);
	}

	@Override
	public void clearData() {
		mCount = -1;
		mInlist = 0;
		mMaxcnnLimit = -1;
		// New lists are created rather than cleared, so references handed out earlier are left
		// unchanged.
		mG398Models = new ArrayList<G398DownloadModel>();
		mG398Strings = new ArrayList<String>();
	}
	
	@Override
	public int getType() {
		return 11398;
	}

	@Override
	public String getRequestInfo() {
	    JSONObject obj = new JSONObject();
	        try {
			    // With limits disabled the payload stays {} and only the shared fields are sent.
			    if (WinBaseAppConfig.isBoxConnlimit()) {
			        obj.put(DOWNLOADSTATE, String.valueOf(BoxConstants.sResDownloadState));
			    }
		    } catch (Exception e) {
		        WinLog.e(e);
		    }
		return obj.toString();
	}

	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public byte[] getFile() {
		return null;
	}

	@Override
	public void onResult(int type, int error, String result) {
		if (null != result && RESULT_OK == error) {
			try {
				JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull(CONNECTCOUNT)) {
                    // optString followed by parseInt accepts a number or a numeric string; for
                    // example, 3 and "3" both give 3.
                    mCount = Integer.parseInt(jsonObject.optString(CONNECTCOUNT));
                }
                if (!jsonObject.isNull(INLIST)) {
                    mInlist = Integer.parseInt(jsonObject.optString(INLIST));
                }
                if (!jsonObject.isNull(MAXCNNLIMIT)) {
                    mMaxcnnLimit = Integer.parseInt(jsonObject.optString(MAXCNNLIMIT));
                }
				if (jsonObject.has(SCONTENT)) {
				    JSONObject js = jsonObject.getJSONObject(SCONTENT);
				    if (js.has(S398S)) {
				        JSONArray jsa = js.getJSONArray(S398S);
				        if (jsa != null && jsa.length() > 0) {
				            int n = jsa.length();
				            for (int i = 0; i < n; i++) {
				                JSONObject itemJson = jsa.getJSONObject(i);
                                if (itemJson.has("category")) {
                                    String category = itemJson.getString("category");
                                    // The property is looked up for each item that has a category,
                                    // and it defaults to "0" when unset; items without a category
                                    // are always kept.
                                    String boxResFlag = WinProperty.getInstance().getParameter("BOX_RESOURCE_FLAG", "0");
                                    // resource items are skipped unless the box resource flag is enabled
                                    if ("resource".equals(category) && "0".equals(boxResFlag)) {
                                        continue;
                                    }
                                }
				                // The string and the model are appended in the same step, so index
				                // i in both lists refers to the same item.
				                mG398Strings.add(itemJson.toString());
				                G398DownloadModel model = new G398DownloadModel();
				                model.instance(itemJson.toString());
				                mG398Models.add(model);
				            }
				        }
				    }
				}

			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}
	public List<G398DownloadModel> getDownloadModels() {
		return mG398Models;
	}
	public List<String> getDownloadStrings() {
	    return mG398Strings;
	}
	
	public int getCount(){
	    return mCount;
	}

	public int getMaxcnnLimit() {
	    return mMaxcnnLimit;
	}

	/**
	 * True only for exactly 1; a value of 2 or -1 gives false.
	 */
	public boolean getInlist() {
	    return mInlist == 1;
	}
}
