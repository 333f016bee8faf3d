/*
 * Builds a startup reminder from today's calendar alerts and one pending type-507 action record,
 * and shows it in a dialog. loadAlert runs createAlerMsg on an AsyncTask worker thread, then hands
 * non-empty text to the dialog on the main thread, placing it above any text still showing.
 * Loading has side effects: it raises the exe counters of the alerts and records it reads, and it
 * stores the day of the 507 reminder in shared preferences. The constructor registers the manager
 * as a CalendarLogic listener, so every calendar change reloads the alerts until destory()
 * unregisters it.
 */
package net.zenvotro.wincrm.frame.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.CalendarAlert;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.component.protocol.datamodle.CalendarItemDetail;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarListener;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;

/**
 * 进入应用提醒管理
 */
public class EnterAppActAlertMng implements CalendarListener {
    private static final String TAG = EnterAppActAlertMng.class.getName();
    /**
     * Both keys hold a day string that canAlertOthers and canAlertExpenseVacc split on "-" into
     * year, month and day. ENTER_ALERT_DATE records the last day the type-507 message was added.
     */
    private static final String ENTER_ALERT_DATE = "ENTER_ALERT_DATE";
    private static final String EXPENSE_VACC_ALERT_DATE = "EXPENSE_VACC_ALERT_DATE";
    private Context mContext;
    private BaseDBOperator baseDb;
    /**
     * Captured once at construction and used for the 507 query and for the stored dates, however
     * long the manager lives.
     */
    private String mToday;
    /**
     * First child of the logged-in user, written on the worker thread by createAlerMsg. It keeps
     * its previous value when a later load finds no user or no children.
     */
    private UserInfoWithChilds.Child mChild;
    private EnterAppActDialog mDialog;
    private volatile boolean mDestroyed;

    private CalendarLogic mCalendarLogic;

    /**
     * The context must be an Activity, because EnterAppActDialog casts it to one to get the screen
     * width.
     */
    public EnterAppActAlertMng(Context context) {
        super();
        mContext = context;
        baseDb = BaseDBOperator.getInstance(context);
        mToday = UtilsDate.currDay();

        mCalendarLogic = CalendarLogic.getInstance();
        // From here the CalendarLogic singleton holds a reference to this manager until destory()
        // removes it.
        mCalendarLogic.addListener(this);
    }

