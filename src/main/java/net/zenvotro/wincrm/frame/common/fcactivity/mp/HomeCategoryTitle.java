package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

/**
 * Row that shows a single title taken from the first item's remark.
 */
public class HomeCategoryTitle extends HomeTypeBase {

    private TextView mBrandName;
    private View mLayoutView;

    public HomeCategoryTitle(ResourceDownloaderBaseActivity activity, View convertView) {
        super(activity, convertView);
    }

    @Override
    public void creator(View convertView) {
        mBrandName = (TextView) convertView.findViewById(R.id.tv_brand_name);
        mLayoutView = convertView;
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        if (!UtilsCollections.isEmpty(list)) {
            // The row's view keeps the first item, whose title it shows, under a key.
            showBrandCategoryItem(list, mLayoutView);
        }
    }

    @Override
    public void destory() {

    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    private void showBrandCategoryItem(List<Data399Item> data399Items, View vv) {
        for (int i = 0; i < data399Items.size(); i++) {
            Data399Item nameFromUri = data399Items.get(i);
            // The first item alone sets the text and the row's item; the row's plain tag stays
            // the adapter's holder (this object), which the adapter reads back from a reused row.
            switch (i) {
                case 0:
                    vv.setTag(R.id.tv_brand_name, nameFromUri);
                    mBrandName.setTag(nameFromUri);
                    mBrandName.setText(nameFromUri.remark);
                    break;
                default:
                    break;
            }
        }
    }
}
