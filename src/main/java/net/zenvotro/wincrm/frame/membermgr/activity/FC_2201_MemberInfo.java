/*
 * Form for entering or editing one child's name, gender, birthday and province/city, which are
 * sent to the server with a protocol 438 request. The intent's "from" extra picks the mode.
 * FROM_LOGIN lets the user pick a birthday and gender and asks for confirmation before saving.
 * FROM_UPDATE reloads the stored child on every resume, locks gender and saves without asking.
 * onProtocolResult stores the returned data in the user manager and posts a what code to
 * MemberHandler. The handler then refreshes the fields, shows a toast or navigates away, depending
 * on the mode.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol175;
import net.zenvotro.component.protocol.p4xx.WinProtocol438;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinAddressPickerDialog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;

/**
 * user add their child info page.
 */
public class FC_2201_MemberInfo extends WinStatBaseActivity implements OnCitySelectListener,
                                                                       WinProtocolBase.onResultCallback {
    /**
     * Values for mFrom; the mode decides birthday editing, gender locking, the back behaviour and
     * what happens after a save.
     */
    public static final int FROM_LOGIN = 0;
    public static final int FROM_UPDATE = 1;

    /**
     * Message codes posted to MemberHandler; a message left with what 0 falls through every case.
     */
    public static final int LOAD_INFO_SUCCESS = 10;
    public static final int UPDATE_INFO_SUCCESS = 11;
    public static final int UPDATE_INFO_FAILED = 12;

    private TitleBarView mTitleBarView;
    private EditText mBabyNameView;
    private RadioButton mRadioMale;
    private RadioButton mRadioFemale;
    private Button mUpdateBtn;
    private TextView mBirthdayView;
    private TextView mAddressView;

    private MemberHandler mHandler;
    private ProgressDialog mProgressDialog;
    private WinProtocol438 mUserInfoUpdater;
    private WinProtocol175 mUserInfoLoader;

    private IWinUserManager mUserMgr;
    private UserInfoWithChilds mUserInfoWithChilds;
    private AreaDBWrapper mAreaDBWrapper;
    /**
     * Province and city ids stay null until picked in the address dialog or loaded from the stored
     * child, and a save is refused while either is null.
     */
    private String mProvinceId;
    private String mCityId;
    private int mFrom;
    private String mFcCode;
    private String mPFcCode;
    private Activity mContext;
    /**
     * Read from the "init_login" extra; after a successful save in FROM_LOGIN mode it decides
     * between opening the main tab page and returning a result.
     */
    private boolean mInitLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_acvt_mmbr_basic_info_layout);

        mContext = this;
        mFcCode = "FC_2201";

        Intent intent = getIntent();

        if (intent != null) {
            // A missing "from" extra means FROM_UPDATE; with no intent at all mFrom keeps its
            // default 0, which is FROM_LOGIN.
            mFrom = intent.getIntExtra("from", FROM_UPDATE);
            mPFcCode = intent.getStringExtra("pfc");
            mInitLogin = intent.getBooleanExtra("init_login", false);
        }

        setPageInfo(mFcCode, null, mPFcCode);

        setPageDesp(getString(R.string.member_info_title));

        // initView must run before initTitleBar, because it is what finds mTitleBarView, and it
        // reads mFrom, which is set just above.
        initView();

        initTitleBar(mFrom);

        // The handler is created here, before onResume, because in FROM_UPDATE mode onResume posts
        // to it.
        mHandler = new MemberHandler(this);

        mAreaDBWrapper = AreaDBWrapper.getInstance(null);

        mUserMgr = WinUserManagerHelper.getUserManager(mContext);
    }

    /**
     * Init UI
     */
    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mRadioMale = (RadioButton) findViewById(R.id.radioMale);
        mRadioFemale = (RadioButton) findViewById(R.id.radioFemale);
        mBabyNameView = (EditText)findViewById(R.id.name_input);
        mBabyNameView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The name is capped at 12 bytes in GB2312, where ASCII takes one byte and a
				// Chinese character two, so 12 letters or 6 Chinese characters fit. Typing a 7th
				// Chinese character gives 14 bytes; getLimitString keeps 6 characters and the edit
				// deletes from index 6 to 7. That delete fires this listener again, now at 12
				// bytes, so nothing more is removed.
				if(getStringLength(s.toString()) > 12){
					String str = getLimitString(s.toString(), 12);
					Editable ed = mBabyNameView.getText();
					ed.delete(str.length(), s.toString().length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        mUpdateBtn = (Button) findViewById(R.id.update_userinfo);
        mUpdateBtn.setTextColor(Color.WHITE);

        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfoToServer();
            }
        });

        initBirthday();
        initAddress();
        // In update mode the stored gender is shown but cannot be changed.
        if (mFrom == FROM_UPDATE) {
            mRadioMale.setClickable(false);
            mRadioFemale.setClickable(false);
        }

        TextView explainTv = (TextView) findViewById(R.id.explain);
        String exp0 = getString(R.string.add_userinfo_explain_0);
        String exp1 = getString(R.string.add_userinfo_explain_1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(exp0);
        builder.append(exp1);
        // Only the first explanation string is coloured red; the second keeps the view's default
        // colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, exp0.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        explainTv.setText(builder);
    }

    /**
     * Returns the GB2312 byte count, or 0 if encoding fails, in which case the name limit above
     * never triggers.
     */
    private int getStringLength(String str){
    	int i = 0;
    	try {
			byte[] b = str.getBytes("gb2312");  
			i = b.length;
		} catch (Exception e) {
			WinLog.e(e);
		}
		return i;
    }
    
    /**
     * Cuts s to at most len GB2312 bytes without splitting a two-byte character, and returns "" if
     * encoding or decoding throws.
     */
    private String getLimitString(String s, int len) {
		int counterOfDoubleByte = 0;
		try {
			byte[] b = s.getBytes("gb2312");
			if (b.length <= len) {
				return s;
			} else {
				for (int i = 0; i < len; i++) {
					// Both bytes of a GB2312 two-byte character have the high bit set, so they are
					// negative as Java bytes; an odd count means the cut at len falls inside a
					// character.
					if (b[i] < 0) {
						counterOfDoubleByte++;
					}
				}
				// For "a" followed by 6 Chinese characters (13 bytes) with len 12, the first 12
				// bytes hold 11 high bytes. The count is odd, so 11 bytes are decoded, giving "a"
				// plus 5 characters. With "ab" plus 6 characters, the count is 10, and all 12
				// bytes decode to "ab" plus 5 characters.
				if (counterOfDoubleByte % 2 == 0) {
					return new String(b, 0, len, "gb2312");
				} else {
					return new String(b, 0, len - 1, "gb2312");
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
			return "";
		}
	}
    
    /**
     * Get child's gender string
     */
    private String getGenderString() {
        String gender;
        // Any state other than male checked, including neither button checked, yields "0".
        if (mRadioMale.isChecked()) {
            gender = "1";
        } else {
            gender = "0";
        }

        return gender;
    }

    private void initTitleBar(int type) {
        mTitleBarView.setBackTitle("");
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mTitleBarView.setTitle(getString(R.string.member_add_userinfo));
    }

    /**
     * The title bar's back button and the hardware back key both come here. Update mode leaves at
     * once, while login mode first asks the user to confirm quitting.
     */
    private void onBack() {
        if (mFrom == FC_2201_MemberInfo.FROM_UPDATE) {
            NaviEngine.doJumpBack(mContext);
        } else {
            WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            wdp.msgTxt = getString(R.string.quit_app);
            wdp.onOK = new Runnable() {
                @Override
                public void run() {
                    NaviEngine.doJumpBack(mContext);
                }
            };
            WinDialogHelper.showConfirmDialog(mContext, wdp);
        }
    }

    /**
     * Update user and child info to server
     */
    private void updateUserInfoToServer() {
        String childname = mBabyNameView.getText().toString();
        String birthday = mBirthdayView.getText().toString();

        // The birthday check compares the shown text with the placeholder string, so an unset
        // birthday in the layout's placeholder text is rejected.
        if (TextUtils.isEmpty(childname) || birthday.equals(getString(R.string.calender_baby_birthday))
                || mProvinceId == null || mCityId == null) {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = getString(R.string.member_complete_babyinfo_hint);
            WinDialogHelper.showMessageDialog(mContext, wdp);
        } else {
            // Only login mode shows a confirmation before sending; its OK action runs the same
            // send as update mode.
            if (mFrom == FROM_LOGIN) {
                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = mContext.getString(R.string.member_modify_babyinfo_hint);
                wdp.cancelBtnTxt = getString(R.string.calendar_edite_aglin);
                wdp.okBtnTxt = getString(R.string.calendar_save);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        updateUserInfoDataToServer();
                    }
                };
                WinDialogHelper.showConfirmDialog(mContext, wdp);
            } else {
                updateUserInfoDataToServer();
            }
        }
    }

    private void updateUserInfoDataToServer() {
        String childname = mBabyNameView.getText().toString();
        String birthday = mBirthdayView.getText().toString();
        String gender = getGenderString();
        // The progress dialog is indeterminate and cannot be cancelled by the user;
        // onProtocolResult closes it.
        mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.member_info_update_wait), true, false);
        if (mFrom == FROM_UPDATE) {
            // Update mode edits the first child of the object loaded in onResume in place, so that
            // object must exist and hold at least one child.
            UserInfoWithChilds.Child child = mUserInfoWithChilds.getChilds().get(0);
            child.setName(childname);
            child.setGender(gender);
            child.setBirthday(birthday);
        } else {
            // construct the user info with the entered child.
            String customId = WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId();
            String password = WinUserManagerHelper.getUserManager(mContext).getUserInfo().getString("password");
            if (mUserInfoWithChilds == null) {
                mUserInfoWithChilds = new UserInfoWithChilds(customId, password);
            }

            // Login mode always sends exactly one child: any earlier child is cleared and a new
            // one with a null id is added, so pressing save twice does not duplicate it.
            mUserInfoWithChilds.clearChildInfo();
            mUserInfoWithChilds.addChildInfo(mUserInfoWithChilds.createChildInfo(null, childname, birthday, gender));
        }

        // Province and city are set on the parent object, not on the child.
        mUserInfoWithChilds.setPprovinceId(mProvinceId);
        mUserInfoWithChilds.setPcityId(mCityId);

        if (mUserInfoWithChilds != null) {
            // The request carries the whole object as JSON plus the parent's custom id and
            // password; its reply comes back through onProtocolResult, as this activity is the
            // callback.
            mUserInfoUpdater = new WinProtocol438(mContext, mUserInfoWithChilds.toJsonString(), mUserInfoWithChilds.getPCustomId(), mUserInfoWithChilds.getPpwd());
            mUserInfoUpdater.setCallback(this);
            mUserInfoUpdater.sendRequest(true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In update mode the stored child is reloaded and shown on every resume, which replaces
        // any edits not yet saved; the view update goes through the handler.
        if (mFrom == FROM_UPDATE) {
            mUserInfoWithChilds = mUserMgr.getUserChild();
            mHandler.sendEmptyMessage(LOAD_INFO_SUCCESS);
        }
    }

    /**
     * Init BirthDay.
     */
    private void initBirthday() {
        mBirthdayView = (TextView) findViewById(R.id.birthday_display);
        // Only login mode makes the birthday clickable and defaults it to today's date; in update
        // mode the text comes from the stored child and cannot be changed here.
        if (mFrom == FROM_LOGIN) {
            mBirthdayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateDialog();
                }
            });
            mBirthdayView.setText(UtilsDate.getyyyyMMdd(System.currentTimeMillis()));
        }
    }

    /**
     * Init Address.
     */
    private void initAddress() {
        mAddressView = (TextView) findViewById(R.id.address_input);
        mAddressView.setOnClickListener(mAddressOnClickListener);
    }

    private void showDateDialog() {

        // The picker opens on today's date; Calendar and DatePicker both number months from 0, so
        // the values pass through unchanged.
        Calendar c = Calendar.getInstance();
        Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // A rejected date shows a message and leaves the previous birthday text in place.
                if (!checkDateValid(year, month, dayOfMonth)) {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.member_info_invalid_birthday);
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                } else {
                    mBirthdayView.setText(UtilsDate.getyyyyMMdd(year, month, dayOfMonth));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(R.string.member_info_set_birthday);
        dialog.show();
    }

    /**
     * A date is valid when it is not after today, with today read in GMT+8. Time.month also counts
     * from 0, so it compares directly with the picker's month. With the same year and month, a day
     * equal to today's passes, while a day one later fails.
     */
    private boolean checkDateValid(int year, int month, int dayOfMonth) {
        boolean valid = false;
        Time time = new Time("GMT+8");
        time.setToNow();

        int curYear = time.year;
        int curMonth = time.month;
        int curDay = time.monthDay;
        if (year <= curYear) {
            if (year < curYear) {
                valid = true;
            } else if (month <= curMonth) {
                if (month < curMonth) {
                    valid = true;
                } else if (dayOfMonth <= curDay) {
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * Shows a address input dialog.
     */
    private void showPickAddressDialog() {
        String adrs = mAddressView.getText().toString();
        AreaProvince province;
        AreaCity city;
        // The placeholder text means nothing was chosen yet, so the picker opens with no
        // preselection.
        if (adrs.equals(getString(R.string.calender_baby_address))) {
            province = null;
            city = null;
        } else {
            // The text is read in the "province city" form that onCitySelected and updateUserView
            // write, split at the first space, and each part is looked up by name.
            int adrsIdx = adrs.indexOf(" ");
            String pName = adrs.substring(0, adrsIdx);
            province = mAreaDBWrapper.getProvinceByName(pName);
            String cName = adrs.substring(adrs.indexOf(" ") + 1, adrs.length());
            city = mAreaDBWrapper.getCityByName(cName);
        }

        WinAddressPickerDialog dialog = new WinAddressPickerDialog(this, province, city);
        dialog.setCitySelectListener(this);
        dialog.show();
    }

    /**
     * Show the selected address.
     */
    @Override
    public void onCitySelected(AreaProvince areaProvince, AreaCity areaCity) {
        // Ids are found again by name through the area database, and the display joins the two
        // names with one space, which showPickAddressDialog later splits.
        mProvinceId = mAreaDBWrapper.getProvinceIdByName(areaProvince.getName());
        mCityId = mAreaDBWrapper.getCityIdByName(areaCity.getName());
        mAddressView.setText(areaProvince.getName() + " " + areaCity.getName());
    }

    View.OnClickListener mAddressOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the address view's id opens the picker; other ids are ignored.
            switch (id) {
                case R.id.address_input: {
                    showPickAddressDialog();
                    break;
                }
            }
        }
    };

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        int resultCode = response.mError;
        Message msg = mHandler.obtainMessage();
        // The progress dialog is closed before any result is handled, whether the request
        // succeeded or failed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        // A failed 175 load and any unknown type still send a message, but with what left as 0,
        // which the handler ignores.
        switch (type) {
            case 175: {
                if (resultCode == 0) {
                    // A successful 175 load replaces the in-memory object and also stores it
                    // through the user manager.
                    mUserInfoWithChilds = new UserInfoWithChilds(mUserInfoLoader.getUserInfo());
                    mUserMgr.storeParentInfoWithChildDirect(mContext, mUserInfoWithChilds.toJsonString());
                    msg.what = LOAD_INFO_SUCCESS;
                }
                break;
            }
            case 438: {
                if (resultCode == 0) {
                    // The saved copy is built from the 438 reply, and any custom id or password
                    // the reply lacks is filled from the values sent with the request.
                    UserInfoWithChilds mUserChild = new UserInfoWithChilds(mUserInfoUpdater.getUserInfoWithChilds());
                    if (TextUtils.isEmpty(mUserChild.getPCustomId())) {
                        mUserChild.setPCustomId(mUserInfoUpdater.getCustomid());
                    }

                    if (TextUtils.isEmpty(mUserChild.getPpwd())) {
                        mUserChild.setPpwd(mUserInfoUpdater.getPwd());
                    }

                    mUserMgr.storeParentInfoWithChildDirect(mContext, mUserChild.toJsonString());
                    msg.what = UPDATE_INFO_SUCCESS;
                } else {
                    msg.what = UPDATE_INFO_FAILED;
                    // On failure the message carries the error text for the result code, which the
                    // handler appends to the failure string.
                    msg.obj = ErrorInfoConstants.getErrMsg(resultCode);
                }
                break;
            }
        }
        // The message is posted even when what is still 0, and the handler then does nothing with
        // it.
        mHandler.sendMessage(msg);
    }

    /**
     * Set User BabyName, Birthday, Address and so on.
     */
    public void updateUserView() {
        // Requires at least one child in mUserInfoWithChilds, and shows only the first one.
        UserInfoWithChilds.Child child = mUserInfoWithChilds.getChilds().get(0);
        mBabyNameView.setText(child.getName());
        mBirthdayView.setText(child.getBirthday());
        mProvinceId = mUserInfoWithChilds.getPprovinceId();
        mCityId = mUserInfoWithChilds.getPcityId();
        // Names are looked up from the stored ids and joined with one space, the same format
        // showPickAddressDialog expects.
        String province = mAreaDBWrapper.getProvinceNameById(mProvinceId);
        String city = mAreaDBWrapper.getCityNameById(mCityId);
        mAddressView.setText(province + " " + city);
        // "1" checks male and any other value checks female, matching getGenderString.
        if (child.getGender().equals("1")) {
            mRadioMale.setChecked(true);
        } else {
            mRadioFemale.setChecked(true);
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; a message arriving after the activity is gone is dropped.
     */
    public static class MemberHandler extends Handler {
        private WeakReference<FC_2201_MemberInfo> mActivity;

        public MemberHandler(FC_2201_MemberInfo activity) {
            mActivity = new WeakReference<FC_2201_MemberInfo>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            FC_2201_MemberInfo activity = mActivity.get();
            if (activity == null) return;
            switch (message.what) {
                case LOAD_INFO_SUCCESS:
                    activity.updateUserView();
                    break;
                case UPDATE_INFO_SUCCESS: {
                    // After a login-mode save, an initial login loads calendar items from the
                    // server and replaces this page with the main tab page. Otherwise it returns
                    // RESULT_OK to the caller. An update-mode save broadcasts a change and stays
                    // on the page.
                    if (activity.mFrom == FC_2201_MemberInfo.FROM_LOGIN) {
                        WinToast.show(activity, R.string.add_userinfo_success);
                        if (activity.mInitLogin) {
                            CalendarLogic.getInstance().loadCalendarItemFromServer(activity.mUserMgr.getUserInfo(), activity, "4accine");
                            WinLog.t();
                            Intent intent = ResourceObjBase.getMainTabIntent(activity);
                            NaviEngine.doJumpForwardFinish(activity, intent);
                        } else {
                            activity.setResult(Activity.RESULT_OK);
                            NaviEngine.doJumpBack(activity);
                        }
                    } else {
                        activity.sendBroadcast(new Intent("net.zenvotro.wincrm.action_child_info_changed"));
                        WinToast.show(activity, R.string.modify_userinfo_success);
                    }
                    break;
                }
                case UPDATE_INFO_FAILED: {
                    // The toast text is the failure string followed directly by the error text
                    // from onProtocolResult.
                    String result = activity.getString(R.string.add_userinfo_failed) + (String) message.obj;
                    WinToast.show(activity, result);
                    break;
                }
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
        switch (keyCode) {
            // The back key is routed through onBack and reported as handled, so the confirmation
            // in login mode is not bypassed; other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                onBack();
                ret = true;
                break;
            default:
            	ret = super.onKeyDown(keyCode, event);
                break;
        }
        
        return ret;
	}
}