    /**
     * Marks the manager destroyed first so a background load that finishes later will not open a dialog.
     * The listener is removed so calendar changes stop reloading alerts.
     */
    public void destory() {
        mDestroyed = true;
        mCalendarLogic.removeListener(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 加载提醒消息
     */
    public void loadAlert() {
        // Each call starts its own task. If two tasks finish while the dialog is open, both
        // messages stay, because the second is prepended to the first.
        new AsyncTask<Void, Void, CharSequence>() {
            @Override
            protected CharSequence doInBackground(Void... params) {
                return createAlerMsg();
            }

            @Override
            protected void onPostExecute(CharSequence result) {
                WinLog.t("has remind msg?" + (result != null && result.length() > 0));
                // mDestroyed is set by destory(), so a late result is dropped here instead of
                // opening a dialog on a torn-down screen.
                if (result != null && result.length() > 0 && !mDestroyed) {
                    WinLog.t("remind msg :" + result.toString());

                    // The dialog is created lazily and reused across loads. destory() clears the
                    // field only when the dialog was showing.
                    if (mDialog == null) {
                        mDialog = new EnterAppActDialog(mContext);
                    }
                    // New text goes above whatever is still displayed. dismiss() empties the text,
                    // so the next show starts fresh.
                    mDialog.inertMsgInFirst(result);

                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            }
        }.execute();
    }

    /**
     * 获取提醒消息
     */
    private CharSequence getMustMsg(List<CalendarAlert> actions, UserInfoWithChilds.Child child) {
        // With no child, the ${name} placeholder is replaced by an empty string.
        String name = "";
        if (child != null) {
            name = child.getName();
        }

        // An empty builder, not null, is returned when there are no alerts, and callers test its
        // length.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (actions != null && !actions.isEmpty()) {
            // Alerts are grouped by their description string. A LinkedHashMap keeps the groups in
            // the order their first alert appears.
            Map<String, SpannableStringBuilder> tmps = new LinkedHashMap<String, SpannableStringBuilder>();
            SpannableStringBuilder tmp;
            SpannableString tmpString;
            for (CalendarAlert model : actions) {
                // Alerts whose descriptions are equal share one block. The description supplies
                // both the header (its first line) and the trailing text (everything after its
                // first newline).
                String memo = this.mCalendarLogic.getCalendarAlertDes(model, true);

                if (tmps.containsKey(memo)) {
                    tmp = tmps.get(memo);
                } else {
                    tmp = new SpannableStringBuilder();
                    // Placeholders are replaced before the text is cut at the first newline, so
                    // the header is only the first line. For example, "${name} H\nD" with the name
                    // N gives the header "N H".
                    String title = memo.replace("${name}", name);
                    int end = title.indexOf("\n");
                    if (end != -1) {
                        title = title.substring(0, end);
                    }
                    title = title.replace("${title}", mContext.getString(R.string.calendar_the_vaccs));
                    tmp.append(title).append("\n");

                    tmps.put(memo, tmp);
                }

                // Each alert adds its highlighted title followed by the description's remainder.
                // Two alerts with titles T1 and T2 sharing "H\nD" give "H\nT1\nD\nT2\nD\n".
                tmpString = new SpannableString(model.getTitle());
                tmpString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5003")), 0, model.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tmp.append(tmpString);
                int start = memo.indexOf("\n");
                String date = "";
                // A description without a newline leaves the date empty, producing an empty line
                // under the title.
                if (start != -1) {
                    date = memo.substring(start + 1);
                }
                tmp.append("\n").append(date).append("\n");
            }

            int i = 0;
            // Blocks are joined with a blank line, and none is placed before the first.
            for (SpannableStringBuilder ssb : tmps.values()) {
                if (i != 0) {
                    builder.append("\n\n");
                }
                builder.append(ssb);

                i++;
            }
        }

        return builder;
    }

    /**
     * Runs on the worker thread. The result is up to three sections, joined by blank lines in this
     * order: the own-expense vaccine tip, today's calendar alerts, and one type-507 message.
     */
    private CharSequence createAlerMsg() {
        WinLog.t("today is :" + mToday);

        // load userinfo
        IWinUserManager umg = WinUserManagerHelper.getUserManager(mContext);
        IWinUserInfo user = umg.getUserInfo();
        // mChild changes only when a user, a child record and a non-empty child list are all
        // present.
        if (user != null) {
            UserInfoWithChilds userChild = umg.getUserChild();
            if (userChild != null) {
                List<UserInfoWithChilds.Child> childs = userChild.getChilds();
                if (childs != null && !childs.isEmpty()) {
                    mChild = childs.get(0);
                }
            }
        }

        // load must msg
        SpannableStringBuilder builder = new SpannableStringBuilder();

        WinLog.t("own expense vaccine is reminded? " + this.canAlertExpenseVacc());
        if (this.canAlertExpenseVacc() && mChild != null && !this.mCalendarLogic.hasAddedCalendarItem("a", mChild.getId())) {
            String vaccName = mContext.getString(R.string.calendar_vacc_7);
            String msg = mContext.getString(R.string.calendar_no_expenses_vacc_tips, mChild.getName(), vaccName);
            SpannableString str = new SpannableString(msg);
            int start = msg.indexOf(vaccName);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5003")), start, start + vaccName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.setExpenseVaccAlertDate(mToday);

            builder.append(str);
        }

        // getMustActions has already raised and saved the exe count of each alert before the text
        // is built. This happens even if destory() later stops the dialog from opening.
        CharSequence must = getMustMsg(getMustActions(UtilsDate.currDay()), mChild);
        if (must != null && must.length() > 0) {
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(must);
        }

        WinLog.t("507 is can reminded? " + this.canAlertOthers());
        // 507
        if (this.canAlertOthers()) {
            ActionItemModel item = getOtherAction(mToday);
            if (item != null) {
                WinLog.t("507 msg: " + item.mMsg);
                if (builder.length() > 0) {
                    builder.append("\n\n");
                }
                builder.append(item.mMsg);

                setAlertDate(mToday);
            }
        }

        // 去掉最后面的换行
        if (builder.length() > 1 && '\n' == builder.charAt(builder.length() - 1)) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder;
    }

    /**
     * Raises the exe column by one for the row with this _id. Because getOtherAction selects only
     * rows with exe=0, a row is returned once.
     */
    private void updateAction(ActionItemModel model) {
        ContentValues values = new ContentValues();
        values.put("exe", (model.mExe + 1));

        String where = "_id=?";
        String[] whereArgs = new String[]{model.mRowId + ""};

        baseDb.updateActionRecord(values, where, whereArgs);
    }

    private List<CalendarAlert> getMustActions(String day) {
        // Every alert fetched for the day is counted as shown by raising exe and saving it back
        // through CalendarLogic.
        List<CalendarAlert> alerts = mCalendarLogic.getCalendarAlerts(day, 0);
        if (!UtilsCollections.isEmpty(alerts)) {
            for (CalendarAlert alert : alerts) {
                alert.setExe(alert.getExe() + 1);
                mCalendarLogic.updCalendarAlert(alert);
            }
        }
        return alerts;
    }

    /**
     * get 507 action
     */
    private ActionItemModel getOtherAction(String today) {
        ActionItemModel model = null;
        // 507
        String where = "type=? and expiry_date>=? and exe=0";
        String[] whereArgs = new String[]{Integer.toString(507), today};
        List<ActionItemModel> items = baseDb.getActionItemModels(where, whereArgs, null, null, "priority asc", 1);
        if (items != null && !items.isEmpty()) {
            model = items.get(0);

            // update exe field
            // 因为可能获取结果是空, 这里直接更新, 后面if判断就不需要更新了
            updateAction(model);
        }

        return model;
    }

    /**
     * set remind date for 507.
     */
    private void setAlertDate(String date) {
        UtilsSharedPreference.setStringValue(mContext, ENTER_ALERT_DATE, date);
    }

    /**
     * 是否可以提醒,507.
     */
    private boolean canAlertOthers() {
        // An empty stored date allows the reminder.
        boolean canAlert = true;
        String date = UtilsSharedPreference.getStringValue(mContext, ENTER_ALERT_DATE);

        if (!TextUtils.isEmpty(date)) {
            // 每天可以提醒一次
            Calendar now = Calendar.getInstance();
            // The alert calendar keeps the current time of day and takes the stored date plus one
            // day. For a stored day D, now is earlier than D+1 at the same clock time exactly when
            // today is D or earlier, so the reminder is allowed once per calendar day.
            Calendar alert = UtilsDate.cloneCalendar(now);
            // The stored value must have three numeric parts. Otherwise the array index or
            // parseInt throws on the worker thread.
            String[] tmps = date.split("-");
            alert.set(Calendar.YEAR, Integer.parseInt(tmps[0]));
            // Calendar months are zero-based, so the stored month is shifted down by one.
            alert.set(Calendar.MONTH, Integer.parseInt(tmps[1]) - 1);
            alert.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmps[2]));
            alert.add(Calendar.DAY_OF_MONTH, 1);
            if (now.getTimeInMillis() < alert.getTimeInMillis()) {
                canAlert = false;
            }
        }

        return canAlert;
    }

