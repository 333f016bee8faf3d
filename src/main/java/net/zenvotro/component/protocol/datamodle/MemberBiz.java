/*
 * Keeps one shared, lazily created instance that sends server requests for customer, schedule,
 * assignment and order data, and passes each reply to registered listeners. Each reqWp* method
 * builds a protocol object, attaches a callback and calls sendRequest. The callback may parse the
 * reply or update DataCache, and most then call notifyResultListener with the callback's type code
 * and a payload. Listeners are held through weak references, so a listener that nothing else
 * references stops receiving results. The class also groups customers by date through
 * splitMembrOrbyTime and filterLists, and schedules or cancels repeating broadcast alarms.
 */
package net.zenvotro.component.protocol.datamodle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.R;
import net.zenvotro.component.protocol.p1xx.WinProtocol134;
import net.zenvotro.component.protocol.p1xx.WinProtocol135;
import net.zenvotro.component.protocol.p1xx.WinProtocol136;
import net.zenvotro.component.protocol.p1xx.WinProtocol137;
import net.zenvotro.component.protocol.p1xx.WinProtocol138;
import net.zenvotro.component.protocol.p1xx.WinProtocol139;
import net.zenvotro.component.protocol.p1xx.WinProtocol141;
import net.zenvotro.component.protocol.p1xx.WinProtocol142;
import net.zenvotro.component.protocol.p1xx.WinProtocol145;
import net.zenvotro.component.protocol.p3xx.WinProtocol326;
import net.zenvotro.component.protocol.p3xx.WinProtocol380;
import net.zenvotro.component.protocol.p4xx.WinProtocol448;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberBiz {

    private static final String TAG = MemberBiz.class.getSimpleName();

    /**
     * Receives the type code handed to the protocol callback and a payload whose class depends on
     * the request: a raw Response, a parsed result object, a customer list, or null when a request
     * reports failure.
     */
    public interface ResultListener {
        void onResults(int type, Object obj);
    }

    /**
     * Keys used in each SparseArray built by splitMembrOrbyTime: KEY_TIME maps to the group's date
     * string and KEY_CUSTOMERLISTS to the ArrayList of customers sharing that date.
     */
    public static final int KEY_TIME = 6440;
    public static final int KEY_CUSTOMERLISTS = 6456;


    /**
     * Entries whose referent has been garbage collected are not pruned here; notifyResultListener
     * simply skips them.
     */
    private List<WeakReference<ResultListener>> mWeakListenerList = new ArrayList<WeakReference<ResultListener>>();

    /**
     * Both statics are set together on the first getInstance call, and the constructor is private,
     * so every request method runs on an instance whose sCt is the application context.
     */
    private static MemberBiz sMemberBiz;
    private static Context sCt;

    private MemberBiz() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance and capture the context
     * once.
     */
    public synchronized static MemberBiz getInstance() {
        if (sMemberBiz == null) {
            sMemberBiz = new MemberBiz();
            sCt = WinBase.getApplication();
        }
        return sMemberBiz;
    }

    /**
     * Compares by identity, so registering the same listener object twice still delivers each
     * result to it only once.
     */
    public void addListener(ResultListener listener) {
        if (!containsResultListener(listener))
            this.mWeakListenerList.add(new WeakReference<ResultListener>(listener));
    }

    /**
     * Matches by identity and removes the last matching entry; if nothing matches, the list is
     * left unchanged.
     */
    public void removeListener(ResultListener listener) {
        WeakReference<ResultListener> weak = null;
        for (int i = 0; i < mWeakListenerList.size(); ++i) {
            if (mWeakListenerList.get(i).get() == listener) {
                weak = mWeakListenerList.get(i);
            }
        }
        if (weak != null)
            mWeakListenerList.remove(weak);
    }

    /**
     * notify all the registered listeners
     * 
     * @param obj
     */
    public synchronized void notifyResultListener(int type, Object obj) {
        // Walks a copy, so a listener that adds or removes listeners inside onResults does not
        // shift the indices of this loop.
        List<WeakReference<ResultListener>> snapshot = new ArrayList<WeakReference<ResultListener>>(mWeakListenerList);
        for (int i = 0; i < snapshot.size(); ++i) {
            // A null referent means the listener was collected; it is skipped rather than
            // notified.
            ResultListener l = snapshot.get(i).get();
            if (l != null)
                l.onResults(type, obj);
        }
    }

    private boolean containsResultListener(ResultListener listener) {
        boolean isContain = false;
        for (int i = 0; i < mWeakListenerList.size(); ++i) {
            if (mWeakListenerList.get(i).get() == listener) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * On success (mError 0) the parsed BainfoModel is stored in DataCache. No listener is
     * notified, success or not, so callers must read the cache to see the result.
     */
    public void reqWp134FromSer() {
        final String baid = AccountHelper.getInstance(sCt).getBaid(null);
        WinProtocol134 mWinProtocol134 = new WinProtocol134(sCt.getApplicationContext(), baid);
        mWinProtocol134.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    BainfoModel bf = new BainfoModel(response.mContent, sCt);
                    DataCache.getInstance().setBainfo(bf);
                }
            }
        });
        mWinProtocol134.sendRequest(true);
    }

    /**
     * On success the parsed customer list is handed both to DataCache and to the listeners. On any
     * error the listeners get null, so they must accept a null payload.
     */
    public void reqWp135FromSer() {
        final String baid = AccountHelper.getInstance(sCt).getBaid(null);
        final String username = AccountHelper.getInstance(sCt).getUserName();
        WinProtocol135 wp135 = new WinProtocol135(sCt, baid, username);
        wp135.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    Result135 result135 = new Result135(response.mContent);
                    List<Customer> customers = result135.getCustomers();
                    DataCache.getInstance().setCustomer(customers);
                    notifyResultListener(type, customers);
                } else {
                    notifyResultListener(type, null);
                }

            }
        });
        wp135.sendRequest(true);
    }

    public void reqWp137FromSer(String customerid, String remark, List<String> tags) {
        // Records a click statistic before the request is sent. The listeners then get the raw
        // Response whether or not it succeeded, so they must check mError themselves.
        WinStatUtils.AddClickEvent(sCt, "FC_BA_2502", null);
        WinProtocol137 wp137 = new WinProtocol137(sCt, customerid, remark, tags);
        wp137.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                notifyResultListener(type, response);
            }
        });
        wp137.sendRequest(true);
    }

    public void reqWp138FromSer(String baid, String page, String pagesize) {
        // Passes the raw Response through without parsing or caching it.
        WinProtocol138 wp138 = new WinProtocol138(sCt, baid, page, pagesize);
        wp138.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                notifyResultListener(type, response);
            }
        });
        wp138.sendRequest(true);
    }

    public void reqWp142FromSer(String baid, String operation, String star, String content, String uid) {
        // The constructor takes uid first and then baid, which is not the order of this method's
        // parameters.
        WinProtocol142 wp142 = new WinProtocol142(sCt, uid, baid, operation, star, content);
        wp142.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                notifyResultListener(type, response);
            }
        });
        wp142.sendRequest(true);
    }

    public void reqWp139FromSer(String customerid, String page, String pagesize) {
        WinProtocol139 wp139 = new WinProtocol139(sCt, customerid, page, pagesize);
        wp139.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // Listeners get a parsed Result139 on success and null on any error.
                if (response.mError == 0) {
                    Result139 result139 = new Result139(response.mContent);
                    notifyResultListener(type, result139);
                } else {
                    notifyResultListener(type, null);
                }

            }
        });
        wp139.sendRequest(true);
    }

    public void reqWp139FromSer(String customerid) {
        // Asks for page "0" with a null pagesize.
        reqWp139FromSer(customerid, "0", null);
    }

    public void reqWp141FromSer(String customerid, String time, String remark) {
        // The baid is taken from the current account rather than from a caller argument.
        WinProtocol141 wp141 = new WinProtocol141(sCt, customerid, AccountHelper.getInstance(sCt)
                .getBaid(null), time, remark);
        wp141.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                notifyResultListener(type, response);
            }
        });
        wp141.sendRequest(true);

    }

    /**
     * Each optional filter is applied only when it is given: a negative type, or a null or empty
     * workDate or workTime, leaves its setter uncalled. Inside the callback, type refers to the
     * callback's own parameter, which hides this method's type argument.
     */
    public void reqWp145FromSer(final int type, String workDate, String workTime) {
        String baid = AccountHelper.getInstance(sCt).getBaid(null);
        WinProtocol145 wp145 = new WinProtocol145(sCt, baid, null);
        if (type >= 0) {
            wp145.setType(String.valueOf(type));
        }
        if (!TextUtils.isEmpty(workDate)) {
            wp145.setWorkDate(workDate);
        }
        if (!TextUtils.isEmpty(workTime)) {
            wp145.setWorkTime(workTime);
        }
        wp145.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<BaSchedule> totalListInfo = new ArrayList<BaSchedule>();
                    try {
                        JSONObject jobj = new JSONObject(response.mContent);
                        if (jobj.has("ba_array")) {
                            // Only the first element of ba_array is read. An empty ba_array makes
                            // getJSONObject(0) throw, and the catch below logs it and leaves the
                            // cache untouched.
                            JSONObject bajobj = jobj.getJSONArray("ba_array").getJSONObject(0);
                            if (bajobj != null) {

                                if (bajobj.has("schedules")) {
                                    JSONArray bajary = bajobj.getJSONArray("schedules");
                                    int length = bajary.length();
                                    for (int i = 0; i < length; i++) {
                                        BaSchedule basche = new BaSchedule(bajary.getString(i));
                                        totalListInfo.add(basche);
                                    }

                                    // This runs only after every entry has been parsed, so a
                                    // failure partway through means no schedule from this reply
                                    // reaches the cache.
                                    DataCache.getInstance().addAllBaScheduleDatas(totalListInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
                // Listeners are notified in every case, including error replies and parse
                // failures.
                notifyResultListener(type, response);
            }
        });
        wp145.sendRequest(true);
    }

    public void reqWp145FromSer() {
        // Sends the request with no type, date or time filter.
        reqWp145FromSer(-1, null, null);
    }

    /**
     * @param customerid
     */
    public void reWp136FromSer(String customerid) {
        // Passes the raw Response to the listeners without parsing or caching it.
        WinProtocol136 wp136 = new WinProtocol136(sCt, customerid);
        wp136.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                notifyResultListener(type, response);
            }
        });
        wp136.sendRequest(true);
    }
    
    /**
     * @param senderid The customer id of the sender
     * @param userid The owner of the des customer
     * @param action Assign Action
     * @param user_grp BA group
     */
    public void reqWp326FromSer(String senderid,
                                String userid,
                                int action,
                                String user_grp){
        // The constructor receives userid before senderid, the reverse of this method's parameter
        // order.
        WinProtocol326 wp326 = new
                WinProtocol326(sCt, userid, senderid, user_grp, action, "");
        wp326.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                WinLog.t("response.mError===========" + response.mError);
                WinLog.t("response.mContent===========" + response.mContent);
                // Listeners always get a non-null Result326: it is parsed from the content on
                // success, or it is an empty result carrying the error code through setCode.
                Result326 result326;
                if (response.mError == 0) {
                    result326 = new Result326(response.mContent);
                } else {
                    result326 = new Result326();
                    result326.setCode(response.mError);
                }
                MemberBiz.this.notifyResultListener(type, result326);
            }
        });
        wp326.sendRequest(true);
    }

    public void reqWp380FromSer(int page, String userid, String isba, String co, String st) {
        // Declared final so the callback can call getResult on it; the result comes from the
        // protocol object, not from response.mContent. Unlike the other requests, it is built
        // without a context.
        final WinProtocol380 wp380 = new WinProtocol380(page, userid, isba, co, st, "");
        wp380.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // For -1, a toast is shown from a string resource and no listener is told. Codes 0
                // and 38001 share one path that notifies the parsed result if it succeeded, or
                // null if not. Any other code only shows the ErrorInfoConstants message, when that
                // message is non-empty, and notifies no one.
                switch (response.mError) {
                    case -1:
                        WinToast.show(sCt, R.string.load_acvt_no_nw);
                        return;

                    case 0:
                    case 38001:
                        M380PreOrderResult resultResp = wp380.getResult();
                        if (resultResp.success) {
                            notifyResultListener(type, resultResp);
                        } else {
                            notifyResultListener(type, null);
                        }
                        break;
                    default:

                        String msg = ErrorInfoConstants.getErrMsg(response.mError);

                        if (!TextUtils.isEmpty(msg))
                            WinToast.show(sCt, msg);
                        break;
                }
            }
        });
        wp380.sendRequest(true);

    }

    public void reqAllWp380FromSer() {
        // Asks for page 0 for the current account's baid, with isba "1", co "1" and st "0".
        String baid = AccountHelper.getInstance(sCt).getBaid(null);
        reqWp380FromSer(0, baid, "1", "1", "0");

    }

    /**
     * @param scheduleIDs 需要操作的scheduleid
     */
    public void reqWp448FromSer(List<String> scheduleIDs) {
        // Sends operation 3 with only the schedule id list set; every other field is null.
        reqWp448FromSer(null, null, scheduleIDs, null, null, null, null, 3);
    }

    public void reqWp448FromSer(String counterID, String schid, String startDate, String endDate, String startTime, String endTime, int operation) {
        // Forwards with a null schedule id list.
        reqWp448FromSer(counterID, schid, null, startDate, endDate, startTime, endTime, operation);
    }

    /**
     * On success the operation code decides how DataCache changes: 0 adds the returned schedules,
     * 1 updates them for the returned date, 2 deletes the item with schid, and 3 removes checked
     * schedules, passing the ids listed under NoscheduleId. Any other code changes nothing.
     * Listeners get the raw Response afterwards, whatever the outcome.
     */
    public void reqWp448FromSer(String counterID, final String schid, List<String> scheduleIDs, String startDate, String endDate, String startTime, String endTime, final int operation) {
        String baid = AccountHelper.getInstance(sCt).getBaid(null);
        WinProtocol448 wp448 = new WinProtocol448(sCt, baid, counterID, startDate, endDate, startTime, endTime, String.valueOf(operation), schid, scheduleIDs);
        wp448.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {

                    M448Result m448Result = new M448Result(response.mContent);
                    switch (operation) {
                        case 0:
                            DataCache.getInstance().addBaScheduleItems(m448Result.getBaSchedules());
                            break;
                        case 2:
                            DataCache.getInstance().delBaScheduleItem(schid);
                            break;
                        case 1:
                            DataCache.getInstance().updateBaScheduleItems(m448Result.getDate(), m448Result.getBaSchedules());
                            break;
                        case 3:
                            try {
                                // If the NoscheduleId key is missing, an exception is thrown and
                                // logged, so nothing is deleted from the cache; the listeners are
                                // still notified below.
                                JSONArray jary = new JSONObject(response.mContent).getJSONArray("NoscheduleId");
                                int length = jary.length();
                                List<String> nodels = new ArrayList<String>();
                                for (int i = 0; i < length; i++) {
                                    String nodelId = jary.optString(i);
                                    nodels.add(nodelId);
                                }

                                DataCache.getInstance().delAllCheckedBaSchedules(nodels);
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                            break;
                        default:
                            break;
                    }
                }
                notifyResultListener(type, response);
            }
        });
        wp448.sendRequest(true);
    }

    /**
     * 根据时间分割会员，肯定是排序好的
     *
     * @param customers
     * @param isBirtime
     * @throws Exception
     */
    public ArrayList<SparseArray<Object>> splitMembrOrbyTime(List<Customer> customers, boolean isBirtime) throws Exception {

        // Groups customers by a date key, either this year's birthday or the return-visit time,
        // into one SparseArray per distinct date, with the dates newest first. Customers without a
        // key, or whose date filterLists drops, appear in no group.
        List<String> timeLists = new ArrayList<String>();
        if (isBirtime) {
            // 1 按生日来分
            String todayStr = UtilsDate.getNow();
            for (Customer item : customers) {
                if (!TextUtils.isEmpty(item.getBirthday())) {
                    // Joins the first four characters of the current date string with characters 4
                    // to 9 of the birthday and stores the result on the customer. A birthday
                    // shorter than ten characters throws StringIndexOutOfBoundsException, which
                    // reaches the caller.
                    String dealBir = todayStr.substring(0, 4) + item.getBirthday().substring(4, 10);
                    item.setThisYearBirthday(dealBir);
                    // Dates are kept distinct, so each date produces only one group.
                    if (!timeLists.contains(dealBir))
                        timeLists.add(dealBir);
                }
            }
        } else {
            for (Customer item : customers) {
                if (item.getReturn_visit() != null && !TextUtils.isEmpty(item.getReturn_visit().getTime())) {
                    if (!timeLists.contains(item.getReturn_visit().getTime()))
                        timeLists.add(item.getReturn_visit().getTime());
                }

            }
        }

        // Sorts newest first and drops dates more than a day old. filterLists returns null if any
        // date fails to parse, and in that case this method returns an empty list.
        List<String> sortTimeLists = filterLists(timeLists, false);

        ArrayList<SparseArray<Object>> datas = new ArrayList<SparseArray<Object>>();

        if (sortTimeLists != null) {
            for (String item : sortTimeLists) {
                ArrayList<Customer> splitCustomers = new ArrayList<Customer>();
                // Each date rescans every customer, so the cost grows with the number of dates
                // times the number of customers.
                if (isBirtime) {
                    for (Customer ctitem : customers) {
                        if (ctitem.getThisYearBirthday() != null) {
                            if (ctitem.getThisYearBirthday().equalsIgnoreCase(item)) {
                                splitCustomers.add(ctitem);
                            }
                        }
                    }
                } else {
                    for (Customer ctitem : customers) {
                        if (ctitem.getReturn_visit() != null) {
                            if (ctitem.getReturn_visit().getTime() != null) {
                                if (ctitem.getReturn_visit().getTime().equalsIgnoreCase(item)) {
                                    splitCustomers.add(ctitem);
                                }
                            }
                        }
                    }
                }

                SparseArray<Object> sp = new SparseArray<Object>();
                sp.put(MemberBiz.KEY_TIME, item);
                sp.put(MemberBiz.KEY_CUSTOMERLISTS, splitCustomers);
                datas.add(sp);
            }
        }

        return datas;
    }

    /**
     * @param lists 年月日
     * @param isAsc true:升序 false:降序
     */
    public List<String> filterLists(List<String> lists, boolean isAsc) {
        // Keeps only current or future dates (isAll false).
        return filterLists(lists, isAsc, false);
    }
    /**
     * Converts each date to milliseconds, sorts the values, and formats them back with
     * UtilsDate.getyyyyMMdd, so the output strings come from that formatter rather than being
     * copies of the input. Duplicates are kept. Any exception, including one caused by a null
     * list, makes the method return null rather than a partial list.
     */
    public List<String> filterLists(List<String> lists, boolean isAsc, boolean isAll) {
        List<String> filteredLists = new ArrayList<String>();
        try {

            List<String> ftBytimeLists = new ArrayList<String>();
            if (isAll) {
                for (String item : lists) {
                    ftBytimeLists.add(item);
                }
            } else {
                for (String item : lists) {
                    // Keeps an entry only when its parsed time plus one day (86,400,000 ms) is at
                    // or after now. For example, an entry that parses to 23 hours ago is kept, and
                    // one that parses to 25 hours ago is dropped.
                    if ((UtilsDate.getLongFromyyyyMMdd(item) + 24 * 60 * 60 * 1000) >= System.currentTimeMillis()) {
                        ftBytimeLists.add(item);
                    }
                }
            }

            long[] sortList = new long[ftBytimeLists.size()];

            int size = ftBytimeLists.size();
            for (int i = 0; i < size; i++) {
                sortList[i] = UtilsDate.getLongFromyyyyMMdd(ftBytimeLists.get(i));
            }

            int lenth = sortList.length;
            // Exchange sort in place: after pass i, sortList[i] holds the smallest of the
            // remaining values, at the cost of O(n²) comparisons.
            for (int i = 0; i < lenth - 1; i++) {
                for (int j = i + 1; j < lenth; j++) {
                    if (sortList[i] > sortList[j]) {
                        long temp = sortList[i];
                        sortList[i] = sortList[j];
                        sortList[j] = temp;
                    }
                }
            }

            if (isAsc) {
                for (int i = 0; i < lenth; i++) {
                    filteredLists.add(UtilsDate.getyyyyMMdd(sortList[i]));
                }
            } else {
                // Reads the ascending array from its end to produce descending order.
                for (int i = lenth - 1; i >= 0; i--) {
                    filteredLists.add(UtilsDate.getyyyyMMdd(sortList[i]));
                }
            }

        } catch (Exception e) {
            filteredLists = null;
            WinLog.e(e);
        }

        return filteredLists;
    }


    /**
     * Schedules a repeating RTC_WAKEUP broadcast to cls, first at atTime in wall-clock
     * milliseconds and then every interval milliseconds. Because the request code is fixed at 0
     * and FLAG_UPDATE_CURRENT is set, a second call for the same class replaces the earlier alarm
     * instead of adding another.
     */
    public void repeatAlarm(long atTime, long interval, Class<?> cls) {

        /* Initialize an AlarmManager */
        AlarmManager am = (AlarmManager) WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(WinBase.getApplication(), cls);
        PendingIntent pi = PendingIntent.getBroadcast(WinBase.getApplication(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, atTime, interval, pi);
    }

    /**
     * Builds a PendingIntent that matches the one from repeatAlarm (same class and request code
     * 0), so AlarmManager.cancel finds and removes that alarm.
     */
    public void removeRepeatAlarm(Class<?> cls) {
        /* Initialize an AlarmManager */
        AlarmManager am = (AlarmManager) WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(WinBase.getApplication(), cls);
        PendingIntent pi = PendingIntent.getBroadcast(WinBase.getApplication(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
    }

}
