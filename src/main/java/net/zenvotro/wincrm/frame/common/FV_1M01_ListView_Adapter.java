/*
 * Supplies the resource rows of the list, replacing them through setDatas or appending through
 * addDatas, and each call notifies the list. getView reads each resource's guide JSON for a logo
 * URL, name, description and start time, asks the BitmapLoader for the logo and formats the time.
 * The list view implements BitmapLoader, and this adapter calls only its URL overload.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONObject;

/**
 * 	ListView adapter
 */
public class FV_1M01_ListView_Adapter extends BaseAdapter{
    private static final String TAG = FV_1M01_ListView_Adapter.class
            .getSimpleName();

    /**
     * The adapter keeps its own list and copies elements into it, so the caller clearing its page
     * list (as onProtocolResult does with mResGetList) does not remove the rows already shown.
     */
    private List<ResourceObject> mDatas;

    private LayoutInflater mInflater;

    private Activity mActivity;

    private BitmapLoader mBitmapLoader;

    public FV_1M01_ListView_Adapter(Activity activity, BitmapLoader bitmapLoader) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mBitmapLoader = bitmapLoader;

        mDatas = new ArrayList<ResourceObject>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ResourceObject getItem(int position) {
        // Positions here exclude the list header; an out-of-range position throws from List.get.
        return mDatas.get(position);
    }

    public void setDatas(List<ResourceObject> datas) {
        // A null list just clears the rows, and the list is still notified.
        mDatas.clear();
        if (datas != null) {
            for (ResourceObject o : datas)
                mDatas.add(o);
        }

        this.notifyDataSetChanged();
    }

    public void addDatas(List<ResourceObject> datas) {
        // Appending null adds nothing but still triggers a redraw.
        if (datas != null) {
            for (ResourceObject o : datas)
                mDatas.add(o);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Cached in the row's tag so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public ImageView mIconView;
        public TextView mT1View;
        public TextView mT2View;
        public TextView mT3View;
        public ImageView mImgGo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View itemView = convertView;

        // A row is inflated only when the list has no recycled view to reuse.
        if (itemView == null) {
            itemView = this.mInflater.inflate(
                    R.layout.wincrm_item_cmmn_fv1m01_layout, null);
            holder = new ViewHolder();
            holder.mIconView = (ImageView) itemView.findViewById(R.id.item_fv1m01_icon);
            holder.mT1View = (TextView) itemView.findViewById(R.id.item_fv1m01_t1);
            holder.mT2View = (TextView) itemView.findViewById(R.id.item_fv1m01_t2);
            holder.mT3View = (TextView) itemView.findViewById(R.id.item_fv1m01_t3);
            holder.mImgGo = (ImageView) itemView.findViewById(R.id.item_fv1m01_go);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        String t1 = "";
        String t2 = "";
        String t3 = "";
        String en_t3 = "";
        String iconUrl = "";

        ResourceObject res = getItem(position);
        String jsonStr = res.getResData().getGuide();
        WinLog.t("FV1M01", jsonStr);
        // Keys missing from the guide leave their texts empty; on malformed JSON, values read
        // before the failure are kept and the rest stay empty.
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (jsonObj.has("meetingLogoImgUrl")) {
                    iconUrl = jsonObj.getString("meetingLogoImgUrl");
                }

                if (jsonObj.has("meetingName")) {
                    t1 = jsonObj.getString("meetingName");
                }

                if (jsonObj.has("meetingDesc")) {
                    t2 = jsonObj.getString("meetingDesc");
                }

                if (jsonObj.has("meetingStartTime")) {
                    t3 = jsonObj.getString("meetingStartTime");
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

        // An empty logo URL is still passed to the loader.
        holder.mIconView.setImageBitmap(mBitmapLoader.getLoadedBitmap(iconUrl));
        holder.mT1View.setText(t1);
        holder.mT2View.setText(t2);
        try {
            // The start time "yyyy-MM-dd HH:mm:ss" becomes "d MMM yyyy HH:mm"; an empty or
            // malformed value fails to parse and leaves the time text blank.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = sdf1.parse(t3);
            SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM yyyy HH:mm", Locale.ENGLISH);
            en_t3 = sdf2.format(date);
        } catch (Exception e) {
            WinLog.e(e);
        }

        holder.mT3View.setText(en_t3);
        holder.mImgGo.setImageResource(R.drawable.wincrm_btn_pagemore);

        // Rows alternate backgrounds by adapter position: position 0 gets bg_page_2, position 1
        // gets bg_page_1, and so on.
        if ((position & 1) == 1) {
            itemView.setBackgroundResource(R.drawable.wincrm_bg_page_1);
        } else {
            itemView.setBackgroundResource(R.drawable.wincrm_bg_page_2);
        }

        return itemView;
    }

    /**
     * Implemented by the list view; getView calls only the String overload, with the logo URL from
     * the guide JSON.
     */
    public interface BitmapLoader {
        public Bitmap getLoadedBitmap(ResourceObject resObj);
        public Bitmap getLoadedBitmap(String url);
    }

}
