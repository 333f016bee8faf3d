/*
 * Keeps a child's growth-log records in the local calendar database and tells registered listeners
 * about changes and query results. A single lazily created instance sets up the shared database
 * helper and listener list. Saves, updates and deletes write through that helper, then call
 * onGrowthLogChanged on each listener. The date, height and weight queries run on AsyncTask
 * background threads and report only through listeners in onPostExecute, so a listener must be
 * added before calling them. Every query except the lookup by _id skips rows with status 2, the
 * value deleGrowthLog writes instead of removing the row.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.CalendarDbOperation;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.component.protocol.p4xx.WinProtocol441;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

public class GrowthLogLogic {

    private static final String TAG = GrowthLogLogic.class.getSimpleName();
    /**
     * Static, but only assigned by the private constructor, so getInstance must run before any
     * method touches it.
     */
    private static CalendarDbOperation mCalendarDb;
    /**
     * Static listener list, recreated by the constructor; listeners are called in the order they
     * were added.
     */
    private static List<GrowthLogListener> mListeners;
    /**
     * Row count used in the "offset,count" limit of the paged getGrowthLogs.
     */
    private static final int GLOG_LIMIT = 10; // 每次10条

    private static GrowthLogLogic instance = null;
    /**
     * Holds the upload request of the latest new record; each new save replaces it.
     */
    private WinProtocol441 mP441;

    public static GrowthLogLogic getInstance(){
        if(instance == null){
            instance = new GrowthLogLogic();
        }
        return instance;
    }

    private GrowthLogLogic(){
        mCalendarDb = CalendarDbOperation.getInstance();
        mListeners = new ArrayList<GrowthLogListener>();
    }

    /**
     * ArrayList allows duplicates, so a listener added twice is notified twice.
     */
    public void addListener(GrowthLogListener listener){
        mListeners.add(listener);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeListener(GrowthLogListener listener){
        mListeners.remove(listener);
    }

    /**
     * 宝贝出生天数的提示文字, 天数部分放大显示
     */
    public CharSequence getCurrdayAndDayof (Context context, UserInfoWithChilds.Child child) {
        // A null child yields an empty string rather than null.
        CharSequence sequence = "";

        if (child != null) {
            String day = String.valueOf(getDayOf(child.getBirthday()));
            String content = context.getString(R.string.calendar_days_of_birth, child.getName(), day);
            // The last occurrence of the digits is taken; despite their names, end is the span
            // start and begin the span end.
            int end = content.lastIndexOf(day);
            int begin = end + day.length();
            SpannableString spann = new SpannableString(content);
            sequence = spann;
            // Enlarges only the day digits to 1.5 times the surrounding text size.
            spann.setSpan(new RelativeSizeSpan(1.5f), end, begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sequence;
    }

    private int getDayOf(String birthday) {
        return getDayOf(birthday, null);
    }

    /**
     * Returns a 1-based day count, so the birthday itself is day 1; with a null currdate the count
     * runs to today.
     */
    public int getDayOf(String birthday, String currdate) {
        int result = 0;
        if (birthday == null) {
            return 0;
        }
        // Birthdays shorter than 8 characters give 0.
        if (birthday.length() < 8) {
            return 0;
        }
        // A compact 8-digit date gets dashes inserted, e.g. "20200315" becomes "2020-03-15";
        // longer strings are passed on unchanged.
        if (birthday.length() == 8) {
            birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6);
        }

        if (currdate == null) {
            result = (int) UtilsDate.dayDiffCurr(birthday) + 1;

        } else {
            // If daysBetween throws, the error is logged and the method returns 0.
            try {
                result = UtilsDate.daysBetween(birthday, currdate) + 1;
            } catch (java.lang.Exception e) {
                WinLog.e(getClass().getName() + " getDayOf:", e.getMessage());
            }
        }

        return result;
    }

    /**
     * Does nothing and returns false unless the log, user and child are all non-null.
     */
    public boolean saveOrUpdGrowthLog(final GrowthLog gLog, IWinUserInfo phoneUser, UserInfoWithChilds.Child child) {
        boolean result = false;

        if(gLog != null && phoneUser != null && child != null){
            gLog.setChild(child.getId());
            gLog.setAddTime(UtilsDate.getNow());

            // day_of是记录日期相对宝贝生日的天数
            gLog.setDayOf(getDayOf(child.getBirthday(), gLog.getRecordTime()));
            // sId starts as the phone user's id and is replaced by the server id once the upload
            // succeeds.
            gLog.setsId(phoneUser.getId());

            boolean isNew = false;
            // A positive id means the row already exists and is updated with status 3; otherwise
            // it is inserted with status 1.
            if (gLog.getId() > 0) {
                gLog.setStatus(3);
                // 本地数据需要先同步到服务器
                gLog.setSyncStatus(1);
                result = mCalendarDb.updGrowthLog(gLog);

            } else {
                isNew = true;
                gLog.setStatus(1);
                // 本地数据需要先同步到服务器
                gLog.setSyncStatus(1);
                result = mCalendarDb.saveGrowthLog(gLog);
            }

            // Listeners are notified and an upload is started only after a successful database
            // write.
            if (result) {
                // 通知监听者
                for(GrowthLogListener l : mListeners){
                    l.onGrowthLogChanged();
                }

                // 新记录异步提交到服务器
                if (isNew) {
                    final WinProtocol441 p441 = new WinProtocol441(WinCRMApp.getApplication(), phoneUser.getId(), phoneUser.getString("mobile"), gLog);
                    mP441 = p441;
                    mP441.setCallback(new WinProtocolBase.onResultCallback() {
                        @Override
                        public void onProtocolResult(int type, Response response, String message) {
                            // The callback reads the local p441 instead of mP441, because a later
                            // save may already have replaced mP441; with no server id the row
                            // keeps status 1 and sync status 1.
                            if (!TextUtils.isEmpty(p441.getID())) {
                                gLog.setsId(p441.getID());
                                gLog.setStatus(0);
                                // 本地已是最新数据
                                gLog.setSyncStatus(0);
                                // Writes the server id and the cleared statuses back to the same
                                // row.
                                mCalendarDb.updGrowthLog(gLog);
                            }
                        }
                    });
                    mP441.sendRequest();
                }
            }
        }

        return result;
    }

    /**
     * 获取指定时间段成长记录本时间
     * @param childId 宝贝id
     * @param startdate 开始日期
     * @param enddate 结束日期
     */
    public void getGrowthLogDates(String childId, String startdate, String enddate) {
        new AsyncTask<String, Void, Collection<String> >() {
            // These fields are filled in doInBackground so onPostExecute can pass the request
            // values back to listeners.
            private String sDate;
            private String eDate;
            private String mChildId;
            @Override
            protected Collection<String> doInBackground(String... params) {
                Cursor cursor = null;
                mChildId = params[0];
                sDate = params[1];
                eDate = params[2];

                // Only record_time is read; both date bounds are inclusive and the dates compare
                // as stored strings.
                String[] whereColumns = new String[] { "record_time" };
                final StringBuffer whereStatement = new StringBuffer();
                whereStatement.append("record_time")
                .append(" >=? and ")
                .append("record_time")
                .append(" <=? and ")
                .append("child")
                .append(" =? and ")
                .append("status")
                .append(" !=? ");

                final String[] whereValues = new String[] { sDate, eDate, mChildId, String.valueOf(2)};
                // The set collapses a day with several records into one entry and keeps no order.
                Set<String> results = new HashSet<String>();
                try {
                    cursor = mCalendarDb.query("growth_log",
                            whereColumns, whereStatement.toString(), whereValues, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        results.add(cursor.getString(0));
                    }
                } catch (Exception e) {
                    WinLog.e(TAG, "getGrowthLogDate ERROR:" + e.getMessage());
                } finally {
                    // Runs on success and on failure so the cursor is always handed back to the
                    // helper for closing.
                    mCalendarDb.closeCursor(cursor);
                }
                return results;
            }

            @Override
            protected void onPostExecute(Collection<String> results) {
                // Results are delivered on the main thread; with no listeners they are dropped.
                if (mListeners != null) {
                    for(GrowthLogListener l : mListeners){
                        l.onGetGrowthLogDates(results, mChildId, sDate, eDate);
                    }
                }
            }
        }.execute(childId, startdate, enddate);
  
    }

    /**
     * 从offset开始获取 10 条成长记录本数据(日期由大到小)
     * @param childId 宝贝id
     * @param offset 起始位置
     * @return 成长记录
     */
    public List<GrowthLog> getGrowthLogs(String childId, int offset) {
        String selection = "child=? and status!=?";
        String[] selArgs = new String[]{childId, String.valueOf(2)};
        // add_time breaks ties between records of the same date, newest first.
        String order = "record_time desc, add_time desc";
        // Builds an "offset,count" limit, e.g. offset 20 gives "20,10", which skips 20 rows and
        // returns the next 10.
        String limit = offset + "," + GLOG_LIMIT;
        return mCalendarDb.getGrowthLogs(selection, selArgs, order, limit);
    }

    /**
     * 获取指定记录日期的成长记录本数据(按添加时间由新到旧)
     * @param recordDate 记录日期
     * @return 成长记录
     */
    public List<GrowthLog> getGrowthLogs (String childId, String recordDate) {
        // record_time must match recordDate exactly, so recordDate has to use the stored date
        // format.
        StringBuffer sb = new StringBuffer();
        sb.append("record_time").append(" =? and ").
        append("child").append(" =? and ").
        append("status").append(" !=? ");
        String[] arguments = new String[]{recordDate, childId, String.valueOf(2)};
        String order = "add_time desc";
        return mCalendarDb.getGrowthLogs(sb.toString(), arguments, order);
    }

    /**
     * Looks up by _id without the status filter, so a record marked deleted is still returned.
     */
    public GrowthLog getGrowthLog (int logid) {
        GrowthLog result = null;
        final String selection = "_id=?";
        final String[] selArgs = new String[] { Integer.toString(logid) };
        List<GrowthLog> growthLogs = mCalendarDb.getGrowthLogs(selection, selArgs, null);
        if (growthLogs != null && !growthLogs.isEmpty()) {
            result = growthLogs.get(0);
            // The first element is kept in result before the list is cleared.
            growthLogs.clear();
        }
        return result;
    }

    /**
     * Finds the newest record with a positive height or weight dated before the child's first
     * birthday.
     */
    public GrowthLog getLastestGrowthLogIn1Years(UserInfoWithChilds.Child child) {
        GrowthLog result = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(UtilsDate.stringtoDate(child.getBirthday(), "yyyy-MM-dd"));
        // Twelve months after the birthday, e.g. 2020-03-15 gives 2021-03-15; record_time must be
        // strictly earlier.
        calendar.add(Calendar.MONTH, 12);
        StringBuffer sb = new StringBuffer();
        sb.append("child").append(" =? and ").
        append("record_time").append(" <? and ( ").
        append("height").append(" >0 or ").
        append("weight").append(" >0) and ").
        append("status").append(" !=? ");
        String timestamp = UtilsDate.getyyyyMMdd(calendar.getTime());
        String[] args = new String[]{child.getId(), timestamp, String.valueOf(2)};
        String order = "record_time desc, add_time desc";
        List<GrowthLog> growthLogs = mCalendarDb.getGrowthLogs(sb.toString(), args, order);
        if (growthLogs != null && !growthLogs.isEmpty()) {
            // Newest-first ordering makes the first row the latest qualifying record.
            result = growthLogs.get(0);
            growthLogs.clear();
        }
        return result;
    }

    public GrowthLog getLastGrowthLog (String recordTime, String child) {
        GrowthLog result = null;
        StringBuffer selection = new StringBuffer();
        selection.append("record_time").append(" =? and ").
        append("child").append(" =? and ").
        append("status").append(" !=? ");
        String[] selArgs = new String[]{recordTime, child, String.valueOf(2)};
        // The highest _id on that date is picked, whatever its add_time.
        String order = "_id desc";
        List<GrowthLog> growthLogs = mCalendarDb.getGrowthLogs(selection.toString(), selArgs, order);
        if (growthLogs != null && !growthLogs.isEmpty()) {
            result = growthLogs.get(0);
            growthLogs.clear();
        }
        return result;
    }

    /**
     * 通过生日和天数获取月龄(天数为1表示生日当天, 小于0时按当前日期计算)
     * @param birthday 生日
     * @param dayof 出生天数
     * @return 月龄
     */
    public int getAgeMonth(String birthday, int dayof) {
        int age = 0;

        // 以自然月分龄
        age = getAgeMonthByNatur(birthday, dayof < 0 ? getDayOf(birthday) : dayof);

        return age;
    }

    /**
     * 通过生日和天数按自然月计算月龄(天数为1表示生日当天, 小于0时按当前日期计算)
     * @param birthday 生日
     * @param dayof 出生天数
     * @return 月龄
     */
    private int getAgeMonthByNatur (String birthday, int dayof) {
        int age = 0;

        Date bDate = UtilsDate.stringtoDate(birthday, "yyyy-MM-dd");
        Calendar bCalendar = Calendar.getInstance();
        bCalendar.setTime(bDate);

        Calendar cCalendar = null;
        if (dayof < 0) {
            cCalendar = Calendar.getInstance();
        } else {
            // dayof 1 maps to the birthday itself and gives age 0.
            cCalendar = UtilsDate.cloneCalendar(bCalendar);
            cCalendar.add(Calendar.DATE, dayof - 1);
        }

        int byear = bCalendar.get(Calendar.YEAR);
        int cyear = cCalendar.get(Calendar.YEAR);

        // When the years match, each branch computes the plain month difference, which is 0 for
        // the same month.
        if (byear == cyear) {
            int bmonth = bCalendar.get(Calendar.MONTH);
            int cmonth = cCalendar.get(Calendar.MONTH);
            if (bmonth == cmonth) {
                int bdate = bCalendar.get(Calendar.DATE);
                int cdate = cCalendar.get(Calendar.DATE);
                if (bdate == cdate) {
                    age = 0;
                } else {
                    age = cCalendar.get(Calendar.MONTH) - bCalendar.get(Calendar.MONTH);
                }

            } else {
                age = cCalendar.get(Calendar.MONTH) - bCalendar.get(Calendar.MONTH);
            }

        } else {
            age = (cyear - byear) * 12 + cCalendar.get(Calendar.MONTH) - bCalendar.get(Calendar.MONTH);
        }

        // Takes one month off when the day of month has not yet reached the birth day, e.g.
        // birthday Jan 31, date Mar 1 gives 2-1=1.
        if (cCalendar.get(Calendar.DATE) - bCalendar.get(Calendar.DATE) < 0) {
            age -= 1;
        }

        // Dates before the birthday, such as dayof 0, are clamped to age 0.
        if (age < 0) {
            age = 0;
        }

        return age;
    }

    public void getGrowthHeights(UserInfoWithChilds.Child child, String startdate, String enddate) {
        // Reads records in the inclusive date range that have a positive height, newest first, and
        // keeps only the first of each run of equal month ages.
        new AsyncTask<Object, Void, List<GrowthLog>>() {
            private String mChildId;
            private String mBirthday;

            @SuppressLint("UseSparseArrays")
            @Override
            protected List<GrowthLog> doInBackground(Object... params) {
                UserInfoWithChilds.Child c = (UserInfoWithChilds.Child)params[0];
                mChildId = c.getId();
                mBirthday = c.getBirthday();
                StringBuffer sb = new StringBuffer();
                sb.append("record_time").append(">=? and ").
                append("record_time").append("<=? and ").
                append("height").append(">0 and ").
                append("child").append("=? and ").
                append("status").append("!=?");
                String[] params2 = new String[]{params[1].toString(), params[2].toString(), mChildId, String.valueOf(2)};
                String order = "record_time desc, add_time desc";
                List<GrowthLog> growthLogs = mCalendarDb.getGrowthLogs(sb.toString(), params2, order);

                List<GrowthLog> list = new ArrayList<GrowthLog>();
                // Starts at -1, which no computed age equals, so the first record is always kept.
                int hasAge = -1;
                // 连续相同月龄的记录只保留第一条(最新的)
                for (GrowthLog logs : growthLogs) {
                    int age = getAgeMonthByNatur(mBirthday, logs.getDayOf());
                    // The birthday record (day 1) gets its own marker -5, so it is kept apart from
                    // other month-0 records; e.g. dayOf 20 then dayOf 1 both survive.
                    if (age == 0 && logs.getDayOf() == 1) {
                        age = -5;
                    }
                    if (age != hasAge) {
                        list.add(logs);
                    }
                    // Each record is compared only with the one just before it, not with every
                    // kept record.
                    hasAge = age;
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<GrowthLog> results) {
                // Listeners get the filtered list together with the child id captured in the
                // background step.
                for(GrowthLogListener l : mListeners){
                    l.onGetGrowthHeights(results, mChildId);
                }
            }
        }.execute(child, startdate, enddate);
  
    }

    /**
     * Same filtering as getGrowthHeights, but on records with a positive weight, and reported
     * through onGetGrowthWeights.
     */
    public void getGrowthWeight(UserInfoWithChilds.Child child, String startdate, String enddate) {
        new AsyncTask<Object, Void, List<GrowthLog>>() {
            private String mChildId;
            private String mBirthday;

            @SuppressLint("UseSparseArrays")
            @Override
            protected List<GrowthLog> doInBackground(Object... params) {
                UserInfoWithChilds.Child c = (UserInfoWithChilds.Child)params[0];
                mChildId = c.getId();
                mBirthday = c.getBirthday();
                StringBuffer sb = new StringBuffer();
                sb.append("record_time").append(">=? and ").
                append("record_time").append("<=? and ").
                append("weight").append(">0 and ").
                append("child").append("=? and ").
                append("status").append("!=?");
                String[] params2 = new String[]{params[1].toString(), params[2].toString(), mChildId, String.valueOf(2)};
                String order = "record_time desc, add_time desc";
                List<GrowthLog> growthLogs = mCalendarDb.getGrowthLogs(sb.toString(), params2, order);
                List<GrowthLog> list = new ArrayList<GrowthLog>();
                int hasAge = -1;
                // 连续相同月龄的记录只保留第一条(最新的)
                for (GrowthLog logs : growthLogs) {
                    int age = getAgeMonthByNatur(mBirthday, logs.getDayOf());
                    if (age == 0 && logs.getDayOf() == 1) {
                        age = -5;
                    }
                    if (age != hasAge) {
                        list.add(logs);
                    }
                    hasAge = age;
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<GrowthLog> results) {
                for(GrowthLogListener l : mListeners){
                    l.onGetGrowthWeights(results, mChildId);
                }
            }
        }.execute(child, startdate, enddate);
    }

    /**
     * Deletes softly by marking the row with status 2, which the other queries exclude, and flags
     * it for sync.
     */
    public boolean deleGrowthLog(GrowthLog log) {
        boolean result = false;
        if (log == null) {
            return false;
        }
        log.setStatus(2);
        // 本地数据需要先同步到服务器
        log.setSyncStatus(1);
        result = mCalendarDb.updGrowthLog(log);

        // The picture is removed only after the database update succeeds, and only when getPicUrl
        // names an existing regular file.
        if (result) {
            // 删除图片
            if (log.getPicUrl() != null) {
                File file = new File(log.getPicUrl());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }

            // 通知监听者
            for(GrowthLogListener l : mListeners){
                l.onGrowthLogChanged();
            }
        }
        return result;
    }
}
