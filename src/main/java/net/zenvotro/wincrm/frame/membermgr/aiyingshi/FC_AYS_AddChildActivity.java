/*
 * Lets a logged-in user add a child, or edit the child passed in the intent, by entering a name, a
 * gender and a birth date, and then submits the whole parent-with-children record through
 * WinProtocol438. A birth date picked in AysDatePickerDialog is checked with AysBirthUtil and kept
 * in mYear, mMonth and mDay. Those fields then seed the picker again and build the date string
 * that is submitted. The protocol result is posted to AysChildHandler. It hides the progress
 * dialog and, on success, stores the returned record, broadcasts a change action and navigates
 * back. If there is no user info, the page jumps to login instead of building its views.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol438;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;

public class FC_AYS_AddChildActivity extends BaseWinstatActivity implements View.OnClickListener,
        WinProtocolBase.onResultCallback {

    /**
     * Intent key for the Child to edit, set by FC_AYS_ChildItem; when it is absent the page works
     * in add mode.
     */
    public static final String EXTRA_CHILD_INFO = "extra_child_info";
    /**
     * Message codes that onProtocolResult posts to mHandler; AysChildHandler switches on them.
     */
    private static final int UPDATE_INFO_SUCCESS = 11;
    private static final int UPDATE_INFO_FAILED = 12;
    private TitleBarView mTitleBar;
    private EditText mBabyNameView;
    private TextView mBabyBirthView;
    private RadioButton mBoyView;
    private RadioButton mGirlView;
    /**
     * Created only when user info exists, before any request can be sent, so onProtocolResult can
     * rely on it.
     */
    private AysChildHandler mHandler;
    private IWinUserInfo mUserInfo;
    /**
     * Null means add mode. After the first submit, doPost keeps the created child here, so a retry
     * after a failure edits that same object.
     */
    private UserInfoWithChilds.Child mChild;
    private IWinUserManager mUserMng;
    private WinProtocol438 mP438;
    /**
     * Calendar-style date parts, with mMonth zero-based as in Calendar.MONTH; a zero year or day
     * means no birth date has been chosen yet, which showDateDialog and okClicked both test.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_ays_addchild_layout);

        mUserMng = WinUserManagerHelper.getUserManager(this);
        mUserInfo = mUserMng.getUserInfo();

        // Without a logged-in user the views and handler are never set up, and the page only jumps
        // to login.
        if (mUserInfo == null) {
            NaviEngine.doJumpToLogin(this, -1);
        } else {

            mHandler = new AysChildHandler(this);
            // Read before initTitleBar and initDatas, because both choose between add and edit
            // mode from mChild.
            mChild = (UserInfoWithChilds.Child) getIntent().getSerializableExtra(EXTRA_CHILD_INFO);

            initTitleBar();
            initViews();
            initDatas();

            if (mChild != null) {
                setPageInfo("FC_BABY_INFO", null, null, getString(R.string.member_edit_baby));
            } else {
                setPageInfo("FC_BABY_INFO", null, null, getString(R.string.member_add_baby));
            }
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_AYS_AddChildActivity.this);
            }
        });
        if (mChild != null) {
            mTitleBar.setTitle(getString(R.string.member_edit_baby));
        } else {
            mTitleBar.setTitle(getString(R.string.member_add_baby));
        }
    }

    private void initViews() {
        mBabyNameView = (EditText) findViewById(R.id.acvt_ays_addchild_name_v);
        mBabyBirthView = (TextView) findViewById(R.id.acvt_ays_addchild_brith_v);
        mBabyBirthView.setOnClickListener(this);
        mBoyView = (RadioButton) findViewById(R.id.acvt_ays_addchild_gender_m_v);
        mGirlView = (RadioButton) findViewById(R.id.acvt_ays_addchild_gender_f_v);
        findViewById(R.id.acvt_ays_addchild_ok_v).setOnClickListener(this);
    }

    private void initDatas() {
        if (mChild != null) {
            mBabyNameView.setText(mChild.getName());

            // Gender "1" checks the boy button and "0" the girl button; any other value leaves
            // both unchecked, so okClicked will ask the user to choose.
            if ("1".equals(mChild.getGender())) {
                mBoyView.setChecked(true);
            } else if ("0".equals(mChild.getGender())) {
                mGirlView.setChecked(true);
            }

            String birth = mChild.getBirthday();
            if (!TextUtils.isEmpty(birth)) {
                // Keeps only the first 10 characters, so a 19-character value with a time part
                // becomes just its date part before it is parsed and shown.
                if (birth.length() > 10) {
                    birth = birth.substring(0, 10);
                }
                Calendar c = Calendar.getInstance();
                // The parsed millis are split into Calendar fields so that the picker and the
                // later getyyyyMMdd call use the same components as a freshly picked date.
                c.setTimeInMillis(UtilsDate.getLongFromyyyyMMdd(birth));
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                mBabyBirthView.setText(birth);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acvt_ays_addchild_ok_v) {
            okClicked();
        } else if (id == R.id.acvt_ays_addchild_brith_v) {
            showDateDialog();
        }
    }

    @SuppressLint("NewApi")
    private void showDateDialog() {
        Calendar c = Calendar.getInstance();
        // The stored date seeds the picker only once one has been loaded or picked; otherwise the
        // picker opens on today.
        if (mYear > 0 && mDay > 0) {
            c.set(Calendar.YEAR, mYear);
            c.set(Calendar.MONTH, mMonth);
            c.set(Calendar.DAY_OF_MONTH, mDay);
        }
        AysDatePickerDialog dialog = new AysDatePickerDialog(this,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        Calendar now = Calendar.getInstance();
        // The picker range runs from exactly 50 years ago up to now, so future dates cannot be
        // chosen at all.
        dialog.setMaxDate(now.getTimeInMillis());
        now.add(Calendar.YEAR, -50);
        dialog.setMinDate(now.getTimeInMillis());
        dialog.setTitle(R.string.calendar_input_baby_birthday);
        dialog.setDatePickListener(new AysDatePickerDialog.DatePickerCallback() {

            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                invateBirth(year, monthOfYear, dayOfMonth);
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order: a date before birth is rejected, then one more than 50 years back; a
     * rejected date leaves the earlier fields untouched. An accepted date is stored, and the
     * confirm text picks the strongest warning: over 18 before over 6, otherwise a general tip
     * that contains the formatted date.
     */
    private void invateBirth(int year, int month, int day) {

        if (AysBirthUtil.isPreBirth(year, month, day)) {

            WinToast.show(this, R.string.member_info_invalid_birthday);

        } else if (AysBirthUtil.isBirthOver50(year, month, day)) {

            WinToast.show(this, R.string.member_info_invalid_birthday_50);

        } else {

            mYear = year;
            mMonth = month;
            mDay = day;

            String birth = UtilsDate.getyyyyMMdd(mYear, mMonth, mDay);
            String msg;
            if (AysBirthUtil.isBirthOver18(year, month, day)) {
                msg = getString(R.string.member_modify_babyinfo_18);
            } else if (AysBirthUtil.isBirthOver6(year, month, day)) {
                msg = getString(R.string.member_modify_babyinfo_6);
            } else {
                msg = getString(R.string.mmbr_ays_reg_birth_tips, birth);
            }
            // The text is updated before the confirm dialog appears, so the new date stays shown
            // even if the user just presses OK.
            mBabyBirthView.setText(birth);
            alertBirthCheck(msg);
        }
    }

    private void alertBirthCheck(String msg) {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.titleTxt = getString(R.string.noticeuser_hint);
        wdp.msgTxt = msg;
        wdp.cancelBtnTxt = getString(R.string.string2_modify);
        // The cancel button is labelled as modify and reopens the picker, now seeded with the date
        // just stored; OK only closes the dialog.
        wdp.onCancel = new Runnable() {

            @Override
            public void run() {
                showDateDialog();
            }
        };
        wdp.okBtnTxt = getString(R.string.ok);
        WinDialogHelper.showConfirmDialog(this, wdp);
    }

    private void okClicked() {
        String babyName = mBabyNameView.getEditableText().toString().trim();
        // All three are required; the name is trimmed, so a name of only spaces counts as empty.
        boolean hasGender = mBoyView.isChecked() || mGirlView.isChecked();
        boolean hasBirth = mYear > 0 && mDay > 0;

        if (TextUtils.isEmpty(babyName) || !hasGender || !hasBirth) {
            WinToast.show(this, R.string.member_complete_babyinfo_hint);
        } else {
            doPost();
        }
    }

    private void doPost() {
        String babyName = mBabyNameView.getEditableText().toString().trim();
        // doPost is reached only through okClicked, which requires a checked radio, so gender ends
        // as "1" or "0".
        String gender = null;
        if (mBoyView.isChecked()) {
            gender = "1";
        } else if (mGirlView.isChecked()) {
            gender = "0";
        }

        showProgressDialog(R.string.onsubmiting);
        UserInfoWithChilds userWitchChild = getUserWitchChild();
        // The record is emptied of children and then given only this child, so the request carries
        // just the child being added or edited.
        userWitchChild.clearChildInfo();

        String birth = UtilsDate.getyyyyMMdd(mYear, mMonth, mDay);
        if (mChild == null) {
            mChild = userWitchChild.createChildInfo(null, babyName, birth, gender);
        } else {
            mChild.setName(babyName);
            mChild.setBirthday(birth);
            mChild.setGender(gender);
        }
        userWitchChild.addChildInfo(mChild);

        // The request body is the JSON of the whole record, sent together with the parent id and
        // password taken from that record.
        mP438 = new WinProtocol438(this, userWitchChild.toJsonString(), userWitchChild.getPCustomId(), userWitchChild.getPpwd());
        mP438.setCallback(this);
        mP438.sendPostRequest(true);
    }

    private UserInfoWithChilds getUserWitchChild() {
        // When the manager holds no child record, a new one is built from the user id and the
        // user's stored "password" value.
        UserInfoWithChilds userWitchChild = mUserMng.getUserChild();
        if(userWitchChild == null){
                userWitchChild = new UserInfoWithChilds(mUserInfo.getId(),mUserInfo.getString("password"));
        }
        return userWitchChild;
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // The result is posted to the handler, which was created on the UI thread in onCreate, so
        // the dialog, toast and navigation run there; failure text is resolved before posting.
        Message msg = mHandler.obtainMessage();
        if (response.mError == 0) {
            msg.what = UPDATE_INFO_SUCCESS;
        } else {
            msg.what = UPDATE_INFO_FAILED;
            msg.obj = getErrMsg(response.mError);
        }
        mHandler.sendMessage(msg);
    }

    private void onUpdSucc() {
        // Builds the stored record from the server reply. The custom id and password fall back to
        // the protocol's own values when the reply leaves them empty, so the saved record keeps
        // its credentials.
        UserInfoWithChilds mUserChild = new UserInfoWithChilds(mP438.getUserInfoWithChilds());
        if (TextUtils.isEmpty(mUserChild.getPCustomId())) {
            mUserChild.setPCustomId(mP438.getCustomid());
        }
        if (TextUtils.isEmpty(mUserChild.getPpwd())) {
            mUserChild.setPpwd(mP438.getPwd());
        }
        mUserMng.storeParentInfoWithChildDirect(this,mUserChild.toJsonString());
        // Broadcast after the record is stored, so receivers that reload children see the updated
        // data.
        Intent intent = new Intent("net.zenvotro.wincrm.action_child_info_changed");
        sendBroadcast(intent);

        WinToast.show(this, R.string.subs_ok);
        NaviEngine.doJumpBack(this);
    }

    /**
     * Error codes 43801 and 43802 share one message and 43804 has its own; every other code gets
     * the generic failure text.
     */
    private String getErrMsg(int errcode) {
        String msg;
        switch (errcode) {
        case 43801:
        case 43802:
            msg = getString(R.string.mmbr_baby_same_name);
            break;
        case 43804:
            msg = getString(R.string.mmbr_baby_upd_forbidden);
            break;
        default :
            msg = getString(R.string.subs_fail);
        }
        return msg;
    }

    /**
     * A static class holding only a WeakReference, so a pending message does not keep a destroyed
     * activity alive; if the activity is gone, the message is dropped.
     */
    public static class AysChildHandler extends Handler {

        private WeakReference<FC_AYS_AddChildActivity> mActivity;

        public AysChildHandler(FC_AYS_AddChildActivity activity) {
            mActivity = new WeakReference<FC_AYS_AddChildActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            FC_AYS_AddChildActivity act = mActivity.get();
            if (act == null) {
                return;
            }

            // The progress dialog is hidden for every message before the result is dispatched.
            act.hideProgressDialog();

            switch (message.what) {
            case UPDATE_INFO_SUCCESS:
                act.onUpdSucc();
                break;
            case UPDATE_INFO_FAILED:
                WinToast.show(act, message.obj.toString());
                break;
            default:
                break;
            }
        }

    };

}
