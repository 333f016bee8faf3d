/*
 * Shows today's calendar alerts as a list of text messages for the first child linked to the
 * signed-in user. When the base class reports that the resource download has finished,
 * onResourceDownloadSuccess picks the child's name and queryDatas loads the alerts on a background
 * thread, attaching a description to each one. The result replaces the contents of mMsgs on the UI
 * thread. MessageAdapter reads that same list to draw rows, putting the child's name and the alert
 * title into each description.
 */
package net.zenvotro.wincrm.frame.pushmessage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.protocol.datamodle.CalendarAlert;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarLogic;

public class FC_1130LocalMsgsListActivity extends ResourceDownloaderBaseActivity {

    private ListView mListView;

    private MessageAdapter mAdapter;

    /**
     * Backing list for MessageAdapter; it is created once in onCreate and afterwards only cleared
     * and refilled in onPostExecute.
     */
    private List<CalendarAlert> mMsgs;

    private CalendarLogic mCalendarLogic;

    /**
     * Stays null until a download finds at least one child; while it is null, queryDatas does
     * nothing.
     */
    private String mChildName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_pm_fc1130_layout);

        this.mMsgs = new ArrayList<CalendarAlert>();
        this.mListView = (ListView) this.findViewById(R.id.acvt_fc1130_msgs_listview);
        this.mAdapter = new MessageAdapter();
        this.mListView.setAdapter(this.mAdapter);

        this.mCalendarLogic = CalendarLogic.getInstance();
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();

        // Only the first child is used; a null user-child record or an empty child list leaves
        // mChildName as it was.
        UserInfoWithChilds uwc = mUserMgr.getUserChild();
        if(uwc != null) {
            List<UserInfoWithChilds.Child> childs = uwc.getChilds();
            if (childs != null && !childs.isEmpty()) {
                mChildName = childs.get(0).getName();
            }
        }

        queryDatas();
    }

    private void queryDatas() {
        // Skipping the query when there is no name also means getView never has to put a null name
        // into a description.
        if(this.mChildName != null) {
            new AsyncTask<Void, Void, List<CalendarAlert>>() {

                @Override
                protected List<CalendarAlert> doInBackground(Void... params) {
                    // The background thread fills a separate list; the list the adapter reads is
                    // replaced only on the UI thread.
                    List<CalendarAlert> alerts = new ArrayList<CalendarAlert>();
                    // Alerts are fetched for the current date, formatted with the year-month-day
                    // pattern.
                    alerts.addAll(mCalendarLogic.getCalendarAlerts(UtilsDate.getCurrDate("yyyy-MM-dd")));
                    for(CalendarAlert alert : alerts) {
                        // Descriptions are built here, off the UI thread, and stored on each
                        // alert, so binding a row only has to fill in placeholders.
                        String msgDes = mCalendarLogic.getCalendarAlertDes(alert, false);
                        alert.setAlertDes(msgDes);
                    }
                    return alerts;
                }

                @Override
                protected void onPostExecute(List<CalendarAlert> result) {
                    // Runs on the UI thread after the query, so the ListView redraws with the new
                    // contents.
                    synchronized (mMsgs) {
                        mMsgs.clear();
                        mMsgs.addAll(result);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }.execute();
        }

    }

    /**
     * Caches a row's two TextViews in the row's tag, so findViewById runs only when a row is first
     * inflated and not each time it is recycled.
     */
    static class ViewHolder
    {
        public TextView mMsgTv;
        public TextView mTimeTv;
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMsgs == null ? 0 : mMsgs.size();
        }

        @Override
        public Object getItem(int position) {
            return mMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_pm_fc1130_layout,null);

                holder = new ViewHolder();
                holder.mMsgTv = (TextView) convertView.findViewById(R.id.item_fc_1130_msg_content);
                holder.mTimeTv = (TextView) convertView.findViewById(R.id.item_fc_1130_msg_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CalendarAlert msg = mMsgs.get(position);

            String des = msg.getAlertDes();

            // The stored description carries ${name} and ${title} tokens, which are replaced at
            // bind time with the chosen child's name and this alert's title.
            des = des.replace("${name}", mChildName);
            des = des.replace("${title}", msg.getTitle());

            holder.mMsgTv.setText(des);
            holder.mTimeTv.setText(msg.getAlertDate());

            return convertView;
        }

    }


}
