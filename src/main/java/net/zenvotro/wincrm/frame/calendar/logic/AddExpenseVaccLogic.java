/*
 * Plans up to four vaccine doses for the user's first child and stores them as calendar items with
 * reminders. doAddVaccine must run first: in the background it picks the child, works out the age
 * in months and proposes a window for the first dose, then reports it through onPreComplited or
 * onAdded(false). addVaccine then stores the doses through addVaccineBlock, can also register a
 * system alert, and notifies listeners. mChild, mAgeMonth, mVaccId and the two window calendars
 * carry state between these calls, and each call overwrites them.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.zenvotro.component.common.CalendarDbOperation;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.CalendarAlert;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;

public class AddExpenseVaccLogic {

    private static final int DAY_OF_MONTH = 30;

    public static final String VACC_TYPE = "vaccine";
    public static final String VACC_NAME = "疫苗";

    private Context mContext;
    private AddExpenseVaccListener mCallback;
    private CalendarDbOperation mCalendarDb;
    private CalendarLogic mCldrLogic;

    private int mAgeMonth;
    private UserInfoWithChilds.Child mChild;
    private Calendar mECalendar;
    private Calendar mSCalendar;
    private String mVaccId;

    /**
     * AsyncTask calls these on the UI thread from onPreExecute and onPostExecute: onPre and
     * onPreComplited belong to doAddVaccine, onAdding to addVaccine, and onAdded to both, with
     * false when no child is found.
     */
    public interface AddExpenseVaccListener {
        void onPre();
        void onPreComplited(Calendar startCalendar, Calendar endCalendar);
        void onAdding();
        void onAdded(boolean ret);
    }

    public AddExpenseVaccLogic(Context ctx, AddExpenseVaccListener listener) {
        mContext = ctx;
        mCallback = listener;
        mCalendarDb = CalendarDbOperation.getInstance();
        mCldrLogic = CalendarLogic.getInstance();
    }

    /**
     * Depends on mChild, mAgeMonth and mVaccId from a finished doAddVaccine; the two calendars
     * reach the worker as params. doInBackground returns true whenever it finishes, so onAdded
     * then gets true and fireCalendarItemChanged runs.
     */
    public void addVaccine(Calendar scalendar, Calendar ecalendar, boolean add2Sys) {
        new AsyncTask<Calendar, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                mCallback.onAdding();
            }

            @Override
            protected Boolean doInBackground(Calendar... params) {
                addVaccineBlock(params[0], params[1]);
                if (add2Sys) {
                    mCldrLogic.addCalendarAlert2Sys(mChild, "4accine", 1);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mCallback.onAdded(result);
                if (result) {
                    CalendarLogic.getInstance().fireCalendarItemChanged();
                }
            }
        }.execute(scalendar, ecalendar);
    }

    /**
     * Keeps the caller's calendar objects rather than copies, so the in-place month additions in
     * saveVaccByMonth also move the caller's start calendar.
     */
    public void addVaccineBlock(Calendar scalendar, Calendar ecalendar) {

        mSCalendar = scalendar;
        mECalendar = ecalendar;

        // 保存疫苗明细
        saveVaccByMonth();

        // 源记录创建
        VoteItem voteItem = new VoteItem(VACC_TYPE, VACC_NAME, 1);
        // Once the dose items are saved, one vote item of the vaccine type is recorded under
        // mVaccId.
        DownloadDBOperator dl = DownloadDBOperator.getDownloadDBOperator(mContext);
        dl.addDownloadVotes(mVaccId,0,Arrays.asList(voteItem),1);
    }

    /**
     * Dose 1 uses the chosen window, and the later doses depend on the age in months. For a
     * 4-month-old, dose 2 starts one month after the dose 1 start, dose 3 one more month later,
     * and dose 4 twelve months after birth. Children up to 2 months get doses at 4, 5 and 12
     * months from birth; up to 23 months only dose 2 at three months later; older children get
     * dose 1 only.
     */
    private void saveVaccByMonth() {
        // 第一针
        saveVaccine(mSCalendar, mECalendar, 1);

        // 第二针
        // 第三针
        // 第四针
        if (mAgeMonth <= 2) { // 新生儿
            // getBirthCalendar returns a new Calendar on every call, so fetching it again below
            // measures each offset from birth instead of adding the offsets together.
            Calendar scalendar = getBirthCalendar();

            scalendar.add(Calendar.MONTH, 4);
            saveVaccine(scalendar, 2);

            scalendar = getBirthCalendar();
            scalendar.add(Calendar.MONTH, 5);
            saveVaccine(scalendar, 3);

            scalendar = getBirthCalendar();
            scalendar.add(Calendar.MONTH, 12);
            saveVaccine(scalendar, 4);
        }else if(mAgeMonth <= 6) { // 小于6个月
            // mSCalendar is moved in place, so the second addition lands two months after the dose
            // 1 start, not one.
            mSCalendar.add(Calendar.MONTH, 1);
            saveVaccine(mSCalendar, 2);

            mSCalendar.add(Calendar.MONTH, 1);
            saveVaccine(mSCalendar, 3);

            Calendar scalendar = getBirthCalendar();
            scalendar.add(Calendar.MONTH, 12);
            saveVaccine(scalendar, 4);
        }else if(mAgeMonth <= 11) {// 大于6个月 小于12个月
            // The additions add up: dose 2 starts two months after the dose 1 start and dose 3
            // five months after it.
            mSCalendar.add(Calendar.MONTH, 2);
            saveVaccine(mSCalendar, 2);

            mSCalendar.add(Calendar.MONTH, 3);
            saveVaccine(mSCalendar, 3);
        }else if(mAgeMonth <= 23) {// 大于1年, 小于2岁
            mSCalendar.add(Calendar.MONTH, 3);
            saveVaccine(mSCalendar, 2);
        }
    }

    private void saveVacc() {
        // 第一针

        saveVaccine(mSCalendar, mECalendar, 1);

        // 第二针
        // 第三针
        // 第四针
        if (mAgeMonth <= 2) { // 新生儿
            Calendar scalendar = getBirthCalendar();

            scalendar.add(Calendar.DAY_OF_MONTH, 121);
            saveVaccine(scalendar, 2);

            scalendar.add(Calendar.DAY_OF_MONTH, 31);
            saveVaccine(scalendar, 3);

            scalendar = getBirthCalendar();
            scalendar.add(Calendar.DAY_OF_MONTH, 360);
            saveVaccine(scalendar, 4);
        }else if(mAgeMonth <= 6) { // 小于6个月
            mSCalendar.add(Calendar.DAY_OF_MONTH, 31);
            saveVaccine(mSCalendar, 2);

            mSCalendar.add(Calendar.DAY_OF_MONTH, 31);
            saveVaccine(mSCalendar, 3);

            Calendar scalendar = getBirthCalendar();
            scalendar.add(Calendar.DAY_OF_MONTH, 360);
            saveVaccine(scalendar, 4);
        }else if(mAgeMonth <= 11) {// 大于6个月 小于12个月
            mSCalendar.add(Calendar.DAY_OF_MONTH, DAY_OF_MONTH * 2 + 1);
            saveVaccine(mSCalendar, 2);

            mSCalendar.add(Calendar.DAY_OF_MONTH, DAY_OF_MONTH * 3 + 1);
            saveVaccine(mSCalendar, 3);
        }else if(mAgeMonth <= 23) {// 大于1年, 小于2岁
            mSCalendar.add(Calendar.DAY_OF_MONTH, DAY_OF_MONTH * 3 + 1);
            saveVaccine(mSCalendar, 2);
        }
    }

    /**
     * Builds a one-month window that ends the day before the same date next month, so a start on
     * the 10th ends on the 9th of the next month. The end is built on a clone, so the start
     * calendar does not move.
     */
    private void saveVaccine(Calendar scalendar, int num) {

        Calendar ecalendar = UtilsDate.cloneCalendar(scalendar);
        ecalendar.add(Calendar.MONTH, 1);
        ecalendar.add(Calendar.DAY_OF_MONTH, -1);

        saveVaccine(scalendar, ecalendar, num);
    }

    private void saveVaccine(Calendar scalendar, Calendar ecalendar, int num) {

        CalendarItem vcc = new CalendarItem();

        vcc.setOwner(mChild.getId());
        // The dates are turned into strings here, so later in-place changes to the calendars do
        // not alter an item already built.
        vcc.setEdate(UtilsDate.getyyyyMMdd(ecalendar.getTime()));
        vcc.setSdate(UtilsDate.getyyyyMMdd(scalendar.getTime()));

        vcc.setSid(mVaccId);
        String title;
        // English titles add an ordinal word, and other locales fill the calendar_injection_num
        // format with a numeral; numbers outside 1 to 4 add an empty string.
        if (WinBase.isLocale_en()) {
            title = mContext.getString(R.string.calendar_vacc_7_2) + int2En(num);
        } else {
            title = mContext.getString(R.string.calendar_vacc_7_2) + mContext.getString(R.string.calendar_injection_num, int2Chinese(num));
        }
        vcc.setTitle(title);
        vcc.setCustomType(1);
        vcc.setType("4accine");
        vcc.setInfo(mContext.getString(R.string.calendar_vacc_7_2));
        mCalendarDb.saveCalendarItem(vcc);

        // 提醒记录

        // 开始当天
        String alertDate1 = UtilsDate.getyyyyMMdd(scalendar.getTime());
        // The ${name} and ${title} tokens are passed as literal format arguments, so they stay in
        // the message text as written.
        String alertMsg1 = mContext.getString(R.string.calendar_vacc_first_tips, "${name}", "${title}");
        CalendarAlert alert1 = new CalendarAlert();
        alert1.setAlertDate(alertDate1);
        alert1.setAlertDes(alertMsg1);
        mCldrLogic.saveVaccAlert(vcc, alert1);

        // 第15天
        Calendar alertc = UtilsDate.cloneCalendar(scalendar);
        alertc.add(Calendar.DAY_OF_MONTH, 15);

        String alertDate2 = UtilsDate.getyyyyMMdd(alertc.getTime());
        String alertMsg2 = mContext.getString(R.string.calendar_vacc_second_tips, "${name}", "${title}");
        CalendarAlert alert2 = new CalendarAlert();
        alert2.setAlertDate(alertDate2);
        alert2.setAlertDes(alertMsg2);
        mCldrLogic.saveVaccAlert(vcc, alert2);

    }

    /**
     * Maps 1 to 4 to a numeral character and any other number to an empty string; int2En below
     * does the same with ordinal words.
     */
    private String int2Chinese(int num) {

        String str;
        switch (num) {
        case 1:
            str = "一";
            break;
        case 2:
            str = "二";
            break;
        case 3:
            str = "三";
            break;
        case 4:
            str = "四";
            break;
        default:
            str = "";
            break;
        }
        return str;
    }

    private String int2En(int num) {

        String str;
        switch (num) {
            case 1:
                str = "First";
                break;
            case 2:
                str = "Second";
                break;
            case 3:
                str = "Third";
                break;
            case 4:
                str = "Fourth";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * mVaccId is set on the calling thread before the task starts. Only the first child in the
     * list is used. A missing user, a missing child list or an empty list leaves mChild as an
     * earlier call left it, and a null child then ends in onAdded(false).
     */
    public void doAddVaccine(String vaccId) {
        mVaccId = vaccId;
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                mCallback.onPre();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                IWinUserManager umg = WinUserManagerHelper.getUserManager(mContext);
                IWinUserInfo user = umg.getUserInfo();
                if (user != null) {
                    UserInfoWithChilds uwc = umg.getUserChild();
                    if (uwc != null) {
                        List<UserInfoWithChilds.Child> childs = uwc.getChilds();
                        if (childs != null && !childs.isEmpty()) {
                            mChild = childs.get(0);
                        }
                    }
                }

                if (mChild == null) {
                    return false;
                }

                countAgeMonth();

                // For children up to 2 months the window runs from birth plus three months to the
                // day before birth plus four months; older children get a window from today to the
                // day before the same date next month.
                if (mAgeMonth <= 2) { // 新生儿
                    Calendar birth = getBirthCalendar();
                    mSCalendar = UtilsDate.cloneCalendar(birth);

                    mSCalendar.add(Calendar.MONTH, 3);
                    mECalendar = UtilsDate.cloneCalendar(mSCalendar);
                    mECalendar.add(Calendar.MONTH, 1);
                    mECalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    // tmp is cloned before it is moved, so mSCalendar keeps today's date while tmp
                    // becomes the end of the window.
                    Calendar tmp = Calendar.getInstance();
                    mSCalendar = UtilsDate.cloneCalendar(tmp);

                    tmp.add(Calendar.MONTH, 1);
                    tmp.add(Calendar.DAY_OF_MONTH, -1);
                    mECalendar = UtilsDate.cloneCalendar(tmp);
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result){
                    mCallback.onAdded(false);
                }else {
                    mCallback.onPreComplited(mSCalendar ,mECalendar);
                }
            }

        }.execute();
    }

    /**
     * Parses the child's birthday with the yyyy-MM-dd pattern into a new Calendar that callers may
     * change freely.
     */
    private Calendar getBirthCalendar() {
        Date birth = UtilsDate.stringtoDate(mChild.getBirthday(), "yyyy-MM-dd");
        Calendar birthC = Calendar.getInstance();
        birthC.setTime(birth);
        return birthC;
    }

    private void countAgeMonth() {

        mAgeMonth = GrowthLogLogic.getInstance().getAgeMonth(mChild.getBirthday(), -1);
    }
}