    /**
     * 是否可以提醒自己的疫苗接进行接种.
     */
    private boolean canAlertExpenseVacc() {
        boolean canAlert = false;

        boolean disabled = true;
        if (!disabled) {
            String date = UtilsSharedPreference.getStringValue(mContext, EXPENSE_VACC_ALERT_DATE);
            if (TextUtils.isEmpty(date)) {
                canAlert = true;
            } else {
                Calendar now = Calendar.getInstance();
                Calendar alert = UtilsDate.cloneCalendar(now);
                String[] tmps = date.split("-");
                alert.set(Calendar.YEAR, Integer.parseInt(tmps[0]));
                alert.set(Calendar.MONTH, Integer.parseInt(tmps[1]) - 1);
                alert.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmps[2]));
                alert.add(Calendar.DAY_OF_MONTH, 7);
                if (now.getTimeInMillis() >= alert.getTimeInMillis()) {
                    canAlert = true;
                }
            }
        }

        return canAlert;
    }

    /**
     * set expense vaccine alert date
     */
    private void setExpenseVaccAlertDate(String date) {
        UtilsSharedPreference.setStringValue(mContext, EXPENSE_VACC_ALERT_DATE, date);
    }

    /**
     * Message dialog that cannot be cancelled by touching outside and is closed by its button.
     */
    private class EnterAppActDialog extends Dialog {
        private TextView msgTv;

        public EnterAppActDialog(Context context) {
            super(context, R.style.win_dialog_style);
            setContentView(R.layout.wincrm_dlg_msg_enter_app_act_layout);

            setCanceledOnTouchOutside(false);

            msgTv = (TextView) findViewById(R.id.enter_app_act_dialog_tv);
            findViewById(R.id.enter_app_act_dialog_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // The window is widened to the full screen width. This cast is the reason the manager
            // needs an Activity context.
            lp.width = UtilsScreen.getScreenWidth((Activity) context);
            this.getWindow().setAttributes(lp);
        }

        public void setMsg(CharSequence msg) {
            msgTv.setText(msg);
        }

        /**
         * Prepends msg with a blank line above the current text, or sets it directly when the view
         * is empty.
         */
        public void inertMsgInFirst(CharSequence msg) {
            CharSequence oldMsg = msgTv.getText();
            if (!TextUtils.isEmpty(oldMsg.toString())) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(msg).append("\n\n").append(oldMsg);
                msgTv.setText(builder);
            } else {
                msgTv.setText(msg);
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Clearing on dismiss means a later load shows only its own message.
            msgTv.setText("");
        }
    }

    @Override
    public void onCalendarItemChanged() {
        // Every calendar change reruns the whole load, which raises the counters of today's alerts
        // again.
        this.loadAlert();
    }

    @Override
    public void onLoadedCalendarItemDetailFromServer(CalendarItemDetail detail) {
    }

    @Override
    public void onLoadCalendarItems(List<CalendarItem> items, String owner, String sDate, String eDate) {

    }
}
