/*
 * Runs SMS-based activation of the app against a connected box, then hands off to the main tab
 * screen. onCreate starts an anonymous login and then checks a stored activation flag and the box
 * connection. If the device is already activated, or no box is connected, the user goes straight
 * to the main screen; otherwise the box id becomes the phone value. The user picks a city through
 * a picker built from a TicketData area result, which enables the activation button. Activation
 * sends an SMS to a navigation-provided server, and the sent-status receiver stores the activation
 * state and moves to the main screen.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.BuildingProject;
import net.zenvotro.component.widget.WinDialog.WinAddressPickerDialogCitySelectBtn;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.box.BoxManager;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.RequestHelper;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.Result651;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.TicketData;

public class FC_2133_LoginActivity extends WinStatBaseActivity implements View.OnClickListener, Anonymous.IAnonymousListener,OnCitySelectListener {
	
	/**
	 * Created once with the activity, so the instance registered in initView is the same one
	 * unregistered in onDestroy.
	 */
	private SmsSendStatusReceiver receiver = new SmsSendStatusReceiver();
	
	private Button mButtonActive;
	private String mPhone;
	private String mCode;
	/**
	 * Preference key under which the phone value is saved after a successful send.
	 */
	private String PHONENUMBER = "phonenumber";
	public static final String isConectedToBox = "isconnectedtobox";
	/**
	 * Static, so it is shared across instances of this activity; showProgressDialog and
	 * hideProgressDialog both check it before acting.
	 */
	private static ProgressDialog mProgressDialog = null;
	/**
	 * Stays false until a city is selected, which keeps the activation button disabled.
	 */
	private boolean mActiveuse = false;
	private Activity mActivity;
	private BoxManager mBoxManager;
	private Button mButtonCityChoose;
	private Button ButtonDefault;
	private ContentObserver mObServer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wincrm_acvt_mmbr_fc_2133_registeruser);
		setPageInfo("FC_SMSActivation", null, null, getString(R.string.SMS_activation));
		// initView must run before judgeIfAutoToMain, because it assigns mActivity and
		// mBoxManager, which that method reads.
		initView();
		new Anonymous(this, this).anonymousLogin();
		judgeIfAutoToMain();
	}

	private void initView() {
		mActivity = this;
		ButtonDefault=(Button)findViewById(R.id.defaultcall);
		ButtonDefault.setOnClickListener(this);
		mButtonActive = (Button) findViewById(R.id.activation);
		mButtonActive.setOnClickListener(this);
		mButtonActive.setEnabled(mActiveuse);

		mButtonCityChoose = (Button) findViewById(R.id.choose_city);
		mButtonCityChoose.setOnClickListener(this);
		// Activation key derived from the device IMEI; it becomes the second dotted field of the
		// SMS body.
		mCode = WinBase.KeyCodeHelper.toActiveKeyForAndroid(HardwareInfo.getIMEI(this));
		
		// Only the sent action is registered, so this receiver sees send results and no delivery
		// reports.
		registerReceiver(receiver, new IntentFilter("brilarex.net.zenvotro.action.ACTION_SEND_EVENT"));
		
		mBoxManager = BoxManager.getInstance(mActivity);
	}

	/**
	 * An activation flag already stored wins first; if the box is connected, its id becomes mPhone
	 * and the user stays here to activate.
	 */
	private void judgeIfAutoToMain() {
	    if (UtilsSharedPreference.getBooleanValue(mActivity, "crm_if_acitivate", false)) {
	        toMainActivity();
	        return;
	    }
        if (mBoxManager.isConnectToBox()) {
            mPhone = mBoxManager.getBoxId();
        } else {
            toMainActivity();
        }

    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.activation) {
			WinStatUtils.AddClickEvent(mActivity, "FC_SMSActivation_Activate", getString(R.string.send_message));

			 // The body is the localized prefix followed by phone, key, city code and the literal
			 // "a", separated by dots, e.g. phone P, key K, city C gives prefixP.K.C.a.
			 String smsContent = getString(R.string.sms_content) + mPhone + "." + mCode + "." + UtilsSharedPreference.getCityCode() + ".a";
		         String address = NaviHelper.getInstance(this).getSmsServer();
               
                // The progress dialog is shown only after a send; an invalid phone shows a toast
                // and sends nothing.
                if (UtilsUserAccountMatcher.isPhoneNum(mPhone)) {
                  sendSmsMessage(address, smsContent);
                  showProgressDialog();
              } else {
                      WinToast.show(this, R.string.member_active_novalid_phone);
                   }
		} else if (id == R.id.choose_city) {
			showProgressDialog();
			// The callback path hides the dialog and shows the picker when errCode is 0, otherwise
			// it shows a network error toast.
			Result651 result651 = TicketData.getResult651(new RequestHelper.OnResult() {
				@Override
				public void onResult(int errType, Object result) {
					hideProgressDialog();
					Result651 result651 = (Result651) result;
					if (result651.errCode == 0) {
						show(result651);
					} else {
						WinToast.show(mActivity, getString(R.string.server_err_nw_failed));
					}
				}
			});
			// A returned result that is successful and has areas is shown at once, without waiting
			// for the callback.
			if (result651 != null && result651.areas != null && result651.success) {
				hideProgressDialog();
				show(result651);
			}
		} else {
            // Any other clicked view, which in initView is the default-call button, runs the same
            // send flow with a fixed phone value assigned to mPhone.
            WinStatUtils.AddClickEvent(mActivity, "FC_SMSActivation_Activate", getString(R.string.send_message));

              mPhone = "13800000000";
             String smsContent3 = getString(R.string.sms_content) + mPhone + "." + mCode + "." + UtilsSharedPreference.getCityCode() + ".a";
             String address3 = NaviHelper.getInstance(this).getSmsServer();
            if (UtilsUserAccountMatcher.isPhoneNum(mPhone)) {
                sendSmsMessage(address3, smsContent3);
                showProgressDialog(); 
              } else {
                      WinToast.show(this, R.string.member_active_novalid_phone);
                   }
		}
	}

	/**
	 * Builds two parallel lists in which province i owns child list i. Only areas reporting an
	 * effective project are kept, and only projects whose effictive field equals "1" are kept;
	 * e.g. three areas with two effective give two provinces and two child lists. A project's poi
	 * is used as the city code.
	 */
	public void show(Result651 result651) {
		List<AreaProvince> parentlist = new ArrayList<AreaProvince>();
		List<List<AreaCity>> childlist = new ArrayList<List<AreaCity>>();
		for (int i = 0; i < result651.areas.size(); i++) {
			if (result651.areas.get(i).ishasEffectiveProject()) {
				AreaProvince province = new AreaProvince();
				province.setName(result651.areas.get(i).areaName);
				province.setCode(result651.areas.get(i).areaCode);
				parentlist.add(province);
				List<BuildingProject> projects = result651.areas.get(i).projects;
				List<AreaCity> list = new ArrayList<AreaCity>();
				for (int j = 0; j < projects.size(); j++) {
					if (projects.get(j).effictive.equals("1")) {
						AreaCity childcity = new AreaCity();
						childcity.setName(projects.get(j).name);
						childcity.setCode(projects.get(j).poi);
						list.add(childcity);
					}
				}
				childlist.add(list);
			}
		}
		WinAddressPickerDialogCitySelectBtn picker = new WinAddressPickerDialogCitySelectBtn(mActivity, parentlist, childlist);
		picker.setCitySelectListener(this);
		picker.show();
	}
	
	/**
	 * phoneNum is the destination address, which the callers pass as the SMS server, not the
	 * user's phone.
	 */
	private void sendSmsMessage(String phoneNum, String smsContent) {
		
		UtilsInputMethod.hideInputMethod(mActivity);

		SmsManager smsMgr = SmsManager.getDefault();

		// there are two intents, one for the event the sms message has been sent
		// and one for the event the sms message has reached the receiver

		Intent sent = new Intent();
		sent.setAction("brilarex.net.zenvotro.action.ACTION_SEND_EVENT");
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sent, 0);
		Intent delivery = new Intent();
		delivery.setAction("brilarex.net.zenvotro.action.ACTION_DELIVER_EVENT");
		// Both PendingIntents use request code 0, but their intents have different actions, so
		// Android treats them as distinct.
		PendingIntent deliveryPI = PendingIntent.getBroadcast(this, 0, delivery, 0);
		ArrayList<String> list = smsMgr.divideMessage(smsContent);
		
		for (String t : list) {
			// Every part of a split message reuses the same PendingIntents, so a long body can
			// trigger the sent broadcast more than once.
			smsMgr.sendTextMessage(phoneNum, null, t, sentPI, deliveryPI);
		}
	}

	public void showProgressDialog() {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			// The dialog is indeterminate and cancelable; a new one is created only when none is
			// currently showing.
			mProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.download_item_loading_msg), true, true);
		}
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		// Matches the registerReceiver call in initView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
/**
 * Success hides the progress dialog and closes this screen; failure shows the dialog again.
 */
