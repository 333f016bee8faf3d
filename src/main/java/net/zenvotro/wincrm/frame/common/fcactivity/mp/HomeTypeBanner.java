/*
 * Binds a banner row from the first Data399Item of its list: remark as the text and url as the
 * image. When both time fields are set, it also shows a count-down read from the shared map at
 * this row's position.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.widget.WinCountDownTextView;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

public class HomeTypeBanner extends HomeTypeBase {

    /**
     * Created in creator, which the base constructor calls, so it is set before any fill.
     */
    private VHolder mVholder;

    public HomeTypeBanner(ResourceDownloaderBaseActivity activity, View convertView) {
        super(activity, convertView);
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        if (!UtilsCollections.isEmpty(list)) {
            showBrandCategoryItem(list);
        }
    }

    private void showBrandCategoryItem(List<Data399Item> data399Items) {
        // Items after the first are ignored.
        mVholder.fillData(data399Items.get(0));
    }

    @Override
    public void creator(View convertView) {

        mVholder = new VHolder();
        mVholder.mItemBrandBg = (ImageView) convertView.findViewById(R.id.item_brand_bg);
        mVholder.mItemBrandTv = (TextView) convertView.findViewById(R.id.item_brand_tv);
        mVholder.mTimeView = (WinCountDownTextView) convertView.findViewById(R.id.timeView);
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        mVholder.mItemBrandBg.setScaleType(ImageView.ScaleType.FIT_XY);
        mVholder.mItemBrandBg.setAdjustViewBounds(true);
    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {

    }

    private class VHolder {
        private ImageView mItemBrandBg;
        private TextView mItemBrandTv;
        private WinCountDownTextView mTimeView;

        public void fillData(Data399Item item) {

            mItemBrandTv.setText(item.remark);
            mImageLoader.displayImage(item.url, mItemBrandBg, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
            // The count-down view gets the whole map and this row's position, as well as the
            // single value set below.
            mTimeView.setCountDownTime(mCountTimeMap);
            mTimeView.setPosition(mPosition);
            // The count-down shows only when both activityTime and nowTime are non-empty; nowTime
            // is otherwise unused here.
            if (TextUtils.isEmpty(item.activityTime) ||
                    TextUtils.isEmpty(item.nowTime)) {
                mTimeView.setVisibility(View.GONE);
            } else {

                // 算出离当前最近一个时间hh
                long activityTime = Long.parseLong(item.activityTime);
                // 算出离当前最近一个时间差
                long countDownTime = mCountTimeMap.get(mPosition);

                // activityTime is read as epoch milliseconds, so a non-numeric value throws
                // NumberFormatException, and mCountTimeMap must hold an entry for mPosition or
                // unboxing it fails.
                Date d = new Date(activityTime);
                // The tag is the activity's hour in the device time zone, as text, e.g. "14".
                mTimeView.setTag(d.getHours() + "");
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setCountTime(countDownTime);
            }
        }
    }
}
