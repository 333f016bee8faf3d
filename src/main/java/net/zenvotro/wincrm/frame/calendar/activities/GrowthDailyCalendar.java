/*
 * Shows a growth calendar panel, returned by getLayout(), whose sliding drawer lists either the
 * selected day's growth logs or the month's vaccine reminders. The constructor registers with the
 * GrowthLogLogic and CalendarLogic singletons and requests data. Answers arrive through the
 * listener callbacks, are cached under "start|end" keys, and decide what the drawer shows. Month
 * changes and day clicks on the calendar trigger new requests or a drawer rebuild. A second path
 * finds a downloaded resource for a calendar item, decrypts it and opens it, reporting back
 * through a Handler. destroy() must be called at the end to unregister both listeners.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.cryptofile.CryptoFileManager;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.component.protocol.datamodle.CalendarItemDetail;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.component.widget.calendar.WinCalendarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.adapter.CalendarEventTipAdapter;
import net.zenvotro.wincrm.frame.calendar.adapter.CalendarItemsAdapter;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarListener;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogListener;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.calendar.views.WinSlidingDrawer;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;
import net.zenvotro.wincrm.frame.contentshare.courseware.CourseWareFileManager;
import net.zenvotro.wincrm.frame.contentshare.courseware.model.CourseWareModel;
import net.zenvotro.wincrm.frame.contentshare.webcontent.WebContentFileManager;

public class GrowthDailyCalendar
        implements WinCalendarView.OnMonthChangeListener, WinCalendarView.OnDayClickedListener,
        WinSlidingDrawer.WindSlidingDrawerListener, GrowthLogListener, CalendarListener {

    private static final String TAG = GrowthDailyCalendar.class.getSimpleName();
    private Activity mActivity;
    private IWinUserInfo mUser;
    private UserInfoWithChilds.Child mChild;

    private ViewGroup mViewGroup;
    private WinCalendarView mCalendarView;

    /** 以sDate|eDate形式存储 */
    private Map<String, Collection<String>> mLogDates = new HashMap<String, Collection<String>>();

    /** 以sDate|eDate形式存储 */
    private Map<String, List<CalendarItem>> mCalendarItems = new HashMap<String, List<CalendarItem>>();

    private WinSlidingDrawer mSliding;
    /**
     * True from the moment a drawer rebuild starts until its global layout listener has measured
     * the new content; while true, both drawer builders return without doing anything, so a second
     * rebuild cannot swap the view under a pending measurement.
     */
    private boolean isLoadingSliding = false;

    /**
     * Keys of mSlidingMap: the log entry holds the day whose growth logs the drawer shows, and the
     * vacc entry is compared with the month key to decide whether the vaccine view needs
     * rebuilding.
     */
    private static final String SLIDING_MAP_KEY_VACC = "vacc";
    private static final String SLIDING_MAP_KEY_LOG = "log";
    /** 存储SlidingDrawer状态 */
    private Map<String, String> mSlidingMap = new HashMap<String, String>(1);

    /**
     * Both drawer views are inflated again on each rebuild and replace whatever the drawer held
     * before.
     */
    private View mVaccSlidingView = null;
    private ListView mDailySlidingView = null;

    private ProgressDialog mPDialog;

    private GrowthLogLogic mGrowthLogLogic;
    private CalendarLogic mCldrLogic;

    private DownloadManager mDownloadManager;
    private DownloadDBOperator mDownloadDBOperator;

    /**
     * Attached to the vaccine reminder list in showRemindVaccsInSliding; the position indexes the
     * adapter built from the month's cached CalendarItem list.
     */
    private AdapterView.OnItemClickListener vaccItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CalendarItem cldrItem = (CalendarItem) parent.getAdapter().getItem(position);
        }
    };

    /**
     * The Handler is created during construction, so with the no-argument constructor it posts to
     * the looper of the thread that built this object; file callbacks reach the UI through it.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Static with a weak reference so pending messages do not keep the calendar (and its Activity)
     * alive; if the calendar has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<GrowthDailyCalendar> mRefCal;

        public MyHandler(GrowthDailyCalendar calendar) {
            mRefCal = new WeakReference<GrowthDailyCalendar>(calendar);
        }

        @Override
        public void handleMessage(Message msg) {
            GrowthDailyCalendar cal = mRefCal.get();
            if (cal != null) {
                // The dialog is closed for every message, including the empty ones that failure
                // paths send with code -1.
                cal.closeProgressDialog();
                Bundle data = msg.getData();
                // Messages from sendEmptyMessage carry an empty Bundle, so they stop here after
                // closing the dialog; only openZipFile sends a filled Bundle.
                if (data.size() == 0) {
                    return;
                }

                switch (msg.what) {
                    // Code 12 is the web content type from openZipFile; its Bundle (contentdir,
                    // contentid, contenttitle) becomes the extras of the web content screen. Any
                    // other code only closes the dialog.
                    case 12: {
                        Class<?> webContent = WinCordovaHelper.getWebContentActivity();
                        if (webContent != null) {
                            Intent webContentIntent = new Intent(cal.mActivity, webContent);
                            webContentIntent.putExtras(data);
                            NaviEngine.doJumpForward(cal.mActivity, webContentIntent);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The order matters: the layout must be inflated before initViews looks up its children, and
     * initViews must run before initDatas, which reads the date range from mCalendarView.
     */
    public GrowthDailyCalendar(Activity activity, IWinUserInfo user, UserInfoWithChilds.Child child) {
        mActivity = activity;
        mUser = user;
        mChild = child;

        mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.wincrm_acvt_cldr_growth_calendar, null);

        // Registering here means the singletons hold a reference to this object until destroy()
        // removes it.
        mGrowthLogLogic = GrowthLogLogic.getInstance();
        mGrowthLogLogic.addListener(this);

        mCldrLogic = CalendarLogic.getInstance();
        mCldrLogic.addListener(this);

        mDownloadManager = DownloadManager.getDownLoadManager(activity.getApplicationContext());
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(activity);

        initViews();
        initDatas();
    }

    public ViewGroup getLayout() {
        return mViewGroup;
    }

    private void initViews() {
        mCalendarView = (WinCalendarView) mViewGroup.findViewById(R.id.calendar_view);
        mCalendarView.setScrollView((ScrollView) mViewGroup.findViewById(R.id.calendar_sv));
        mCalendarView.setOnCalendarChangeListener(this);
        mCalendarView.setOnDayClickedListener(this);
        // 设置滑动面板的监听
        mSliding = (WinSlidingDrawer) mViewGroup.findViewById(R.id.win_sliding_drawer);
        mSliding.setSlidingListener(this);

    }

    /**
     * Starts three asynchronous requests; their results come back through onLoadCalendarItems and
     * onGetGrowthLogDates. Calendar items use the month range, while log dates use the view's
     * start and end dates, so the two caches are keyed by different ranges.
     */
    private void initDatas() {
        mCldrLogic.loadCalendarItemFromServer(mUser, mActivity, "4accine");
        mCldrLogic.getRecentCalendarItems(mChild.getId(), mCalendarView.getMonthStartDate(), mCalendarView.getMonthEndDate());
        mGrowthLogLogic.getGrowthLogDates(mChild.getId(), mCalendarView.getStartDate(), mCalendarView.getEndDate());
    }

    /**
     * Builds the cache key for a date range, for example start "s" and end "e" give "s|e".
     */
    private String getKey(String sDate, String eDate) {
        return sDate + "|" + eDate;
    }

    /**
     * Shows a new cancellable, indeterminate dialog only when none is visible, so repeated calls
     * do not stack dialogs.
     */
    private void showProgressDialog() {
        if (mPDialog == null || !mPDialog.isShowing()) {
            mPDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.calendar_onprocing), true, true);
        }
    }

    private void closeProgressDialog() {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }

    //将当月提醒预防接种推送到SlidingDrawer
    private void showRemindVaccsInSliding() {
        // Skipped while another rebuild is waiting for layout; the caller gets no retry.
        if (isLoadingSliding == false) {
            String key = getKey(mCalendarView.getMonthStartDate(), mCalendarView.getMonthEndDate());
            // Clearing the log entry lets a later showGrowthLogs for the same day rebuild the
            // drawer instead of returning early.
            mSlidingMap.remove(SLIDING_MAP_KEY_LOG);
            isLoadingSliding = true;
            mVaccSlidingView = LayoutInflater.from(mActivity).inflate(R.layout.wincrm_acvt_cldr_vaccine_tips_layout, null);
            ListView lv = (ListView) mVaccSlidingView.findViewById(R.id.calendar_vaccine_tips_listview);
            TextView titleTv = (TextView) mVaccSlidingView.findViewById(R.id.calendar_vaccine_tips_title);
            TextView noRecordTv = (TextView) mVaccSlidingView.findViewById(R.id.calendar_vaccine_tips_title_2);

            mSliding.setView(mVaccSlidingView);
            // The month's reminders exist only if onLoadCalendarItems cached a non-empty list
            // under the current month key; otherwise the "no reminders" text is shown.
            if (mCalendarItems.isEmpty() == false && mCalendarItems.containsKey(key)) {
                titleTv.setText(mActivity.getString(R.string.calendar_vaccine_month_tips, mChild.getName()));
                CalendarItemsAdapter adapter = new CalendarItemsAdapter(mActivity, mCalendarItems.get(key), mChild.getBirthday());
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(vaccItemClickListener);

                // The drawer height is only known after layout, so the listener waits for it and
                // sets both the initial and maximum height to the measured height of the reminder
                // view.
                mVaccSlidingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int maxH = mVaccSlidingView.getHeight();
                        // A zero height means layout has not produced a size yet; the listener
                        // stays registered and isLoadingSliding stays true until a later pass
                        // gives a real height.
                        if (maxH == 0) {
                            return;
                        }
                        mSliding.setInitMainHeight(maxH);
                        mSliding.setMaxMainHeight(maxH);

                        mVaccSlidingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        isLoadingSliding = false;
                    }
                });
            } else {
                noRecordTv.setText(R.string.calendar_vaccine_month_tips_no);
                noRecordTv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);

                // Same measurement for the "no reminders" view, but a zero height is accepted
                // here, so the listener always removes itself on its first call.
                mVaccSlidingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int maxH = mVaccSlidingView.getHeight();
                        mSliding.setInitMainHeight(maxH);
                        mSliding.setMaxMainHeight(maxH);

                        mVaccSlidingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        isLoadingSliding = false;
                    }
                });
            }
        }
    }

    /**
     * Runs after ToVaccInfoTask has found a downloaded file; the progress dialog stays open until
     * a Handler message closes it, and each failure sends code -1 for that purpose.
     */
    private void openFile(String path, final String contentId, final String contentName) {
        /** 先解密文件再打开 */
        CryptoFileManager.getInstance(mActivity).decryptFile(path, new CryptoFileManager.IOpsListener() {
            @Override
            public void onSuccess(String path, String dst) {
                // Opening a stream on the decrypted file checks that it can be read; the stream is
                // closed at once because only the check is needed.
                InputStream is = FileHelper.getFileInputStream(mActivity, dst);
                if (is == null) {
                    mHandler.sendEmptyMessage(-1);
                } else {
                    try {
                        is.close();
                    } catch (IOException e) {
                        WinLog.e(e);
                    }
                    // Types 11 and 12 are opened as packaged content through openZipFile; any
                    // other type closes the dialog and is passed to FileHelper.openFile.
                    int ftype = FileHelper.getFileType(mActivity, dst);
                    switch (ftype) {
                        case 11:
                        case 12:
                            openZipFile(ftype, dst, contentId, contentName);
                            break;
                        default:
                            mHandler.sendEmptyMessage(-1);
                            FileHelper.openFile(mActivity, dst);
                            break;
                    }
                }
            }

            @Override
            public void onFail(String path) {
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Type 11 goes through CourseWareFileManager and type 12 through WebContentFileManager; on
     * success each sends a message whose what is the type, so the Handler can tell them apart.
     * Only the courseware Bundle carries the cachekey.
     */
    private void openZipFile(final int ftype, String path, final String contentId, final String contentName) {
        if (11 == ftype) {
            CourseWareFileManager.getInstance(mActivity).openFile(path, new CourseWareFileManager.IOpsListener() {
                @Override
                public void onSuccess(String courseWareCacheKey, String dst, CourseWareModel wareModel) {
                    Message msg = mHandler.obtainMessage(ftype);
                    Bundle data = new Bundle();
                    data.putString("cachekey", courseWareCacheKey);
                    data.putString("contentdir", dst);
                    data.putString("contentid", contentId);
                    data.putString("contenttitle", contentName);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFail(String path) {
                    mHandler.sendEmptyMessage(-1);
                }
            });
        }
        if (12 == ftype) {
            WebContentFileManager.getInstance(mActivity).openFile(path, new WebContentFileManager.IOpsListener() {
                @Override
                public void onSuccess(String path, String dst) {
                    Message msg = mHandler.obtainMessage(ftype);
                    Bundle data = new Bundle();
                    data.putString("contentdir", dst);
                    data.putString("contentid", contentId);
                    data.putString("contenttitle", contentName);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFail(String path) {
                    mHandler.sendEmptyMessage(-1);
                }
            });
        }
    }

    /**
     * Must be called when the panel is discarded: it closes any open dialog and unregisters from
     * both singletons, which would otherwise keep calling back into this object.
     */
    public void destroy() {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
        mGrowthLogLogic.removeListener(this);
        mCldrLogic.removeListener(this);
    }

    /**
     * Logs the click statistic, then asks for the growth log dates of the new range and the
     * calendar items of the new month; onGetGrowthLogDates and onLoadCalendarItems update the view
     * when the answers arrive.
     */
    @Override
    public void onMonthChanged(String startDate, String endDate) {
        WinStatUtils.AddClickEvent(mActivity, "FC_B102", WinCRMConstant.getFCDescription("FC_B102"));
        mGrowthLogLogic.getGrowthLogDates(mChild.getId(), startDate, endDate);
        mCldrLogic.getRecentCalendarItems(mChild.getId(), mCalendarView.getMonthStartDate(), mCalendarView.getMonthEndDate());
    }

    /**
     * Chooses the drawer content for a tapped day: the day's growth logs when the cached log dates
     * for the current range contain it, otherwise the month's vaccine reminders.
     */
    @Override
    public void onDayClicked(String date) {
        WinStatUtils.AddClickEvent(mActivity, "FC_B102", WinCRMConstant.getFCDescription("FC_B102"));
        // The log date cache is keyed by the view's start and end dates, the same range used when
        // the dates were requested.
        String key = getKey(mCalendarView.getStartDate(), mCalendarView.getEndDate());
        if (mLogDates.containsKey(key) && mLogDates.get(key).contains(date)) {//如果点击日期含有成長日誌，显示成长日志点击后的提示信息
            showGrowthLogs(date);
        } else {//否则显示提醒疫苗

            // The vaccine drawer is rebuilt unless the vacc entry already names the current month
            // key.
            String key2 = getKey(mCalendarView.getMonthStartDate(), mCalendarView.getMonthEndDate());
            if (mSlidingMap.containsKey(SLIDING_MAP_KEY_VACC)) {
                String vaccDate = mSlidingMap.get(SLIDING_MAP_KEY_VACC);
                if (vaccDate.equals(key2) == false) {//若滑动面板中的疫苗日期与当前日期不同，则重设滑动面板的内容
                    showRemindVaccsInSliding();
                }
            } else {
                showRemindVaccsInSliding();
            }
        }
    }

    /**
     * Rebuilds the drawer with the growth logs of the given day, unless a rebuild is pending or
     * the drawer already shows that day.
     */
    private void showGrowthLogs(String date) {
        if (isLoadingSliding == false) {
            if (mSlidingMap.containsKey(SLIDING_MAP_KEY_LOG)) {
                //如果当前滑动面板信息已经是当前日期，不更新
                String nDate = mSlidingMap.get(SLIDING_MAP_KEY_LOG);
                if (nDate.equals(date)) {
                    return;
                }
            }
            // Only one of the two map entries describes the drawer at a time, so the vacc entry is
            // dropped when logs take over.
            mSlidingMap.remove("vacc");
            mSlidingMap.put(SLIDING_MAP_KEY_LOG, date);
            isLoadingSliding = true;
            mDailySlidingView = (ListView) LayoutInflater.from(mActivity).inflate(R.layout.wincrm_acvt_cldr_event_tips_layout, null);
            mSliding.setView(mDailySlidingView);
            final CalendarEventTipAdapter callback = new CalendarEventTipAdapter(mActivity, mDailySlidingView);
            mDailySlidingView.setAdapter(callback);
            // The logs come from GrowthLogLogic for this child and day and are handed to the
            // adapter directly.
            callback.setDatas(mGrowthLogLogic.getGrowthLogs(mChild.getId(), date));

            // The drawer starts at a fixed minimum of 105 dp converted to pixels plus the list's
            // top padding, before the real list height is known.
            final int minHeight = UtilsScreen.dip2px(mActivity, 105) + mDailySlidingView.getPaddingTop();
            mSliding.setInitMainHeight(minHeight);

            //获取实际大小
            mDailySlidingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int maxH = mDailySlidingView.getHeight();
                    // The maximum height never goes below that minimum: if the minimum is 230 px
                    // and the list measures 150 px, the maximum is 230; if the list measures 400
                    // px, it is 400.
                    maxH = maxH < minHeight ? minHeight : maxH;
                    mSliding.setMaxMainHeight(maxH);

                    mDailySlidingView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    isLoadingSliding = false;
                }
            });
        }
    }


    @Override
    public void opened() {
    }

    @Override
    public void closed() {
    }

    /**
     * Fired by GrowthLogLogic after the logs change; it requests the log dates of the current
     * range again, and the answer refreshes the view through onGetGrowthLogDates.
     */
    @Override
    public void onGrowthLogChanged() {
        if (mCalendarView != null) {
            mGrowthLogLogic.getGrowthLogDates(mChild.getId(), mCalendarView.getStartDate(), mCalendarView.getEndDate());
        }
    }

    /**
     * Caches the log dates for the answered range and updates the calendar only if that range is
     * still shown, so answers for months the user has already left are cached but not displayed.
     */
    @Override
    public void onGetGrowthLogDates(Collection<String> dates, String childId, String startDate, String endDate) {
        String key = getKey(startDate, endDate);
        // Removing first means a null answer clears any stale dates cached for this range.
        mLogDates.remove(key);
        if (dates != null) {
            mLogDates.put(key, dates);
            if (startDate.equals(mCalendarView.getStartDate()) && endDate.equals(mCalendarView.getEndDate())) {
                mCalendarView.setLogDates(dates);

                //被选中的日期
                String date = mCalendarView.getSelectedDay();
                // If the selected day has logs, its log entry is cleared so showGrowthLogs does
                // not return early and the drawer shows the fresh logs.
                if (date != null && dates.contains(date)) {
                    mSlidingMap.remove(SLIDING_MAP_KEY_LOG);
                    showGrowthLogs(date);
                }
            }
        }
    }

    @Override
    public void onGetGrowthHeights(List<GrowthLog> logs, String childId) {
    }

    @Override
    public void onGetGrowthWeights(List<GrowthLog> logs, String childId) {
    }

    /**
     * Fired by CalendarLogic after calendar items change; it requests the current month's items
     * again, and the answer arrives in onLoadCalendarItems.
     */
    @Override
    public void onCalendarItemChanged() {
        String startDate = mCalendarView.getMonthStartDate();
        String endDate = mCalendarView.getMonthEndDate();
        mCldrLogic.getRecentCalendarItems(mChild.getId(), startDate, endDate);
    }

    /**
     * Caches the month's vaccine items and, when the answer is for the month on screen, picks the
     * drawer content in the same way as onDayClicked.
     */
    @Override
    public void onLoadCalendarItems(List<CalendarItem> vaccs, String childId, String sDate, String eDate) {
        // Null or empty answers are not stored, so an earlier list cached under the same key stays
        // in place.
        if (vaccs != null && vaccs.isEmpty() == false) {
            mCalendarItems.put(getKey(sDate, eDate), vaccs);
        }
        // Only the end date is compared to decide whether the answer belongs to the month on
        // screen.
        if (eDate.equals(mCalendarView.getMonthEndDate())) {
            //被选中的日期
            String date = mCalendarView.getSelectedDay();
            if (date != null) {
                // Growth logs of the selected day take priority over the vaccine reminders; the
                // vaccine view is built only when that day has no logs or no day is selected.
                String key = getKey(mCalendarView.getStartDate(), mCalendarView.getEndDate());
                if (mLogDates.containsKey(key) && mLogDates.get(key).contains(date)) {
                    showGrowthLogs(date);
                    return;
                }
            }
            showRemindVaccsInSliding();
        }
    }

    @Override
    public void onLoadedCalendarItemDetailFromServer(CalendarItemDetail vd) {
    }

    /**
     * Finds the downloaded resource for a calendar item off the UI thread and opens it. It yields
     * null when no finished download exists, and the dialog shown in onPreExecute is closed either
     * here or by the Handler after openFile.
     */
    private class ToVaccInfoTask extends AsyncTask<CalendarItem, Void, IconTextBrand> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected IconTextBrand doInBackground(CalendarItem... params) {
            CalendarItem vacc = params[0];
            // The item's info is the lookup value for res_info; when it is empty, the title is
            // used instead.
            String info = vacc.getInfo();
            if (TextUtils.isEmpty(info)) {
                info = vacc.getTitle();
            }
            String selection = "res_info = ?";
            String[] selectionArgs = {info};
            WinStatUtils.AddClickEvent(mActivity, "FC-4210-ClickFile", info);
            IconTextBrand model = null;
            Cursor c = null;
            try {
                c = mDownloadDBOperator.getDownloadBySelection(selection, selectionArgs);
                // Only the first matching row is used.
                if (c.moveToNext()) {
                    String url = c.getString(c.getColumnIndex("res_url"));
                    // A request that the DownloadManager still holds for this URL is preferred;
                    // otherwise one is rebuilt from the database row.
                    DownloadRequest request = mDownloadManager.getDownloadRequestByUrl(url);
                    if (request == null) {
                        request = mDownloadDBOperator.mappingToRequest(c);
                    }

                    boolean downloaded = false;
                    // The download counts as finished only when the completed bytes equal the
                    // total size.
                    if (request.getByteCompleted() == request.getSizeTotal()) {
                        downloaded = true;
                    }

                    String path = request.getStoredFilePath();
                    File file = new File(path);

                    // A model is built only for a finished download whose file is on disk; in
                    // every other case the task returns null.
                    if (file.exists() && downloaded) {
                        model = new IconTextBrand();
                        // The display name is the model's info, or the stored file's name when
                        // that info is empty.
                        if (TextUtils.isEmpty(request.getModel().mInfo)) {
                            model.setName(new File(request.getStoredFilePath()).getName());
                        } else {
                            model.setName(request.getModel().mInfo);
                        }
                        String replace = request.getModel().mReplace;
                        // When a replacement name is set and the path lacks it, the last path
                        // segment is swapped: "/d/x.bin" with replacement "y.zip" becomes
                        // "/d/y.zip".
                        if (!TextUtils.isEmpty(replace) && !path.contains(replace)) {
                            int idx = path.lastIndexOf("/");
                            path = path.substring(0, idx + 1) + request.getModel().mReplace;
                        }
                        model.setPath(path);
                        model.setRowId(request.getModel().mDbId);
                        model.setDownloaded(downloaded);
                        model.setUrl(url);
                        model.setRequest(request);
                        model.setExtraInfo(request.getModel().mDesc);
                    }

                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return model;
        }

        @Override
        protected void onPostExecute(IconTextBrand item) {
            super.onPostExecute(item);
            // On null or an unfinished download the dialog is closed here; for a finished one it
            // stays open while openFile runs and is closed by the Handler message.
            if (item == null) {
                closeProgressDialog();
            } else {
                if (!item.isDownloaded()) {
                    closeProgressDialog();
                    WinToast.show(mActivity, R.string.downloading);
                } else {
                    openFile(item.getPath(), item.getRequest().getModel().mItemId, item.getName());
                }
            }
        }
    }
}
