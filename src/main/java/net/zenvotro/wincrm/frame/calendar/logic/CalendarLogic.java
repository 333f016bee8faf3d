/*
 * Keeps a local calendar store in step with two server requests and with the device's system
 * calendar, and tells registered listeners when data changes. Item pages arrive through
 * WinProtocol383: each item is matched to an existing row by its s_id, then updated or inserted,
 * and for the "4accine" type its alerts are replaced. After that the page counter in
 * CalendarSharedPre is advanced and the next page is requested, so pages load one after another
 * until a response holds no items. Item details come through WinProtocol382; each is saved and
 * then handed to listeners on the main thread. The remaining methods query items and alerts by
 * owner and date, build alert text, and copy alerts into or out of the system calendar in one
 * batch, recording each created event id on its alert.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.CalendarDbOperation;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.protocol.datamodle.CalendarAlert;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.component.protocol.datamodle.CalendarItemDetail;
import net.zenvotro.component.protocol.datamodle.Calendars;
import net.zenvotro.component.protocol.p3xx.WinProtocol382;
import net.zenvotro.component.protocol.p3xx.WinProtocol383;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsSysCalendar;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.calendar.utils.CalendarSharedPre;

/**
 * One shared instance comes from getInstance; the listener list, loading guards and database
 * handle are static, so every caller works on the same state.
 */
public class CalendarLogic {

    private static final String TAG = CalendarLogic.class.getSimpleName();

    private static CalendarDbOperation mCalendarDb;
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice,
     * because an ArrayList keeps duplicates.
     */
    private static List<CalendarListener> mListeners;

    private WinProtocol382 mP382;
    private WinProtocol383 mP383;
    private Handler mHandler;

    /**
     * Holds the s_id values whose detail request is in flight, so a repeat call for the same id
     * sends nothing while it stays here.
     */
    private static Set<String> mLoadingDetails;

    /**
     * True while a WinProtocol383 page request is outstanding.
     */
    private static boolean mIsLoadingItems;

    private static CalendarLogic instance = null;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized CalendarLogic getInstance() {
        if (null == instance) {
            instance = new CalendarLogic();
        }
        return instance;
    }

