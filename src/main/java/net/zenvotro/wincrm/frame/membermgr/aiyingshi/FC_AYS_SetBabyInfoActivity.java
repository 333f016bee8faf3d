/*
 * Collects a baby's name, birthday and gender in two steps that share one layout: a birth step and
 * a gender step, switched by toggling view visibility. In registration mode the data is passed
 * forward to FC_AYS_RegisterActivity. Otherwise it is sent as a child record through
 * WinProtocol438, and the reply is stored in the local user info. The isInBirth flag records which
 * step is showing. onClick, doNext and finish all read it, so the back action moves from the
 * gender step to the birth step instead of closing the screen. onCreate must read the intent
 * extras before initTitleBar and initViews, because both depend on the mode flags.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.zenvotro.component.Const;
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
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_AYS_SetBabyInfoActivity extends BaseWinstatActivity implements
        View.OnClickListener, WinProtocolBase.onResultCallback {

    private View mBirthLayout;
    private EditText mNameView;
    private TextView mBirthView;
    private View mGenderLayout;
    private TextView mGenderFView;
    private TextView mGenderMView;
    private View mGTipView;
    /**
     * mYear, mMonth and mDay hold the chosen date. mMonth is zero-based, since it comes from
     * Calendar.MONTH and the date picker. A year or day of 0 means no date has been chosen yet,
     * which is why the code checks mYear > 0 && mDay > 0 everywhere.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private Button mNexView;
    private View mJumpView;
    private View mBirthHintView;
    private View mBTipView;
    /**
     * "0" selects the female icon and "1" the male icon. A null value means no gender has been
     * picked, and doNext rejects that on the gender step.
     */
    private String mGender;
    /**
     * Defaults to true when the "isRegiste" extra is absent, so a caller must pass false
     * explicitly to get update mode.
     */
    private boolean isRegiste;

    private WinProtocol438 mP438;
    private IWinUserManager mUserMng;
    private String mPhone;
    /**
     * True while the birth step is visible. finish() reads it to decide between closing the
     * activity and stepping back to the birth step.
     */
    private boolean isInBirth;
    /**
     * Set when the caller is editing an existing pre-birth (due) date. It limits the picker to
     * future dates and sends Next straight to the update.
     */
    private boolean isEditPreBirth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mmbr_ays_set_baby_info_layout);
        mUserMng = WinUserManagerHelper.getUserManager(this);
        Intent intent = getIntent();
        isRegiste = intent.getBooleanExtra("isRegiste", true);
        isEditPreBirth = intent.getBooleanExtra("iseditPre", false);
        mPhone = intent.getStringExtra("mobilePhone");
        initTitleBar();
        initViews();
    }
    /**
     * Picks the title and the statistics page name from the mode. Registration uses fixed strings,
     * a non-empty "title" extra marks the pre-birth edit page, and otherwise the page is labelled
     * as completing user info.
     */
    private void initTitleBar(){
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.title_bar);
        if(this.isRegiste) {
            titleBarView.setTitle(getString(R.string.login_regist));
            setPageInfo("FC_LOGIN_INPUT_BIRTHDAY", null, null, getString(R.string.login_regist));
        }else{
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleBarView.setTitle(title);
                setPageInfo("FC_CHANGE_PREBIRTH", null, null, title);
            } else {
                titleBarView.setTitle(getString(R.string.finish_user_info));
                setPageInfo("FC_LOGIN_SELECT_SEX", null, null, getString(R.string.finish_user_info));
            }
        }
        titleBarView.setBackListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_AYS_SetBabyInfoActivity.this);
            }});
    }
    /**
     * Prefills the date from the "birthday" extra through AysBirthUtil.formatBirth. The label
     * shows either the pre-birth or the birth wording, depending on whether that date counts as
     * pre-birth. With no extra, the fields stay 0 and the label keeps its layout text.
     */
    private void initBirth() {
        String birth = getIntent().getStringExtra("birthday");
        if (!TextUtils.isEmpty(birth)) {
            Calendar b = AysBirthUtil.formatBirth(birth);
            mYear = b.get(Calendar.YEAR);
            mMonth = b.get(Calendar.MONTH);
            mDay = b.get(Calendar.DAY_OF_MONTH);

            boolean isPre = AysBirthUtil.isPreBirth(mYear, mMonth, mDay);
            if (isPre) {
                mBirthView.setText(getString(R.string.mmbr_ays_reg_pre_birth, UtilsDate.getyyyyMMdd(mYear, mMonth, mDay)));
            }else{
                mBirthView.setText(getString(R.string.mmbr_ays_reg_birth, UtilsDate.getyyyyMMdd(mYear, mMonth, mDay)));
            }
        }
    }
    private void initViews() {
        this.mBirthLayout = findViewById(R.id.ays_set_baby_birth_layout);
        this.mNameView = (EditText) findViewById(R.id.ays_set_baby_name_v);
        String name = getIntent().getStringExtra("babyName");
        if (!TextUtils.isEmpty(name)) {
            this.mNameView.setText(name);
        }
        this.mBirthView = (TextView) findViewById(R.id.ays_set_baby_birth_v);
        this.mBirthView.setOnClickListener(this);
        // Must run after mBirthView is assigned, because initBirth writes into it.
        initBirth();

        this.mBirthHintView = findViewById(R.id.ays_set_baby_birth_hint_v);

        this.mJumpView = findViewById(R.id.ays_set_babay_info_jump_v);
        this.mJumpView.setOnClickListener(this);

        this.mGenderLayout = findViewById(R.id.ays_set_baby_gender_layout);
        this.mGenderFView = (TextView) findViewById(R.id.ays_set_baby_gender_f_v);
        this.mGenderFView.setOnClickListener(this);
        this.mGenderMView = (TextView) findViewById(R.id.ays_set_baby_gender_m_v);
        this.mGenderMView.setOnClickListener(this);
        // mGender is still null here, so both gender icons start in their normal, unselected
        // state.
        this.setGenderDrawable();

        this.mBTipView = findViewById(R.id.ays_set_baby_bt_v);
        this.mGTipView = findViewById(R.id.ays_set_baby_gt_v);

        this.mNexView = (Button) findViewById(R.id.ays_set_babay_info_next_v);
        this.mNexView.setOnClickListener(this);

        // Registration always starts on the birth step. Update mode can jump straight to the
        // gender step through the "isToGender" extra.
        if (this.isRegiste) {
            showBirthView();
        } else {
            boolean toGender = getIntent().getBooleanExtra("isToGender", false);
            if (toGender) {
                showGenderView();
            } else {
                showBirthView();
            }
        }
        // In pre-birth edit mode there is nothing to skip, so the skip link and hint are hidden
        // and Next becomes a plain OK.
        if (isEditPreBirth) {
            this.mBirthHintView.setVisibility(View.GONE);
            this.mJumpView.setVisibility(View.GONE);
            this.mNexView.setText(R.string.ok);
        }
    }
    /**
     * Warns that the pre-birth date has expired when the stored "preBirth" is empty, or when
     * isAfterPreBirth says the date has been reached. If a future date is stored, no dialog is
     * shown.
     */
    private void showNotifyDialog() {
        String preBirth = mUserMng.getUserInfo().getString("preBirth");
        if (TextUtils.isEmpty(preBirth)) {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.titleTxt = getString(R.string.noticeuser_hint);
            wdp.msgTxt = getString(R.string.mmbr_ays_prebirth_expire);
            WinDialogHelper.showMessageDialog(mActivity, wdp);
            return;
        }
        if (isAfterPreBirth(preBirth)) {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.titleTxt = getString(R.string.noticeuser_hint);
            wdp.msgTxt = getString(R.string.mmbr_ays_prebirth_expire);
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        }
    }
    /**
     * Parses the date as yyyy-MM-dd and returns true when UtilsDate.daysBetween from now to that
     * date is zero or negative. Any parse or other exception is logged and yields false, so a
     * malformed value is treated as not expired.
     */
    @SuppressLint( "SimpleDateFormat")
    private boolean isAfterPreBirth(String preBirth) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date start = new Date();
            Date end = sdf.parse(preBirth);
            int offset = UtilsDate.daysBetween(start,  end);
            return offset <= 0;
        } catch (Exception e) {
            WinLog.e(e);
        }
        return false;
    }
    /**
     * Shows the expiry notice only in plain update mode. Because finish() also calls this method,
     * stepping back from the gender step can show the notice again.
     */
    private void showBirthView() {
        if (!isRegiste && !isEditPreBirth) {
            showNotifyDialog();
        }
        this.isInBirth = true;
        this.mBirthLayout.setVisibility(View.VISIBLE);
        this.mJumpView.setVisibility(View.VISIBLE);
        this.mBirthHintView.setVisibility(View.VISIBLE);
        this.mBTipView.setVisibility(View.VISIBLE);

        this.mGenderLayout.setVisibility(View.GONE);
        this.mGTipView.setVisibility(View.GONE);
    }
    private void showGenderView() {
        this.isInBirth = false;
        this.mGenderLayout.setVisibility(View.VISIBLE);
        this.mGTipView.setVisibility(View.VISIBLE);

        this.mBirthLayout.setVisibility(View.GONE);
        this.mJumpView.setVisibility(View.GONE);
        this.mBirthHintView.setVisibility(View.GONE);
        this.mBTipView.setVisibility(View.GONE);
    }
    /**
     * From the gender step, the back action returns to the birth step instead of closing. The
     * success paths set isInBirth to true before NaviEngine.doJumpBack so the activity can
     * actually close.
     */
    @Override
    public void finish() {
        if (this.isInBirth) {
            super.finish();
        } else {
            showBirthView();
        }
    }
    /**
     * Only the matching icon gets its selected drawable. Any value other than "0" or "1",
     * including null, resets both icons to normal.
     */
    private void setGenderDrawable() {
        if ("0".equals(mGender)) {
            setGenderDrawable(mGenderFView, R.drawable.wincrm_img_mmbr_gender_female_sct);
            setGenderDrawable(mGenderMView, R.drawable.wincrm_img_mmbr_gender_male_nor);
        } else if ("1".equals(mGender)) {
            setGenderDrawable(mGenderFView, R.drawable.wincrm_img_mmbr_gender_female_nor);
            setGenderDrawable(mGenderMView, R.drawable.wincrm_img_mmbr_gender_male_sct);
        } else {
            setGenderDrawable(mGenderFView, R.drawable.wincrm_img_mmbr_gender_female_nor);
            setGenderDrawable(mGenderMView, R.drawable.wincrm_img_mmbr_gender_male_nor);
        }
    }
    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic size
     * first; without this the top icon would have empty bounds and would not draw.
     */
    private void setGenderDrawable(TextView view, int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }
    @Override
    public void onClick(View v) {
        // Next logs a different click event depending on whether the gender step is visible, then
        // hands off to doNext, which decides the actual action.
        int id = v.getId();
        if (id == R.id.ays_set_baby_birth_v) {
            showDateDialog();
        } else if (id == R.id.ays_set_babay_info_next_v) {
            if (this.mGenderLayout.getVisibility() == View.VISIBLE) {
                WinStatUtils.AddClickEvent(this,
                        "FC_LOGIN_SELECT_SEX_NEXT",
                        getString(R.string.fc_login_select_sex_next));
            } else {
                WinStatUtils.AddClickEvent(this,
                        "FC_LOGIN_INPUT_BIRTHDAY_NEXT",
                        getString(R.string.fc_login_input_birthday_next));
            }
            doNext();
        } else if (id == R.id.ays_set_babay_info_jump_v) {
            WinStatUtils.AddClickEvent(this,
                    "FC_LOGIN_INPUT_BIRTHDAY_SKIP",
                    getString(R.string.fc_login_input_birthday_skip));
            doJump();
        } else if (id == R.id.ays_set_baby_gender_f_v) {
            chageGender("0");
        } else if (id == R.id.ays_set_baby_gender_m_v) {
            chageGender("1");
        }
    }
    /**
     * In registration mode, skipping asks for confirmation and then registers without any baby
     * data. In update mode, each skip is counted, and from the second skip onward the user is
     * asked whether to keep receiving reminders.
     */
    private void doJump() {
        if (this.isRegiste) {
            WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            wdp.titleTxt = getString(R.string.noticeuser_hint);
            wdp.msgTxt = getString(R.string.mmbr_ays_not_put_babyinfo);
            wdp.onOK = new Runnable() {

                @Override
                public void run() {
                    toRegister(true);
                }
            };
            WinDialogHelper.showConfirmDialog(this, wdp);
        } else {
            // The count is stored before it is read, so the current skip is included. For example,
            // the first skip reads 1 and goes back, and the second reads 2 and opens
            // confirmNeedTip.
            AysLoginUtil.storeJumpCount(this);

            if (AysLoginUtil.getJumpCount(this) >= 2) {
                confirmNeedTip();
            } else {
                NaviEngine.doJumpBack(this);
            }
        }
    }
    /**
     * The cancel button carries the "need" text: it stores true and leaves. The OK button carries
     * the "not need" text: it stores false and then shows a final notice before leaving.
     */
    private void confirmNeedTip() {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.titleTxt = getString(R.string.noticeuser_hint);
        wdp.msgTxt = getString(R.string.mmbr_ays_tip_comp_baby);
        wdp.cancelBtnTxt = getString(R.string.mmbr_ays_need);
        wdp.onCancel = new Runnable() {

            @Override
            public void run() {
                AysLoginUtil.storeNeedTip(FC_AYS_SetBabyInfoActivity.this, true);
                NaviEngine.doJumpBack(FC_AYS_SetBabyInfoActivity.this);
            }
        };
        wdp.okBtnTxt = getString(R.string.mmbr_ays_not_need);
        wdp.onOK = new Runnable() {

            @Override
            public void run() {
                AysLoginUtil.storeNeedTip(FC_AYS_SetBabyInfoActivity.this, false);
                alertJumpedTip();
            }
        };
        WinDialogHelper.showConfirmDialog(this, wdp);
    }
    private void alertJumpedTip() {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.titleTxt = getString(R.string.noticeuser_hint);
        wdp.msgTxt = getString(R.string.mmbr_ays_tip_addbaby);
        wdp.okBtnTxt = mActivity.getString(R.string.i_known);
        wdp.onOK = new Runnable() {

            @Override
            public void run() {
                NaviEngine.doJumpBack(FC_AYS_SetBabyInfoActivity.this);
            }
        };
        WinDialogHelper.showMessageDialog(mActivity, wdp);
    }
    /**
     * Values other than "0" and "1" are ignored, so mGender can only ever be null, "0" or "1".
     */
    private void chageGender(String gender) {
        if ("0".equals(gender)) {
            this.mGender = gender;
            setGenderDrawable();
        } else if ("1".equals(gender)) {
            this.mGender = gender;
            setGenderDrawable();
        }
    }
    /**
     * The picker opens on the stored date if one is set, otherwise on today, and that start date
     * is clamped into the allowed range. In pre-birth edit mode the range runs from tomorrow to
     * one year plus one day ahead. Otherwise it runs from 50 years back to one year ahead. For
     * example, a stored date 60 years ago opens at the minimum, 50 years back.
     */
    @SuppressLint("NewApi")
    private void showDateDialog() {
        Calendar c= Calendar.getInstance();
        if (this.mYear > 0 && this.mDay > 0) {
            c.set(Calendar.YEAR, this.mYear);
            c.set(Calendar.MONTH, this.mMonth);
            c.set(Calendar.DAY_OF_MONTH, this.mDay);
        }

        // All three calendars start from the current moment, including the time of day, so the
        // clamp comparisons line up day by day.
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        if (isEditPreBirth) {//限制生日最小为明天，最大为一年后的天
            minDate.add(Calendar.DAY_OF_MONTH, 1);
            maxDate.add(Calendar.DAY_OF_MONTH, 1);
            maxDate.add(Calendar.YEAR, 1);
        } else {
            maxDate.add(Calendar.YEAR, 1);
            minDate.add(Calendar.YEAR, -50);
        }
        if (c.getTimeInMillis() < minDate.getTimeInMillis()) {
            c.setTimeInMillis(minDate.getTimeInMillis());
        }
        if (c.getTimeInMillis() > maxDate.getTimeInMillis()) {
            c.setTimeInMillis(maxDate.getTimeInMillis());
        }
        AysDatePickerDialog dialog = new AysDatePickerDialog(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setMinDate(minDate.getTimeInMillis());
        dialog.setMaxDate(maxDate.getTimeInMillis());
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
     * Rejects a date that lies too far in the future or more than 50 years in the past, showing a
     * toast and leaving the stored date unchanged. A valid date is stored, the label is updated,
     * and a confirmation message is chosen for the date's kind.
     */
    private void invateBirth(int year, int month, int day) {
        if (AysBirthUtil.isPreBirthOverflow(year, month, day)) {
            WinToast.show(this, R.string.member_babybirthday_overflow);
        } else if (AysBirthUtil.isBirthOver50(year, month, day)) {
            WinToast.show(this, R.string.member_info_invalid_birthday_50);
        } else {
            mYear = year;
            mMonth = month;
            mDay = day;

            boolean isPre = AysBirthUtil.isPreBirth(year, month, day);
            String birth = UtilsDate.getyyyyMMdd(mYear, mMonth, mDay);
            String msg;
            if (isPre) {
                msg =  getString(R.string.mmbr_ays_reg_pre_birth_tips, birth);
                mBirthView.setText(getString(R.string.mmbr_ays_reg_pre_birth, birth));
            } else {
                // The over-18 check comes before the over-6 check. A child older than 18 is also
                // older than 6, so reversing the order would always show the 6-year message.
                if (AysBirthUtil.isBirthOver18(year, month, day)) {
                    msg = getString(R.string.member_modify_babyinfo_18);
                } else if (AysBirthUtil.isBirthOver6(year, month, day)) {
                    msg = getString(R.string.member_modify_babyinfo_6);
                } else {
                    msg = getString(R.string.mmbr_ays_reg_birth_tips, birth);
                }
                mBirthView.setText(getString(R.string.mmbr_ays_reg_birth, birth));
            }
            alertBirthCheck(msg);
        }
    }
    /**
     * The date is already stored by the time this dialog appears. "Modify" reopens the picker,
     * while OK does nothing and keeps the stored date.
     */
    private void alertBirthCheck(String msg) {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.titleTxt = getString(R.string.noticeuser_hint);
        wdp.msgTxt = msg;
        wdp.cancelBtnTxt = getString(R.string.string2_modify);
        wdp.onCancel = new Runnable() {

            @Override
            public void run() {
                showDateDialog();
            }
        };
        wdp.okBtnTxt = getString(R.string.ok);
        wdp.onOK = new Runnable() {

            @Override
            public void run() {
            }
        };
        WinDialogHelper.showConfirmDialog(this, wdp);
    }
    /**
     * On the birth step, editing a pre-birth date updates at once. A new pre-birth date skips the
     * gender step and goes to register or update. A past birthday moves on to the gender step.
     * With no date chosen, a toast asks for one. On the gender step, a gender must be chosen
     * before the confirmation dialog appears.
     */
    private void doNext() {
        if (this.isInBirth) {
            if (isEditPreBirth) {//编辑已经设置的
                updBabyInfo();
            } else {
                if (this.mYear > 0 && this.mDay > 0) {
                    if (AysBirthUtil.isPreBirth(this.mYear, this.mMonth, this.mDay)) {
                        if (isRegiste) {
                            toRegister(false);
                        } else {
                            updBabyInfo();
                        }
                    } else {
                        showGenderView();
                    }
                } else {
                    WinToast.show(this, R.string.calendar_input_baby_birthday);
                }
            }
        } else if (!"0".equals(this.mGender)
                && !"1".equals(this.mGender)) {
            WinToast.show(this, R.string.calender_select_baby_gender);
        } else {
            alertModifyTips();
        }
    }
    /**
     * Asks for confirmation before sending; only OK continues, to registration or to the update
     * depending on the mode.
     */
    private void alertModifyTips() {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.titleTxt = getString(R.string.noticeuser_hint);
        wdp.msgTxt = getString(R.string.member_modify_babyinfo_hint);
        wdp.onOK = new Runnable() {

            @Override
            public void run() {
                if (isRegiste) {
                    toRegister(false);
                } else {
                    updBabyInfo();
                }
            }
        };
        WinDialogHelper.showConfirmDialog(this, wdp);
    }
    /**
     * For a skip, only the phone number is passed. Otherwise the trimmed name, the birthday (""
     * when unset) and mGender are passed; mGender can still be null on the pre-birth path. The
     * reply comes back in onActivityResult under REGISTER_REQUEST_CODE.
     */
    private void toRegister(boolean isJump) {
        Intent intent = new Intent(this, FC_AYS_RegisterActivity.class);
        intent.putExtra("mobilePhone", mPhone);
        if (!isJump) {
            intent.putExtra("babyName", this.mNameView.getEditableText().toString().trim());
            String birth = "";
            if (this.mYear > 0 && this.mDay > 0) {
                birth = UtilsDate.getyyyyMMdd(this.mYear, this.mMonth, this.mDay);
            }
            intent.putExtra("birthday", birth);
            intent.putExtra("gender", this.mGender);
        }
        NaviEngine.doJumpForwardWithResult(this, intent, Const.REGISTER_REQUEST_CODE);
    }
    /**
     * Reuses the stored child record, or builds a new one from the user id and password. It marks
     * the record overdue, replaces all existing children with the single entry from this form, and
     * sends it through WinProtocol438. The reply arrives in onProtocolResult.
     */
    private void updBabyInfo() {
        IWinUserInfo userInfo = this.mUserMng.getUserInfo();
        UserInfoWithChilds uwc = this.mUserMng.getUserChild();
        String preBirth = userInfo.getString("preBirth");

        if (uwc == null) {
            uwc = new UserInfoWithChilds(userInfo.getId(), userInfo.getString("password"));
        }
        String name = this.mNameView.getEditableText().toString().trim();
        String birth = "";
        if (this.mYear > 0 && this.mDay > 0) {
            birth = UtilsDate.getyyyyMMdd(this.mYear, this.mMonth, this.mDay);
        }
        // The record is flagged "1" only when a stored pre-birth date exists and has been reached.
        // An empty or future date gives "0".
        if (!TextUtils.isEmpty(preBirth) && isAfterPreBirth(preBirth)) {
            uwc.setIsOverDue("1");
        } else {
            uwc.setIsOverDue("0");
        }
        // Clearing first means the request always carries exactly one child, whatever the record
        // held before.
        uwc.clearChildInfo();
        uwc.addChildInfo(uwc.createChildInfo(null, name, birth, this.mGender));

        showProgressDialog(R.string.member_info_update_wait);
        mP438 = new WinProtocol438(this, uwc.toJsonString(), uwc.getPCustomId(), uwc.getPpwd());
        mP438.setCallback(this);
        mP438.sendRequest(true);
    }
    /**
     * Passes the response and message to onEndUpd inside a ForeTask's onFore, because onEndUpd
     * dismisses a dialog, shows toasts and navigates.
     */
    @Override
    public void onProtocolResult(int type, final Response response, final String message) {
        new ForeTask() {
            @Override
            public void onFore() {
                onEndUpd(response, message);
            }
        }.start();
    }
    /**
     * An mError of 0 counts as success; any other value shows the failure toast, with the server
     * message appended when there is one.
     */
    private void onEndUpd(final Response resp, final String msg) {
        hideProgressDialog();
        if (resp.mError == 0) {
            // The returned record may lack the customer id or password, so these are filled in
            // from the protocol object before the record is stored.
            UserInfoWithChilds mUserChild = new UserInfoWithChilds(mP438.getUserInfoWithChilds());
            if (TextUtils.isEmpty(mUserChild.getPCustomId())) {
                mUserChild.setPCustomId(mP438.getCustomid());
            }
            if (TextUtils.isEmpty(mUserChild.getPpwd())) {
                mUserChild.setPpwd(mP438.getPwd());
            }
            WinUserManagerHelper.getUserManager(mActivity)
                    .storeParentInfoWithChildDirect(
                            this, mUserChild.toJsonString());

            IWinUserInfo userInfo = this.mUserMng.getUserInfo();

            // The old value is read before it is overwritten, because the overdue check below
            // needs the previous date.
            String preBirth = userInfo.getString("preBirth");
            // The chosen date is written whatever its kind. It is then cleared if, outside edit
            // mode, the previous pre-birth date had already been reached. For example, an expired
            // due date followed by a newly entered birthday leaves "preBirth" empty.
            userInfo.put("preBirth",
                    UtilsDate.getyyyyMMdd(this.mYear, this.mMonth, this.mDay));

            if (!isEditPreBirth && !TextUtils.isEmpty(preBirth) && isAfterPreBirth(preBirth)) {// 逾期
                userInfo.put("preBirth", "");
            }
            WinUserManagerHelper.getUserManager(mActivity).storeUserInfoDirect(this, userInfo.toJSON().toString());

            WinToast.show(this, R.string.modify_userinfo_success);
            setResult(Activity.RESULT_OK);
            this.isInBirth = true;
            NaviEngine.doJumpBack(this);
        } else {
            String tips = getString(R.string.modify_userinfo_fail);
            if (!TextUtils.isEmpty(msg)) {
                tips += ", " + msg;
            }
            WinToast.show(this, tips);
        }
    }
    /**
     * Only an OK result from the register screen is passed up. It sets isInBirth so that the
     * following back navigation closes this screen instead of returning to the birth step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Const.REGISTER_REQUEST_CODE) {
                setResult(Activity.RESULT_OK);
                this.isInBirth = true;
                NaviEngine.doJumpBack(this);
            }
        }
    }

}