public class SmsDataChange implements SmsDataChangeInter{
	    
        @Override
        public void onSuccess() {
                hideProgressDialog();
                finish();
        }
        
        @Override
        public void onFailed() {
                showProgressDialog();
        }
    }
	
public interface SmsDataChangeInter{
	    
        public void onSuccess();
        
        public void onFailed();
    }
	
	public class SmsSendStatusReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("brilarex.net.zenvotro.action.ACTION_SEND_EVENT".equals(intent.getAction())) {
				
				hideProgressDialog();

				// Result codes other than generic failure and OK produce no message, and the
				// dialog has already been hidden.
				switch (getResultCode()) {
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

					WinToast.show(mActivity, R.string.please_input_phone_num_again);
					break;
				case Activity.RESULT_OK:
			
				       // Setting this flag makes judgeIfAutoToMain skip straight to the main
				       // screen on later launches.
				       UtilsSharedPreference.setBooleanValue(mActivity, "crm_if_acitivate", true);
				       UtilsSharedPreference.setStringValue(mActivity, PHONENUMBER, mPhone);
					   UtilsSharedPreference.setBooleanValue(mActivity,isConectedToBox, true);
					   toMainActivity();
				       
					break;
				}
		
			}
		}
		
	}

	/**
	 * Finishing this activity keeps it out of the back stack behind the main screen.
	 */
	private void toMainActivity() {
		WinLog.t();
		Intent intent = ResourceObjBase.getMainTabIntent(mActivity);
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	/**
	 * Anonymous login results are ignored, so activation proceeds whether or not the login
	 * succeeds.
	 */
	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onFailed(int errorCode, String errorReason) {
		
	}

	@Override
	public void onCitySelected(AreaProvince area, AreaCity city) {
		// The selected city's name, not its code, is stored as the city code that later goes into
		// the SMS body, while the button shows the province name.
		UtilsSharedPreference.setCityCode(city.getName());
		mButtonCityChoose.setText(area.getName());
		mActiveuse = true;
		mButtonActive.setEnabled(mActiveuse);

	}
}
