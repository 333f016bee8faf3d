/*
 * Lets the user pick an address area by walking down three levels (province, city, town), each
 * loaded from the server with the parent's code. posLever tracks the current level. A tap stores
 * the chosen name, clears the list and requests that item's children, while backToUp reverses one
 * level. At the town level the activity finishes, returning the combined names and the town code
 * to its caller. Each response passes from mallCallback through AreHandler to getAreaSuccess,
 * which appends to the list the adapter shares.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAreaCheckActivity extends MallBaseActivity implements AdapterView.OnItemClickListener{
	
	private static final String TAG = MallAreaCheckActivity.class.getSimpleName();
	private static final int GET_AREA_SUCCESS = 0;
	
	private Activity mActivity;
	private ListView mListView;
	private Handler mHandler;
	/**
	 * The adapter shares this list, and getAreaSuccess only appends to it, so every caller of
	 * requestArea clears it first to avoid mixing levels.
	 */
	private List<AreaCity> mList;
	private AreaAdapter mAdapter;
	private TextView item_poi_privance,item_poi_city;
	private TitleBarView mTitlebar;
	/**
	 * Holds the code most recently tapped, or the starting code; it becomes the parent for the
	 * next request.
	 */
	private String areaNo;
	private String privance,city,town;
	/**
	 * Saved at the province level so that backing out of the town level can reload that province's
	 * cities.
	 */
	private String privanceNo;
	/**
	 * 0 = province list shown, 1 = city list, 2 = town list.
	 */
	private int posLever = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wincrm_acvt_mall_area_list_layout);
		
		mActivity = this;
		initTitleBar();
		mListView = (ListView)findViewById(R.id.list);
		item_poi_privance = (TextView) findViewById(R.id.item_poi_privance);
		item_poi_city = (TextView) findViewById(R.id.item_poi_city);
		mList = new ArrayList<AreaCity>();
		mAdapter = new AreaAdapter(mList);
		mListView.setAdapter(mAdapter);
		
		mHandler = new AreHandler(this);
		
		// The optional "mall_area" extra sets the parent code for the first request; if it is
		// missing or empty, "0" is used.
		areaNo = getIntent().getStringExtra("mall_area");
		if(TextUtils.isEmpty(areaNo)) {
			areaNo = "0";
		}
		requestArea(areaNo);
		mListView.setOnItemClickListener(this);
	}

	private static class AreHandler extends Handler {
		
		private final WeakReference<MallAreaCheckActivity> mWrf;

		public AreHandler(MallAreaCheckActivity mAcvt) {
			mWrf = new WeakReference<MallAreaCheckActivity>(mAcvt);
		}
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			MallAreaCheckActivity acvt = mWrf.get();
			
			if(acvt != null) {
				switch(msg.what) {
				case GET_AREA_SUCCESS :
					acvt.getAreaSuccess(msg.obj.toString());
					break;
				}
			}
		}
	}
	
	/**
	 * On success, the raw response goes to the handler for parsing on the UI thread. On failure,
	 * only the dialog is closed, so the cleared list stays empty.
	 */
	private MallCallback<Integer> mallCallback = new MallCallback<Integer>() {

		@Override
		public void onSucc(Integer result, String response) {
			hidePrgDlg();
			mHandler.sendMessage(mHandler.obtainMessage(GET_AREA_SUCCESS, response));
		}

		@Override
		public void onFail(int errorCode, String msg,String json) {
			hidePrgDlg();
		}
	};
	
	private void requestArea(String areaNo) {
		
		showPrgDlg(R.string.tag_loading);
		MallManager.getAreasFromService(mActivity, areaNo,mallCallback);
	}
	
	private void initTitleBar() {
		
		mTitlebar = (TitleBarView) findViewById(R.id.title_bar);
		mTitlebar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backToUp();
			}
		});
	}
	
	private void getAreaSuccess(String s) {
		
		try {
			JSONObject jo = new JSONObject(s);
			// Expects an object whose "result" holds an array. An entry without "name" or "sysNo"
			// leaves that field of its AreaCity unset instead of failing.
			if(jo.has("result")){
				JSONArray array = new JSONArray(jo.getString("result"));
				AreaCity areaCity;
				for (int i = 0; i < array.length(); i++) {
					JSONObject jot = array.getJSONObject(i);
					areaCity = new AreaCity();
					if(jot.has("name")){
						areaCity.setName(jot.getString("name"));
					}
					if(jot.has("sysNo")){
						areaCity.setCode(jot.getString("sysNo"));
					}
					if(areaCity != null) {
						mList.add(areaCity);
					}
					// Runs inside the loop, so the adapter is handed the list once for each entry;
					// an empty array never calls it.
					mAdapter.setDataSource(mList);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}
	
	class AreaAdapter extends CommAdapter<AreaCity> {
		public AreaAdapter(List<AreaCity> objects) {
			super(objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			if (null == convertView) {
				// Rows are reused when possible; the name view is looked up on every bind because
				// there is no holder.
				convertView = getInflater().inflate(R.layout.wincrm_item_poi_expandable_provinces_layout, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.item_poi_province_name);
			tv.setText(mObjects.get(position).getName());
			return convertView;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean preventDefault = false;
		// The back key is always routed to backToUp and reported as handled, so the system never
		// finishes the activity directly.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backToUp();
			preventDefault = true;
		}else{
			preventDefault = super.onKeyDown(keyCode, event);
		}
		return preventDefault;
	}

	// Steps back one area level (town -> city -> province) before leaving the screen
	private void backToUp(){
		
		// Example: from the towns of city B in province A (level 2), back reloads the cities using
		// privanceNo and drops to level 1; back again reloads the top level and drops to 0; a
		// third back leaves the screen.
		if(posLever == 2){
			mList.clear();
			mAdapter.setDataSource(mList);
			requestArea(privanceNo);
			
			item_poi_city.setVisibility(View.GONE);
			posLever = 1;
		}else if(posLever == 1){
			mList.clear();
			mAdapter.setDataSource(mList);
			
			item_poi_privance.setVisibility(View.GONE);
			// The top level is reloaded with "0" even if the screen first opened with a different
			// code from the intent.
			requestArea("0");
			privanceNo = null;
			posLever = 0;
		}else{
			NaviEngine.doJumpBack(mActivity);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's code becomes the parent for the next request or, at the town level, the
		// returned code.
		areaNo = mList.get(position).getCode();
		if(posLever == 0) {
			privance = mList.get(position).getName();
			privanceNo = areaNo;
			item_poi_privance.setText(privance);
			item_poi_privance.setVisibility(View.VISIBLE);
			mList.clear();
			mAdapter.setDataSource(mList);
			posLever = 1;
			requestArea(areaNo);
		}else if(posLever == 1){
			city = mList.get(position).getName();
			
			item_poi_city.setText(city);
			item_poi_city.setVisibility(View.VISIBLE);
			mList.clear();
			mAdapter.setDataSource(mList);
			posLever = 2;
			requestArea(areaNo);
		}else if(posLever == 2) {
			town = mList.get(position).getName();
			// The result is written onto the launching intent itself; province "A", city "B", town
			// "C" give "mall_area" = "A B C" and "mall_code" = C's code.
			Intent intent = mActivity.getIntent();
			intent.putExtra("mall_area", privance+" "+city+" "+town);
			intent.putExtra("mall_code", areaNo);
			setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
		}
	}
}
