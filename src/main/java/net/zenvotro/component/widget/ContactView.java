/*
 * Shows a contact's name, phone number and address from an inflated layout, and turns taps into a
 * dialer or SMS screen for the displayed number. Tapping the phone or message icon acts directly.
 * After setViewOnClickListener, tapping the whole view opens a dialog that offers the same two
 * actions. Both paths go through the static callPhone and sendSMS, which log a click statistic
 * before starting the activity. The owner should call onDestroy so that a showing dialog is
 * dismissed.
 */
package net.zenvotro.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsScreen;

public class ContactView extends LinearLayout {

	public Context mContext;
	private LayoutInflater mInflater;
	private View view;
	private Dialog mDialog;
	public TextView mNameTextView;
	public TextView mPhoneNumberTextView;
	public TextView mAddrTextView;
	public ImageView mPhoneImageView;
	public ImageView mMsgImageView;
	public View mContactOptView;
	
	public ContactView(Context context) {
		super(context);
		
		mContext = context;
		this.mInflater = LayoutInflater.from(context);
		initView();
	}
	
	public ContactView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		mContext = context;
		this.mInflater = LayoutInflater.from(context);
		initView();	
	}

	private void initView(){
		// Passing this as the root attaches the layout to this view, so view is this ContactView
		// itself and its click listener covers the whole area.
		view = mInflater.inflate(R.layout.component_wgt_cmmn_contact, this);
		mNameTextView = (TextView) view.findViewById(R.id.name_textview);
		mPhoneNumberTextView = (TextView) view.findViewById(R.id.phonenumber_textview);
		mAddrTextView = (TextView) view.findViewById(R.id.addr_textview);
		mPhoneImageView = (ImageView) view.findViewById(R.id.phone_image);
		mMsgImageView = (ImageView) view.findViewById(R.id.msg_image);
		
		mPhoneImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the number at click time, so whatever the text view holds at that moment
				// is what gets dialed.
				ContactView.callPhone(mContext, mPhoneNumberTextView.getText().toString());
			}
		});

		mMsgImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactView.sendSMS(mContext, mPhoneNumberTextView.getText().toString(), null);
			}
		});
		
		
		mContactOptView = view.findViewById(R.id.retail_order_contact_layout);
	}
	
	public void showContactOptView(boolean showcontactOpt){
		if(showcontactOpt){
			mContactOptView.setVisibility(View.VISIBLE);
		}else{
			mContactOptView.setVisibility(View.GONE);
		}
		
	}
	

	public void setViewOnClickListener() {
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	/**
	 * A still-showing earlier dialog is dismissed first. The field then points to the new dialog,
	 * which is the one the button handlers dismiss.
	 */
	private void showDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		mDialog = new Dialog(mContext, R.style.win_dialog_style);
		mDialog.setContentView(R.layout.component_wgt_retail_order_contact_dialog);
		TextView call_phone = (TextView)mDialog.findViewById(R.id.call_phone);
		TextView send_msg = (TextView)mDialog.findViewById(R.id.send_msg);
		call_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactView.callPhone(mContext, mPhoneNumberTextView.getText().toString());
				mDialog.dismiss();
			}
		});
		send_msg.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				ContactView.sendSMS(mContext, mPhoneNumberTextView.getText().toString(), null);
				mDialog.dismiss();
			}
		});
		
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// Width is three quarters of the screen width, for example 810 pixels on a screen 1080
		// pixels wide.
		lp.width = (int) (UtilsScreen.getScreenWidth(mContext) * 0.75);
		mDialog.getWindow().setAttributes(lp);
		mDialog.show();
	}
	
	public void onDestroy(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	public static void callPhone(Context context, String phone){
		// The resource string is used as a format pattern with the number as its argument, and the
		// event is logged before the dialer opens.
		String desp = String.format(context.getString(R.string.RETAIL_CALL_CUSTOM_CLICK), phone);
		WinStatUtils.AddClickEvent(context, "RETAIL_CALL_CUSTOM_CLICK", desp);

        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(it);
	}
	
	
	public static void sendSMS(Context context, String phoneNumber, String body){
		String desp = String.format(context.getString(R.string.RETAIL_MSG_CUSTOM_CLICK), phoneNumber);
		WinStatUtils.AddClickEvent(context, "RETAIL_MSG_CUSTOM_CLICK", desp);

        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);  
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
        // A null body, which both callers pass, leaves the message text empty.
        sendIntent.putExtra("sms_body", body);
        context.startActivity(sendIntent);  
	}
	
}
