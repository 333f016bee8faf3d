/*
 * A list adapter that copies a list of resource objects into its own list and binds each one into
 * a row. Each row shows an icon, three lines of text, a price, an optional buy button and a
 * container background. Icons come from the injected BitmapLoader. Background bitmaps come from
 * the optional BgImageLoader, and both loaders are asked again on every bind. The buy button
 * shares one click listener, which finds the item through the position stored in the button's tag,
 * opens the activity class given by WinCordovaHelper with the item's link and title, and records a
 * click event.
 */
package net.zenvotro.wincrm.frame.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;

public class FV_1P00_ListView_Adapter extends BaseAdapter {

    /**
     * getView calls this on every bind, and sets the result straight onto the row's icon view,
     * including a null result.
     */
    public interface BitmapLoader {
        public Bitmap getLoadedBitmap(ResourceObject resObj);
    }

    /**
     * When present, this is asked twice per bind, once for the null check and once to build the
     * drawable; a null result keeps the layout's own background.
     */
    public interface BgImageLoader {
        public Bitmap getBgImage(ResourceObject resObj);
    }

    private Activity mActivity;
    private LayoutInflater mInflater;
    private BitmapLoader mBitmapLoader;
    /**
     * Owned by the adapter: setDatas copies the caller's elements in, so later changes to the
     * caller's list are not shown until setDatas runs again.
     */
    private List<ResourceObject> mDatas;
    private BgImageLoader mBgImageLoader = null;

    /**
     * bgImageLoader may be null, in which case every row keeps the background captured from its
     * layout.
     */
    public FV_1P00_ListView_Adapter(Activity activity, BitmapLoader bitmapLoader, BgImageLoader bgImageLoader) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mBitmapLoader = bitmapLoader;
        mBgImageLoader = bgImageLoader;
        mDatas = new ArrayList<ResourceObject>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ResourceObject getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Replaces the whole contents; a null list just empties the adapter. Either way the attached
     * list view is told to redraw.
     */
    public void setDatas(List<ResourceObject> datas) {
        mDatas.clear();
        if (datas != null) {
            for (ResourceObject o : datas) {
                mDatas.add(o);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across a setDatas call that
        // reorders items.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wincrm_item_cmmn_fv1p00_layout, null);

            holder = new ViewHolder();
            holder.mIconView = (ImageView) convertView.findViewById(R.id.item_fv1p00_icon);
            holder.mT1View = (TextView) convertView.findViewById(R.id.item_fv1p00_t1);
            holder.mT2View = (TextView) convertView.findViewById(R.id.item_fv1p00_t2);
            holder.mT3View = (TextView) convertView.findViewById(R.id.item_fv1p00_t3);
            holder.mPriceView = (TextView) convertView.findViewById(R.id.item_fv1p00_price);
            holder.mBuyView = convertView.findViewById(R.id.item_fv1p00_buy);
            holder.mContainer = (LinearLayout) convertView.findViewById(R.id.item_fv1p00_container);
            // Captured once, when the row is first inflated and before any bitmap background is
            // applied, so a recycled row can be reset to it later.
            holder.mDefaultBg = holder.mContainer.getBackground();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResourceObject res = getItem(position);

        // Rows are recycled, so both visibility and the position tag are rewritten on every bind;
        // otherwise a reused button would keep the previous item's state or position.
        if (TextUtils.isEmpty(res.getResData().getTmallUrl())) {
            holder.mBuyView.setVisibility(View.GONE);
        } else {
            holder.mBuyView.setVisibility(View.VISIBLE);
            holder.mBuyView.setTag(position);
            holder.mBuyView.setOnClickListener(buyClickListener);
        }

        String t1 = res.getResData().getDesc();
        holder.mT1View.setText(t1 == null ? "" : t1);

        String t2 = res.getTitle().getCenterTitle();
        holder.mT2View.setText(t2 == null ? "" : t2);

        String t3 = res.getResData().getLongDesc();
        holder.mT3View.setText(t3 == null ? "" : t3);

        float p = res.getResData().getPrice();
        // The float's default string follows a currency sign, so 12.5f shows as the sign plus
        // "12.5", and 12f shows as the sign plus "12.0".
        holder.mPriceView.setText("\uffe5" + p);

        holder.mIconView.setImageBitmap(mBitmapLoader.getLoadedBitmap(res));

        // The background is set only when an image is available; otherwise the row's original
        // background from the layout is restored.
        if (mBgImageLoader != null && mBgImageLoader.getBgImage(res) != null) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // the NewApi lint suppression covers the newer call.
            if (Build.VERSION.SDK_INT < 16) {
                holder.mContainer.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), mBgImageLoader.getBgImage(res)));
            } else {
                holder.mContainer.setBackground(new BitmapDrawable(mActivity.getResources(), mBgImageLoader.getBgImage(res)));
            }
        } else {
            // Restores the saved default so a recycled row does not keep the previous item's
            // bitmap background.
            holder.mContainer.setBackgroundDrawable(holder.mDefaultBg);
        }

        return convertView;
    }

    private View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer stored in getView for this bind, so it points at the row's
            // current item.
            int position = (Integer) v.getTag();
            ResourceObject res = getItem(position);

            // When no activity class is available, nothing is opened, but the click event is still
            // recorded below.
            Class<?> cls = WinCordovaHelper.getWebContentActivity();
            if (cls != null) {
                Intent intent = new Intent(mActivity, cls);
                Bundle bundle = new Bundle();
                bundle.putString("contentdir", res.getResData().getTmallUrl());
                bundle.putString("contenttitle", res.getTitle().getCenterTitle());
                bundle.putBoolean("islocal", false);
                intent.putExtras(bundle);
                NaviEngine.doJumpForward(mActivity, intent);
            }

            WinStatUtils.AddClickEvent(mActivity, "FV-1P00-GO-BUY", res.getTitle().getCenterTitle());
        }
    };

    /**
     * Caches the row's child views on the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        public ImageView mIconView;
        public TextView mT1View;
        public TextView mT2View;
        public TextView mT3View;
        public TextView mPriceView;
        public View mBuyView;
        public LinearLayout mContainer;
        public Drawable mDefaultBg;
    }
}
