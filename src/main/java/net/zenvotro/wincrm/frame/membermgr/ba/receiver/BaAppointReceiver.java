/*
 * Handles a pushed appointment broadcast. The JSON in the key.msg extra is parsed first, and the
 * name, time and content are filled from its extras object. Only for the member preorder action is
 * a system dialog inflated and shown. If the extra is non-empty, the dialog's views then get the
 * name, the time, and the title prefix joined to the content.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约，预约反馈
 */
public class BaAppointReceiver extends BroadcastReceiver {
	
	private static final String TAG = BaAppointReceiver.class.getSimpleName();
	
	/**
	 * Written only by dealContent and read when the dialog's views are filled.
	 */
	private String mName;
	private String mContent;
	private String mTime;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		WinLog.t("BaAppointReceiver ..........");
		
		WinLog.t("BaAppointReceiver action====" + intent.getAction());
		
		WinLog.t("BaAppointReceiver content=====" + intent.getStringExtra("key.msg"));
		
		String action = intent.getAction();
		
		String jsonContent = intent.getStringExtra("key.msg");
		
		// Parsing runs before the action check, so the fields are set for any action, though only
		// the preorder branch reads them.
		dealContent(jsonContent);
		
		if (action.equals("brilarex.net.zenvotro.action.ACTION_MEMBER_PREORDER")) {   	// 预约
			
			View mView = LayoutInflater.from(WinCRMApp.getApplication()).inflate(R.layout.wincrm_wgt_ba_appoint_dialog_layout, null);
			
			Button button = (Button) mView.findViewById(R.id.button1);
			
			WinDialogHelper.showSystemDialog(WinCRMApp.getApplication(), mView, button);

            // If the extra is empty or missing, the dialog still shows, keeping the layout's own
            // texts.
            if (!TextUtils.isEmpty(jsonContent)) {
            	
            	TextView appoint_username = (TextView) mView.findViewById(R.id.appoint_username);
        		
        		TextView appoint_time = (TextView) mView.findViewById(R.id.appoint_time);
        		
        		TextView appoint_kind = (TextView) mView.findViewById(R.id.appoint_kind);
        		
    			appoint_username.setText(mName);
    			
            	appoint_time.setText(mTime);
            	
            	String title_prefix = WinCRMApp.getApplication().getString(R.string.mmbr_loreal_ba_appoint_title);
            	
            	// For example, prefix P and content C give "P-C".
            	appoint_kind.setText(title_prefix + "-" + mContent);
            }
		} 
	}
	
	/**
	 * 解析content
	 * @param content
	 */
	private void dealContent(String content) {
		try {
			
			// A malformed string throws JSONException here, which is logged and leaves all three
			// fields unchanged.
			JSONObject obj = new JSONObject(content);
			
			// If "extras" is missing, parsing stops and the fields keep their earlier values.
			// optString returns "" for missing keys.
			obj = obj.optJSONObject("extras");
			if (obj == null) {
				return;
			}
			
			mName = obj.optString("name");
			
			mTime = obj.optString("time");
			
			mContent = obj.optString("content");
			
		} catch (JSONException e) {
			
			WinLog.e(e);
		}
	}
}
