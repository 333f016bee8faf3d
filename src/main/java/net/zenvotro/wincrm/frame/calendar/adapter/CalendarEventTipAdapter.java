/*
 * Renders growth-log entries as list rows in a tips layout, using the item access, context, bitmap
 * map and image loader it inherits from CalendarEventAdapter. getView inflates a row or reuses one
 * and caches its child views in a ViewHolder, then fillView sets text and visibility for the item.
 * Only the first row shows the dot, time and day-of header, and later rows hide them. A picture is
 * taken from mBitmaps when it is already there; otherwise the row is blanked and a local load is
 * requested through the inherited loader.
 */
package net.zenvotro.wincrm.frame.calendar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.WinUtils;

import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.wincrm.R;

public class CalendarEventTipAdapter extends CalendarEventAdapter {

    public CalendarEventTipAdapter(Activity context, ListView lv) {
        super(context, lv);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A row is inflated only when the list has none to recycle, and the holder stored as its
        // tag saves repeated findViewById calls when the row is reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_cldr_event_tips_layout, null);
            vh.picView = (ImageView)convertView.findViewById(R.id.calendar_event_item_img);
            vh.contentView = (TextView)convertView.findViewById(R.id.calendar_event_item_content);
            vh.otherView = (TextView)convertView.findViewById(R.id.calendar_event_item_other);
            vh.dotView = convertView.findViewById(R.id.calendar_event_tips_item_dot);
            vh.dayOfView = (TextView)convertView.findViewById(R.id.calendar_event_item_dayOf);
            vh.dayOfUnitView = convertView.findViewById(R.id.calendar_event_item_dayOf_unit);
            vh.timeView = (TextView)convertView.findViewById(R.id.calendar_event_item_time);
            vh.topView = convertView.findViewById(R.id.calendar_event_item_top);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder)convertView.getTag();
        }

        fillView(vh, position);

        return convertView;
    }

    private void hideDayOf(ViewHolder vh) {
        vh.dayOfView.setVisibility(View.GONE);
        vh.dayOfUnitView.setVisibility(View.GONE);
    }

    private void showDayOf(ViewHolder vh) {
        vh.dayOfView.setVisibility(View.VISIBLE);
        vh.dayOfUnitView.setVisibility(View.VISIBLE);
    }

    /**
     * Height and weight go into one line: with height 75 and weight 9 it reads label, 75, unit,
     * two spaces, label, 9, unit. A value of zero or less drops its half, so height alone keeps
     * the two trailing spaces and with neither the line stays empty.
     */
    private void fillView(ViewHolder vh, int position) {
        GrowthLog item = getItem(position);
        String other = "";
        if (item.getHeight() > 0) {
            other = other + mContext.getString(R.string.calendar_height) + item.getHeight() + mContext.getString(R.string.calendar_height_unit) + "  ";
        }
        if (item.getWeight() > 0) {
            other = other + mContext.getString(R.string.calendar_weight) + item.getWeight() + mContext.getString(R.string.calendar_weight_unit);
        }

        // Every branch sets visibility in both directions because a recycled row may still carry
        // the state of another position.
        if (position == 0) {
            vh.dotView.setVisibility(View.VISIBLE);
            vh.topView.setVisibility(View.VISIBLE);
            vh.timeView.setVisibility(View.VISIBLE);
            showDayOf(vh);
            vh.dayOfView.setText(String.valueOf(item.getDayOf()));
            vh.timeView.setText(getShowDate(item.getRecordTime(), false));
        }else {
            vh.dotView.setVisibility(View.INVISIBLE);
            vh.timeView.setVisibility(View.GONE);
            hideDayOf(vh);
            // For rows after the first, the top area stays visible only when there is a height or
            // weight line to show.
            if (TextUtils.isEmpty(other)) {
                vh.topView.setVisibility(View.GONE);
            }else {
                vh.topView.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(item.getContent())) {
            vh.contentView.setVisibility(View.GONE);
        }else {
            vh.contentView.setVisibility(View.VISIBLE);
            vh.contentView.setText(item.getContent());
        }

        if (!TextUtils.isEmpty(other)) {
            vh.otherView.setVisibility(View.VISIBLE);
            vh.otherView.setText(other);
        }else {
            vh.otherView.setVisibility(View.GONE);
        }

        // Only a null URL hides the picture; any non-null URL makes the view visible and goes
        // through the cache or the load path.
        if (item.getPicUrl() == null) {
            vh.picView.setTag("");
            vh.picView.setVisibility(View.GONE);
        }else {
            vh.picView.setVisibility(View.VISIBLE);
            // The file URI is both the mBitmaps key and the view's tag, so a cached bitmap is
            // shown at once, while a miss leaves the view empty and starts a load.
            String tmpImgLoadTag = WinUtils.getFileUri(item.getPicUrl());
            if (mBitmaps.containsKey(tmpImgLoadTag) && mBitmaps.get(tmpImgLoadTag) != null) {
                vh.picView.setTag(tmpImgLoadTag);
                vh.picView.setImageBitmap(mBitmaps.get(tmpImgLoadTag));
            } else {
                vh.picView.setTag(tmpImgLoadTag);
                vh.picView.setImageBitmap(null);
                // One 100 by 100 size is created the first time it is needed and reused for every
                // later load.
                if (mImgSize == null) {
                    mImgSize = new ImageSize(100,100);
                }
                mImageLoad.loadLocalImg(item.getPicUrl(), mImgSize);
            }
        }
    }

    static class ViewHolder {
        public ImageView picView;
        public TextView contentView;
        public TextView otherView;
        public View dotView;
        public TextView dayOfView;
        public View dayOfUnitView;
        public TextView timeView;
        public View topView;
    }
}
