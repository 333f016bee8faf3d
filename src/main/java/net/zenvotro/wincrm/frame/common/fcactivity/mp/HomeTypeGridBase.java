/*
 * Lays out a row of image-only cells in a grid whose column count comes from the constructor. Each
 * cell shows its item's image URL and is tagged with its Data399Item, so clicks reach the base
 * onClick. Cells are created in code on the first fill and rebuilt only when a longer list no
 * longer fits; otherwise they are reused.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

/**
 * gridview
 */
public class HomeTypeGridBase extends HomeTypeBase {
    /**
     * The default 2 lasts only until the constructor sets the caller's column count; creator runs
     * before either, so creator must not depend on it.
     */
    private int mTabColNum = 2;
    private ViewGroup.MarginLayoutParams mLp;
    private LinearLayout mLayoutByBrand;

    public HomeTypeGridBase(
    		ResourceDownloaderBaseActivity activity,
            View convertView,
            int column) {
        super(activity, convertView);
        // A column count of 0 makes the divisions in showBrandCategoryItem throw
        // ArithmeticException.
        mTabColNum = column;
        mLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        if (!UtilsCollections.isEmpty(list)) {
            showBrandCategoryItem(list);
        }
    }

    private void showBrandCategoryItem(List<Data399Item> data399Items) {
        // Cells are built on the first fill and rebuilt when a later list needs more cells than
        // exist; otherwise later fills reuse them.
        int lastRow = (data399Items.size() - 1) / mTabColNum;
        // Example with 3 columns and 7 items: lastRow is 6 / 3 = 2 and the last cell is column 0,
        // so existing cells are reused only when row 2 exists with at least one cell.
        if (mLayoutByBrand.getChildCount() <= lastRow
                || ((ViewGroup) mLayoutByBrand.getChildAt(lastRow)).getChildCount() <= (data399Items.size() - 1) % mTabColNum) {
            mLayoutByBrand.removeAllViews();
        }
        if (mLayoutByBrand.getChildCount() == 0) {
            // 动态取创建View填充
            for (int i = 0; i < data399Items.size(); i++) {
                if (i % mTabColNum == 0) {
                    LinearLayout ll = new LinearLayout(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setLayoutParams(params);
                    ll.setWeightSum(mTabColNum);
                    mLayoutByBrand.addView(ll);
                }
                View vv = View.inflate(mContext, R.layout.wincrm_item_gride_class_layout, null);
                ImageView brand = (ImageView) vv.findViewById(R.id.grideTypeIV);
                ViewGroup.LayoutParams param = brand.getLayoutParams();
                // Each image is as wide as one column, e.g. 1080 / 3 = 360 pixels; its height is
                // left to the inflated layout.
                param.width = mScreenWidth / mTabColNum;
                brand.setLayoutParams(param);
                vv.setLayoutParams(mLp);
                int row = i / mTabColNum;
                if (mLayoutByBrand.getChildAt(row) != null)
                    ((ViewGroup) mLayoutByBrand.getChildAt(row)).addView(vv);
            }
        }

        for (int i = 0; i < data399Items.size(); i++) {
            LinearLayout layout = (LinearLayout) mLayoutByBrand.getChildAt(i / mTabColNum);
            // The column index equals i % mTabColNum, e.g. item 4 with 3 columns sits in row 1,
            // column 1.
            View v = layout.getChildAt(i - i / mTabColNum * mTabColNum);

            Data399Item tag = data399Items.get(i);
            v.setTag(tag);
            v.setOnClickListener(this);
            ImageView icon = (ImageView) v.findViewById(R.id.grideTypeIV);

            // The icon's tag holds the file name from the URL; the cell's tag holds the item for
            // onClick.
            icon.setTag(FileHelper.getNameFromUri(tag.url));
            mImageLoader.displayImage(tag.url, icon);
        }
    }

    @Override
    public void creator(View convertView) {
        mLayoutByBrand = (LinearLayout) convertView.findViewById(R.id.layoutByBrand);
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

}
