/*
 * Shows calendar items as ListView rows with a title and a date range. The constructor copies the
 * given items into the adapter's own list, so later changes to the caller's list do not appear.
 * getView cuts both dates to ten characters, and toShowDate turns them into short day and month
 * text, or into a single born label when both ends match the stored birthday.
 */
package net.zenvotro.wincrm.frame.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.wincrm.R;

public class CalendarItemsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CalendarItem> mDatas = new ArrayList<CalendarItem>();
    private String mBirthday;

    public CalendarItemsAdapter(Context ctx, List<CalendarItem> items, String birthday) {
        mContext = ctx;
        mBirthday = birthday;
        mDatas.clear();
        mDatas.addAll(items);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CalendarItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_cldr_vaccine_tips_layout, null) ;
            holder = new ViewHolder() ;
            holder.nameView = (TextView) convertView.findViewById(R.id.calendar_vaccine_tips_item_name) ;
            holder.dateView = (TextView) convertView.findViewById(R.id.calendar_vaccine_tips_item_date) ;
            convertView.setTag(holder) ;
        }else {
            holder = (ViewHolder) convertView.getTag() ;
        }

        CalendarItem v = getItem(position) ;
        holder.nameView.setText(v.getTitle());
        String sdate = v.getSdate();
        // Only the first ten characters are kept, which drops anything after a yyyy-MM-dd date,
        // such as a time part.
        if (sdate.length() > 10) {
            sdate = sdate.substring(0, 10);
        }

        String edate = v.getEdate();
        if (edate.length() > 10) {
            edate = edate.substring(0, 10);
        }

        holder.dateView.setText(toShowDate(sdate, edate));

        return convertView;
    }

    private String toShowDate(String date1, String date2) {
        // The born label is used only when both dates are non-empty and each equals mBirthday
        // exactly, so a birthday string in another format never matches.
        if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2) && date1.equals(mBirthday) && date2.equals(mBirthday)) {
            return mContext.getString(R.string.calendar_born);
        }else {
            return toShowDate(date1) + "-" + toShowDate(date2);
        }
    }

    /**
     * Needs at least three dash-separated parts; with fewer parts or an empty value the input is
     * returned unchanged. The parts are parsed as integers, so month part 07 and day part 05 give
     * 5/7 in the English locale, and in other locales month then day with the localized suffixes.
     */
    private String toShowDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            String[] sDate = date.split("-");
            if (sDate.length >= 3) {

                if (WinBase.isLocale_en()) {
                    date = Integer.parseInt(sDate[2]) + "/" + Integer.parseInt(sDate[1]);
                } else {
                    date = Integer.parseInt(sDate[1]) + "月" + Integer.parseInt(sDate[2]) + "日";
                }
            }
        }
        return date;
    }

    class ViewHolder {
        TextView nameView ;
        TextView dateView ;
    }
}