    private CalendarLogic() {

        mCalendarDb = CalendarDbOperation.getInstance();
        mListeners = new ArrayList<CalendarListener>();
        mLoadingDetails = new HashSet<String>();

        mIsLoadingItems = false;

        // This Handler on the main looper delivers listener callbacks and starts each follow-up
        // page request on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 添加事件改变监听器
     * 
     * @param l
     */
    public void addListener(CalendarListener l) {
        // The ArrayList is not synchronized, and changing it while a fire loop iterates it, as
        // from inside a callback, can throw ConcurrentModificationException.
        mListeners.add(l);
    }

    /**
     * 移除事件改变监听器
     * 
     * @param l
     */
    public void removeListener(CalendarListener l) {
        mListeners.remove(l);
    }

    /**
     * 获取接挂预防的数据
     * 
     * @param user
     * @param context
     * @param character
     */
    public void loadCalendarItemFromServer(final IWinUserInfo user, final Context context, final String character) {

        // The page to request is one past the last page stored. For example, if page 2 was stored,
        // this call asks for page 3, and the stored value becomes 3 only after that page has been
        // processed.
        final int page = CalendarSharedPre.getLoadedVaccinationPage() + 1;
        // Guards against overlapping page loads. The flag is cleared when a response arrives,
        // whether it succeeds or fails, so a later call can send again.
        if (!mIsLoadingItems) {
            synchronized (TAG) {
                mIsLoadingItems = true;
            }
            mP383 = new WinProtocol383(context, user.getId(), character, page, false);
            mP383.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    // An mError of -1 is handled as no network and 0 as success; any other code is
                    // looked up in ErrorInfoConstants for a message to show.
                    switch (response.mError) {
                        case -1:
                            mIsLoadingItems = false;
                            WinToast.show(context, R.string.load_acvt_no_nw);
                            break;
                        case 0:
                            Calendars cs = mP383.getCalendars();
                            if (cs != null) {
                                List<CalendarItem> items = cs.getCalendarItems();
                                if (items != null && !items.isEmpty()) {
                                    for (CalendarItem ci : items) {

                                        final String selection = "s_id=?";
                                        final String[] selectionArgs = {
                                            ci.getSid()
                                        };
                                        Cursor cursor = null;
                                        try {
                                            // Looks up the local _id for this server s_id, so a
                                            // known item is updated in place rather than inserted
                                            // again; if no row matches, ci keeps the id it already
                                            // had.
                                            cursor = mCalendarDb.query("calendar_item", new String[] {
                                                "_id"
                                            }, selection, selectionArgs, null, null);
                                            if (cursor != null && cursor.moveToNext()) {
                                                ci.setId(cursor.getInt(0));
                                            }
                                        } finally {
                                            mCalendarDb.closeCursor(cursor);
                                        }

                                        boolean result;
                                        boolean needDeleteOld = false;
                                        // An id above zero means a local row exists. Only a
                                        // successful update sets needDeleteOld, so the old alerts
                                        // are deleted just before fresh ones are saved, and are
                                        // kept when the update fails.
                                        if (ci.getId() > 0) {
                                            result = mCalendarDb.updCalendarItem(ci);
                                            if (result) {
                                                needDeleteOld = true;
                                            }
                                        } else {
                                            result = mCalendarDb.saveCalendarItem(ci);
                                        }

                                        if (result) {
                                            if (needDeleteOld) {
                                                mCalendarDb.deleteCalendarAlert(ci.getId());
                                            }

                                            // Alerts are saved only when the page's type is
                                            // "4accine"; items of other types are stored without
                                            // alerts.
                                            if ("4accine".equals(cs.getCType())) {
                                                List<CalendarAlert> alerts = ci.getAlerts();
                                                if (alerts != null && !alerts.isEmpty()) {
                                                    for (CalendarAlert alert : alerts) {
                                                        saveVaccAlert(ci, alert);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Stored only after every item of this page has been through
                                    // the loop, including items whose save returned false.
                                    CalendarSharedPre.setLoadedVaccinationPage(page);
                                    // Cleared before the Runnable is posted, so the chained call
                                    // inside it passes the guard and sends the next page.
                                    mIsLoadingItems = false;

                                    // On the main thread, listeners are told first and then the
                                    // next page is requested. The chain ends when a response has
                                    // null calendars or an empty item list, since those branches
                                    // only clear the flag.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!mListeners.isEmpty()) {
                                                fireCalendarItemChanged();
                                            }
                                            loadCalendarItemFromServer(user, context, character);
                                        }
                                    });

                                } else {
                                    mIsLoadingItems = false;
                                }
                            } else {
                                mIsLoadingItems = false;
                            }
                            break;
                        default:
                            mIsLoadingItems = false;
                            // The message comes from the error code, and nothing is shown when no
                            // text exists for that code.
                            final String msg = ErrorInfoConstants.getErrMsg(response.mError);
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(context, msg);
                            }
                            break;
                    }
                }
            });
            mP383.sendRequest(true);
        }
    }

    public void fireCalendarItemChanged() {
        for (CalendarListener l : mListeners) {
            l.onCalendarItemChanged();
        }
    }

    /**
     * Links the alert to the item's local id, so the item must already be saved and carry its id.
     * It resets the run count and both system ids to zero, copies the item's title, and inserts a
     * new alert row.
     */
    public void saveVaccAlert(CalendarItem item, CalendarAlert alert) {
        alert.setCalendarId(item.getId());
        alert.setExe(0);
        alert.setTitle(item.getTitle());
        alert.setEventId(0L);
        alert.setRemindId(0L);
        mCalendarDb.saveCalendarAlert(alert);
    }

    /**
     * For an alert whose item has type "4accine", appends a line with the item's start and end
     * dates to the alert text. Otherwise it returns the alert text unchanged, including when no
     * item exists for the alert's calendar id. Integer.parseInt drops leading zeros, so a month
     * part of 03 prints as 3.
     */
    public String getCalendarAlertDes(CalendarAlert alert, boolean shortDate) {
        CalendarItem vv = mCalendarDb.getCalendarItem(alert.getCalendarId());
        String alertDes;
        if (vv == null) {
            alertDes = alert.getAlertDes();
        } else {
            if ("4accine".equals(vv.getType())) {
                StringBuffer memo = new StringBuffer();
                memo.append(alert.getAlertDes());
                memo.append("\n").append(WinCRMApp.getApplication().getString(R.string.calendar_refer_vacc_date));
                boolean isLocleEn = WinBase.isLocale_en();

                String tmpDate = vv.getSdate();
                if (!TextUtils.isEmpty(tmpDate)) {
                    // Only the first ten characters are used, so any time part after the date is
                    // cut off. A value that does not split on "-" into exactly three parts adds no
                    // start date.
                    if (tmpDate.length() > 10) {
                        tmpDate = tmpDate.substring(0, 10);
                    }
                    String[] sDate = tmpDate.split("-");
                    if (sDate.length == 3) {
                        // For parts y, m, d, the English form prints y/d/m, or d/m when shortDate
                        // is true; the other form prints y年m月d日, or m月d日 when shortDate is true.
                        if (isLocleEn) {
                            if (!shortDate) {
                                memo.append(Integer.parseInt(sDate[0])).append("/");
                            }
                            memo.append(Integer.parseInt(sDate[2])).append("/");
                            memo.append(Integer.parseInt(sDate[1]));
                        } else {
                            if (!shortDate) {
                                memo.append(Integer.parseInt(sDate[0])).append("年");
                            }
                            memo.append(Integer.parseInt(sDate[1])).append("月");
                            memo.append(Integer.parseInt(sDate[2])).append("日");
                        }
                    }
                }

                tmpDate = vv.getEdate();
                if (!TextUtils.isEmpty(tmpDate)) {
                    if (tmpDate.length() > 10) {
                        tmpDate = tmpDate.substring(0, 10);
                    }
                    String[] eDate = tmpDate.split("-");
                    if (eDate.length == 3) {
                        // The separator is written only when the end date splits into three parts,
                        // so a missing end date leaves just the start date.
                        memo.append(" - ");
                        if (isLocleEn) {
                            if (!shortDate) {
                                memo.append(Integer.parseInt(eDate[0])).append("/");
                            }
                            memo.append(Integer.parseInt(eDate[2])).append("/");
                            memo.append(Integer.parseInt(eDate[1]));
                        } else {
                            if (!shortDate) {
                                memo.append(Integer.parseInt(eDate[0])).append("年");
                            }
                            memo.append(Integer.parseInt(eDate[1])).append("月");
                            memo.append(Integer.parseInt(eDate[2])).append("日");
                        }
                    }
                }
                alertDes = memo.toString();
            } else {
                alertDes = alert.getAlertDes();
            }
        }
        return alertDes;
    }

    /**
     * 加载预防计划的相关活动
     * 
     * @param context
     * @param item
     */
    public void loadCalendarDetailFromServer(final Context context, CalendarItem item) {

        final String vId = item.getSid();

        // A second call for an s_id that is still in the set sends no request.
        if (!mLoadingDetails.contains(vId)) {
            mLoadingDetails.add(vId);
            mP382 = new WinProtocol382(context, vId, item.getOwner());
            mP382.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    switch (response.mError) {
                        case -1:
                            WinToast.show(context, R.string.load_acvt_no_nw);
                            break;
                        case 0:
                            // This success branch is the only place where the id is taken out of
                            // the pending set.
                            mLoadingDetails.remove(vId);
                            CalendarItemDetail cd = mP382.getCalendarItemDetail();
                            if (cd != null) {
                                // The detail is written to the database before listeners are told,
                                // so a listener that reads it back finds it.
                                mCalendarDb.saveCalendarItemDetail(cd);
                                fireOnLoadedCalendarDetailFromServer(cd);
                            }
                            break;
                        default:
                            String msg = ErrorInfoConstants.getErrMsg(response.mError);
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(context, msg);
                            }
                            break;
                    }
                }
            });
            mP382.sendRequest(true);
        }
    }

    /**
     * 从DB获取预防计划
     * 
     * @param owner
     * @param startDate
     * @param endDate
     */
    public void getRecentCalendarItems(final String owner, final String startDate, final String endDate) {
        // The query runs on an AsyncTask worker thread, and the results reach listeners on the
        // main thread through onPostExecute.
        new AsyncTask<String, Void, List<CalendarItem>>() {
            private String owner;
            private String sDate;
            private String eDate;

            @Override
            protected List<CalendarItem> doInBackground(String... params) {
                // The arguments are kept in fields so onPostExecute can hand them back, letting
                // each listener tell which range a result belongs to.
                owner = params[0];
                sDate = params[1];
                eDate = params[2];

                // An item matches when it starts on or before endDate and ends on or after
                // startDate, so items that only partly cover the range are included. Rows with no
                // owner match every owner.
                String selection = "s_date<=? and e_date>=? and (owner=? or owner IS NULL)";
                String[] selectionArgs = new String[] {
                        eDate, sDate, owner
                };
                return mCalendarDb.getCalendarItems(selection, selectionArgs);
            }

            @Override
            protected void onPostExecute(List<CalendarItem> result) {
                // Listeners are called even when the result is null or empty.
                if (mListeners != null) {
                    for (CalendarListener l : mListeners) {
                        l.onLoadCalendarItems(result, owner, sDate, eDate);
                    }
                }
            }

        }.execute(owner, startDate, endDate);
    }

    /**
     * Nothing is posted when no listener is registered at call time; the post keeps delivery on
     * the main thread even though the server callback may run elsewhere.
     */
    private void fireOnLoadedCalendarDetailFromServer(final CalendarItemDetail detail) {
        if (!mListeners.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CalendarListener l : mListeners) {
                        l.onLoadedCalendarItemDetailFromServer(detail);
                    }
                }
            });
        }
    }

    /**
     * Returns true when at least one row with this s_id is visible to owner, counting rows that
     * have no owner.
     */
    public boolean hasAddedCalendarItem(final String sId, final String owner) {
        String selection = "s_id=? and (owner=? or owner IS NULL)";
        String[] selectionArgs = new String[] {
                sId, owner
        };

        List<CalendarItem> tmps = mCalendarDb.getCalendarItems(selection, selectionArgs);
        boolean result = false;
        if (tmps != null && !tmps.isEmpty()) {
            result = true;
            tmps.clear();
        }

        return result;
    }

    /**
     * 获取用户的预防计划
     * 
     * @param sId
     * @param owner
     * @return
     */
    public CalendarItem getFirstCalendarItem(final String sId, final String owner) {
        String selection = "s_id=? and (owner=? or owner IS NULL)";
        String[] selectionArgs = new String[] {
                sId, owner
        };

        CalendarItem v = null;
        String orderBy = "s_date asc";
        // Results are ordered by s_date ascending and only the first element is used, so this
        // returns the earliest-starting matching item, or null when none match.
        List<CalendarItem> tmps = mCalendarDb.getCalendarItems(selection, selectionArgs, orderBy, "0,1");
        if (tmps != null && !tmps.isEmpty()) {
            v = tmps.get(0);
            tmps.clear();
        }
        return v;
    }

    /**
     * 获取预防计划
     * 
     * @param date
     * @param maxExe
     * @return
     */
    public List<CalendarAlert> getCalendarAlerts(String date, int maxExe) {
        // Matches alerts for exactly this alert_date that have run at most maxExe times.
        String selection = "alert_date=? and exe_times<=?";
        String[] selectionArgs = new String[] {
                date, String.valueOf(maxExe)
        };
        return mCalendarDb.getCalendarAlerts(selection, selectionArgs, null);
    }

    /**
     * 获取预防计划
     * 
     * @param endDate
     * @return
     */
    public List<CalendarAlert> getCalendarAlerts(String endDate) {
        // Returns every alert due on or before endDate, newest first.
        String selection = "alert_date<=?";
        String[] selectionArgs = new String[] {
            endDate
        };
        return mCalendarDb.getCalendarAlerts(selection, selectionArgs, "alert_date desc");
    }

    public boolean updCalendarAlert(CalendarAlert alert) {
        return mCalendarDb.updCalendarAlert(alert);
    }

    /**
     * Collects the _info values of items with custom_type 0 and _type "4accine". The HashSet drops
     * duplicates and keeps no order. On a query error, the error is logged and the names read so
     * far are returned.
     */
    public Collection<String> getAllFreeVaccNames() {
        String[] columns = {
            "_info"
        };
        String selection = "custom_type=? and _type=?";
        String[] selectionArgs = new String[] {
                Integer.toString(0),
                "4accine"
        };
        Set<String> tmps = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = mCalendarDb.query("calendar_item", columns, selection,
                    selectionArgs, null, null);
            while (cursor != null && cursor.moveToNext()) {
                tmps.add(cursor.getString(cursor.getColumnIndex("_info")));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getAllFreeVaccNames ERROR:" + e.getMessage());
        } finally {
            mCalendarDb.closeCursor(cursor);
        }
        return tmps;
    }

    /**
     * Joins alerts to their items through calendar_id and filters on the item's custom_type, _type
     * and owner, with rows that have no owner also included. The bound arguments follow the
     * placeholder order: customType, type, owner.
     */
    private List<CalendarAlert> getCalendarAlerts(String owner, String type, int customType) {
        StringBuffer sql = new StringBuffer();
        sql.append("select alert.").append("_id");
        sql.append(", alert.").append("alert_date");
        sql.append(", alert.").append("alert_des");
        sql.append(", alert.").append("event_id");
        sql.append(", alert.").append("exe_times");
        sql.append(", alert.").append("remind_id");
        sql.append(", alert.").append("calendar_id");
        sql.append(", alert.").append("_title");
        sql.append(" from ").append("calendar_alert").append(" alert, ")
                .append("calendar_item").append(" v");
        sql.append(" where ")
                .append("alert.").append("calendar_id").append("=v.").append("_id")
                .append(" and v.").append("custom_type").append("=? and ")
                .append("_type").append("=? ");
        sql.append("and (v.").append("owner").append("=? or v.").append("owner")
                .append(" IS NULL)");

        List<CalendarAlert> allAlerts = new ArrayList<CalendarAlert>();
        Cursor cursor = null;
        try {
            cursor = mCalendarDb.rawQuery(sql.toString(), new String[] {
                String.valueOf(customType), type, owner
            });
            while (cursor != null && cursor.moveToNext()) {
                allAlerts.add(mCalendarDb.cursor2Alert(cursor));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getAlerts ERROR:" + e.getMessage());
        } finally {
            mCalendarDb.closeCursor(cursor);
        }
        return allAlerts;
    }

    /**
     * Builds one insert operation per alert for the system calendar and applies them all as a
     * single batch. When the batch returns results, each alert gets the event id from the last
     * path segment of the result uri at the same index, and is saved. Then the added flag for
     * customType 0 or 1 is set; any other customType sets no flag.
     */
    public boolean addCalendarAlert2Sys(UserInfoWithChilds.Child child, String type, int customType) {
        boolean result = false;
        List<CalendarAlert> allAlerts = getCalendarAlerts(child.getId(), type, customType);
        ArrayList<ContentProviderOperation> opts = new ArrayList<ContentProviderOperation>();
        for (CalendarAlert a : allAlerts) {
            String des = a.getAlertDes();
            // Replaces the ${name} and ${title} placeholders in the stored text with the child's
            // name and the alert's title.
            des = des.replace("${name}", child.getName());
            des = des.replace("${title}", a.getTitle());

            // Each event runs from 08:00:00 to 12:00:00 local time on the alert's date, which is
            // parsed as yyyy-MM-dd, so the end time is four hours after the start.
            Calendar c = Calendar.getInstance();
            c.setTime(UtilsDate.stringtoDate(a.getAlertDate(), "yyyy-MM-dd"));
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            long startTime = c.getTimeInMillis();
            c.set(Calendar.HOUR_OF_DAY, 12);
            long endTime = c.getTimeInMillis();

            opts.add(UtilsSysCalendar.getAddEventOpt(WinCRMApp.getApplication().getApplicationContext(),
                    a.getTitle(), des, startTime, endTime));
        }
        ContentProviderResult[] results = UtilsSysCalendar.applyBatch(WinCRMApp.getApplication().getApplicationContext(), opts);
        if (results != null) {
            CalendarAlert a = null;
            int count = opts.size();
            for (int i = 0; i < count; i++) {
                a = allAlerts.get(i);
                a.setEventId(Long.parseLong(results[i].uri.getLastPathSegment()));
                mCalendarDb.updCalendarAlert(a);
            }
            result = true;
        }

        if (result) {
            if (customType == 0) {
                CalendarSharedPre.setAddedFreeVacc2Sys(true);
            } else if (customType == 1) {
                CalendarSharedPre.setAdded7vacc2Sys(true);
            }
        }
        return result;
    }

    /**
     * Deletes the system event of every "4accine" alert for childId and customType in one batch.
     * When the batch returns results, each alert's event id is reset to 0 and saved. The added
     * flag for customType 0 or 1 is cleared whatever the batch result.
     */
    public boolean removeCalendarAlertFromSys(String childId, int customType) {
        boolean result = false;
        List<CalendarAlert> allAlerts = getCalendarAlerts(childId, "4accine", customType);
        ArrayList<ContentProviderOperation> opts = new ArrayList<ContentProviderOperation>();
        for (CalendarAlert a : allAlerts) {
            opts.add(UtilsSysCalendar.getDeleteEventOpt(a.getEventId()));
        }

        ContentProviderResult[] results = UtilsSysCalendar.applyBatch(WinCRMApp.getApplication().getApplicationContext(), opts);
        if (results != null) {
            for (CalendarAlert a : allAlerts) {
                a.setEventId(0L);
                mCalendarDb.updCalendarAlert(a);
            }
            result = true;
        }
        if (customType == 0) {
            CalendarSharedPre.setAddedFreeVacc2Sys(false);
        } else if (customType == 1) {
            CalendarSharedPre.setAdded7vacc2Sys(false);
        }
        return result;
    }

}
