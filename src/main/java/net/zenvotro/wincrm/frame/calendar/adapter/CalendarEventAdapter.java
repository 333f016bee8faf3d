/*
 * Feeds a ListView with GrowthLog entries drawn as a timeline and handles the list's clicks and
 * long clicks. getView reuses rows through ViewHolder, and fillView rebinds every field: a
 * background cycling through four drawables, a date header, content, height and weight, and an
 * optional picture. Pictures load asynchronously through CalendarImgLoader. The ImageView is
 * tagged with the picture's path so the loader callbacks can find it with findViewWithTag, and
 * finished bitmaps are kept in mBitmaps. A long click stores the position in mCurrentSelection and
 * opens an edit, delete or cancel dialog. Delete asks for confirmation, calls GrowthLogLogic and
 * removes the entry on success. A plain click opens the detail page.
 */
package net.zenvotro.wincrm.frame.calendar.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.WinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.activities.GrowthLogActivity;
import net.zenvotro.wincrm.frame.calendar.activities.NewGrowthDailyActivity;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarImgLoader;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.calendar.logic.ICalendarImageLoader;

public class CalendarEventAdapter extends BaseAdapter implements ICalendarImageLoader, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    protected Activity mContext;
    protected ListView mListView;
    protected List<GrowthLog> mDatas;
    protected CalendarImgLoader mImageLoad;

    protected ImageSize mImgSize;
    /**
     * Cache of loaded pictures keyed by the file URI from WinUtils.getFileUri; filled only in
     * onLoadComplite and emptied by destory after recycling.
     */
    protected WeakHashMap<String, Bitmap> mBitmaps;

    /**
     * Position of the last long-clicked row; read later by the option listener and by the delete
     * runnable when the user confirms.
     */
    private int mCurrentSelection = 0;

    /**
     * Taken once at construction; rows from any other year show the year in their date header.
     */
    private int mCurrYear;

    private GrowthLogLogic mGrowthLogic;

    public CalendarEventAdapter(Activity context, ListView listView) {
        mDatas   = null;
        mBitmaps = new WeakHashMap<String, Bitmap>();

        // Climbs at most two getParent levels, so inflation, dialogs, toasts and navigation all
        // use the outermost hosting activity.
        if (context != null && context.getParent() != null) {
            mContext = context.getParent();
        } else {
            mContext = context;
        }

        if (mContext != null && mContext.getParent() != null) {
            mContext = mContext.getParent();
        }
        mListView = listView;
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        // The loader reports back through this adapter's onLoadComplite and onLoadFail.
        mImageLoad = new CalendarImgLoader(mContext, this);
        mDatas = new ArrayList<GrowthLog>();
        mGrowthLogic = GrowthLogLogic.getInstance();
        mCurrYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Replaces the whole list, while addDatas appends; both notify the ListView. A null list makes
     * addAll throw a NullPointerException.
     */
    public void setDatas(List<GrowthLog> events) {
        mDatas.clear();
        addDatas(events);
    }

    public void addDatas(List<GrowthLog> events) {
        mDatas.addAll(events);
        notifyDataSetChanged();
    }

    public void removeData(GrowthLog event) {
        mDatas.remove(event);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GrowthLog getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_cldr_event_layout, null);
            viewHolder.lineViewT = convertView.findViewById(R.id.calendar_event_item_line_t);
            viewHolder.dotView  = convertView.findViewById(R.id.calendar_event_item_dot);
            viewHolder.lineViewB = convertView.findViewById(R.id.calendar_event_item_line);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.calendar_event_item_time);
            viewHolder.dayOfView = (TextView) convertView.findViewById(R.id.calendar_event_item_dayOf);
            viewHolder.dayOfUnitView = convertView.findViewById(R.id.calendar_event_item_dayOf_unit);
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.calendar_event_item_img);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.calendar_event_item_content);
            viewHolder.otherView = (TextView) convertView.findViewById(R.id.calendar_event_item_other);
            viewHolder.itemView = convertView.findViewById(R.id.calendar_event_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the state of their previous entry, so fillView sets every view's
        // text, visibility and tag each time.
        fillView(viewHolder, position);
        return convertView;
    }

    private void setItemBg(ViewHolder viewHolder, int resid) {
        viewHolder.itemView.setBackgroundResource(resid);
    }

    /**
     * The background index is position % 4; for example, row 5 gives 1 and uses item_1, so four
     * drawables repeat down the list.
     */
    private void fillView(ViewHolder viewHolder, int position) {
        // 设置item的背景色
        if (position % 4 == 0) {
            setItemBg(viewHolder, R.drawable.wincrm_selector_bg_growth_dialy_item_0);
        } else if (position % 4 == 1) {
            setItemBg(viewHolder, R.drawable.wincrm_selector_bg_growth_dialy_item_1);
        } else if (position % 4 == 2) {
            setItemBg(viewHolder, R.drawable.wincrm_selector_bg_growth_dialy_item_2);
        } else if (position % 4 == 3) {
            setItemBg(viewHolder, R.drawable.wincrm_selector_bg_growth_dialy_item_3);
        }

        GrowthLog event = getItem(position);
        // 时间
        fillTimes(position, viewHolder, event);

        // 内容
        viewHolder.contentView.setText(event.getContent());

        // Height and then weight are appended only when they are greater than zero. With a height
        // of 80 and a weight of 0, only the height label, value and unit appear, followed by two
        // spaces. With neither, the line is hidden.
        String other = "";
        if (event.getHeight() > 0) {
            other += mContext.getString(R.string.calendar_height) + event.getHeight() + mContext.getString(R.string.calendar_height_unit) + "  ";
        }
        if (event.getWeight() > 0) {
            other += mContext.getString(R.string.calendar_weight) + event.getWeight() + mContext.getString(R.string.calendar_weight_unit);
        }
        if (!TextUtils.isEmpty(other)) {
            viewHolder.otherView.setVisibility(View.VISIBLE);
            viewHolder.otherView.setText(other);
        } else {
            viewHolder.otherView.setVisibility(View.GONE);
        }
        // 异步加载图片
        if (event.getPicUrl() == null) {
            // Clearing the tag stops a pending load for an earlier entry from landing on this
            // recycled view.
            viewHolder.picView.setTag("");
            viewHolder.picView.setVisibility(View.GONE);
        } else {
            viewHolder.picView.setVisibility(View.VISIBLE);
            String path = WinUtils.getFileUri(event.getPicUrl());

            // A cache hit needs both the key and a non-null bitmap; it is shown directly and the
            // tag is cleared because no callback is expected.
            if (mBitmaps.containsKey(path) && mBitmaps.get(path) != null) {
                viewHolder.picView.setTag("");
                viewHolder.picView.setImageBitmap(mBitmaps.get(path));
            } else {
                // The view is tagged with the path and blanked until onLoadComplite finds it by
                // that tag and sets the bitmap.
                viewHolder.picView.setTag(path);
                viewHolder.picView.setImageBitmap(null);
                if (mImgSize == null) {
                    // One 100 by 100 target size is created on first use and shared by all loads.
                    mImgSize = new ImageSize(100, 100);
                }
                mImageLoad.loadLocalImg(event.getPicUrl(), mImgSize);
            }
        }
    }


    private void fillTimes(int position, ViewHolder viewHolder, GrowthLog event) {
        boolean showDate = false;
        boolean showYear = false;
        // The year is the text before the first '-' of the record time, so a record time without a
        // numeric leading part throws NumberFormatException.
        int theYear = Integer.parseInt(event.getRecordTime().split("-")[0]);
        // The first row always shows its date and hides the upper line, so the timeline starts at
        // its dot.
        if (position == 0) {
            showDate = true;
            // 判断是否需要显示年份
            if (theYear != mCurrYear) {
                showYear = true;
            }
            viewHolder.lineViewT.setVisibility(View.INVISIBLE);
        } else {
            String preRecordTime = getItem(position - 1).getRecordTime();
            if (theYear != mCurrYear) {
                showYear = true;
            }

            // Later rows show a date only when their record time differs from the row above, so
            // entries of the same day sit under one dot. showYear only matters when the date is
            // shown.
            if (!event.getRecordTime().equals(preRecordTime)) {
                showDate = true;
            }
            viewHolder.lineViewT.setVisibility(View.VISIBLE);
        }

        if (showDate) {
            viewHolder.timeView.setText(getShowDate(event.getRecordTime(), showYear));
            viewHolder.dayOfView.setText(String.valueOf(event.getDayOf()));
            viewHolder.dotView.setVisibility(View.VISIBLE);
            showDayOf(viewHolder);
            viewHolder.timeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dotView.setVisibility(View.GONE);
            hideDayOf(viewHolder);
            viewHolder.timeView.setVisibility(View.GONE);
        }

        // 如果为最后一个item，将下边的线隐藏(保留占位高度)
        if (position == getCount() - 1) {
            // The last row always shows its dot, even without a date. Its lower line is INVISIBLE
            // rather than GONE so the row keeps its height.
            viewHolder.dotView.setVisibility(View.VISIBLE);
            viewHolder.lineViewB.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineViewB.setVisibility(View.VISIBLE);
        }
    }

    private void hideDayOf(ViewHolder viewHolder) {
        viewHolder.dayOfView.setVisibility(View.GONE);
        viewHolder.dayOfUnitView.setVisibility(View.GONE);
    }

    private void showDayOf(ViewHolder viewHolder) {
        viewHolder.dayOfView.setVisibility(View.VISIBLE);
        viewHolder.dayOfUnitView.setVisibility(View.VISIBLE);
    }

    /**
     * The date is split into year, month and day, and the month and day pass through
     * Integer.parseInt to drop leading zeros. For parts "03" and "05" without the year, English
     * gives "5/3" and Chinese gives "3月5日". With the year, English appends "/year" and Chinese
     * prefixes the raw year text followed by 年.
     */
    protected String getShowDate(String date, boolean showYear) {
        String txt;
        String[] args = date.split("-");
        boolean isLocaleEn = WinBase.isLocale_en();
        if (!showYear) {
            if (isLocaleEn) {
                txt = Integer.parseInt(args[2]) + "/" + Integer.parseInt(args[1]);
            } else {
                txt = Integer.parseInt(args[1]) + "月" + Integer.parseInt(args[2]) + "日";
            }
        } else {
            if (isLocaleEn) {
                txt = Integer.parseInt(args[2]) + "/" + Integer.parseInt(args[1]) + "/" + Integer.parseInt(args[0]) ;
            } else {
                txt = args[0] + "年" + Integer.parseInt(args[1]) + "月" + Integer.parseInt(args[2]) + "日";
            }
        }

        return txt;
    }

    @Override
    public void onLoadComplite(String path, Bitmap bitmap) {
        // If the row has been recycled to another path, no view carries this tag and the bitmap is
        // dropped without being cached.
        ImageView view = (ImageView) mListView.findViewWithTag(path);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageBitmap(bitmap);
            mBitmaps.put(path, bitmap);
        }
    }

    @Override
    public void onLoadFail(String path) {
        // A failed load hides the picture of the row still waiting for that path.
        ImageView view = (ImageView) mListView.findViewWithTag(path);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        public View lineViewT;
        public View dotView;
        public View lineViewB;
        public TextView timeView;
        public TextView dayOfView;
        public View dayOfUnitView;
        public ImageView picView;
        public TextView contentView;
        public TextView otherView;
        public View itemView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long click, so onItemClick does not also fire for it.
        mCurrentSelection = position;
        WinDialogHelper.showSelectDialog(mContext, mContext.getResources().getStringArray(R.array.growth_daily_options), mOptionListener, "");
        return true;
    }

    private DialogInterface.OnClickListener mOptionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The indexes follow the growth_daily_options array: 0 opens NewGrowthDailyActivity
            // with the selected entry, 1 asks to delete it, and 2 dismisses the dialog and falls
            // through to default, which only breaks.
            switch (which) {
                case 0:
                    GrowthLog item = mDatas.get(mCurrentSelection);
                    Intent intent = new Intent(mContext, NewGrowthDailyActivity.class);
                    intent.putExtra("intent_key_growth", item);
                    NaviEngine.doJumpForward(mContext, intent);
                    WinStatUtils.AddClickEvent(mContext, "FC_B107_MODIFY", mContext.getString(R.string.FC_B107_MODIFY));
                break;
                case 1:
                    deleGrowthDaily();
                    WinStatUtils.AddClickEvent(mContext, "FC_B108_DEL", mContext.getString(R.string.FC_B108_DEL));
                break;
                case 2:
                    dialog.dismiss();
                default:
                break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only entries with a picture or with text open GrowthLogActivity; other clicks do
        // nothing.
        GrowthLog log = mDatas.get(position);
        // 单一输入文字和单一输入图片是可以点击的
        if (!TextUtils.isEmpty(log.getPicUrl())
            || !TextUtils.isEmpty(log.getContent())) {
            WinStatUtils.AddClickEvent(mContext, "FC_B104", WinCRMConstant.getFCDescription("FC_B104"));
            Intent intent = new Intent(mContext, GrowthLogActivity.class);
            intent.putExtra("intent_key_growth", mDatas.get(position));
            NaviEngine.doJumpForward(mContext, intent);
        }
    }

    private void deleGrowthDaily() {
        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
        wdp.msgTxt = mContext.getString(R.string.calendar_is_dele_growth_daily);
        // The runnable runs only when the user confirms in the dialog.
        wdp.onOK = delDailyRunnable;
        WinDialogHelper.showConfirmDialog(mContext, wdp);
    }

    private Runnable delDailyRunnable = new Runnable() {
        @Override
        public void run() {
            // The entry is read at the stored position when the user confirms and is removed from
            // the list only if GrowthLogLogic reports success; either way a toast reports the
            // outcome.
            GrowthLog item = mDatas.get(mCurrentSelection);
            boolean isSucc = mGrowthLogic.deleGrowthLog(item);
            if (isSucc) {
                toastShort(R.string.calendar_dele_succ);
                removeData(item);
            } else {
                toastShort(R.string.calendar_dele_fail);
            }
        }
    };

    private void toastShort(int resid) {
        WinToast.show(mContext, resid);
    }

    /**
     * Every cached bitmap is recycled and the cache emptied; call this only when the list no
     * longer draws these bitmaps, since a recycled bitmap cannot be drawn.
     */
    public void destory() {
        Collection<Bitmap> allCnts = mBitmaps.values();
        for (Bitmap bitmap : allCnts) {
            bitmap.recycle();
        }

        mBitmaps.clear();
    }
}
