/*
 * Fills a brand row as a grid of four cells per line. Each cell shows an icon and title from one
 * Data399Item and sends clicks to the base onClick with that item as the view tag. Rows and cells
 * are built in code on the first fill and reused while they can hold the list.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

public class HomeTypeBrand extends HomeTypeBase {

    /**
     * Cells per row; each cell has weight 1 against a row weight sum of 4, so each takes a quarter
     * of the row width.
     */
    private static final int TAB_COLUMN_NUM = 4;
    private ViewGroup.MarginLayoutParams mLp;
    private LinearLayout mLayoutByBrand;
    private LinearLayout.LayoutParams llParm;

    public HomeTypeBrand(ResourceDownloaderBaseActivity activity, View convertView) {
        super(activity, convertView);
        // One LayoutParams object is shared by every cell; it is set here, after creator has
        // already found mLayoutByBrand.
        mLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // Vertical padding scales with screen width, e.g. 1080 / 50 = 21 pixels top and bottom.
        mLayoutByBrand.setPadding(0, mScreenWidth / 50, 0, mScreenWidth / 50);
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
        int lastRow = (data399Items.size() - 1) / TAB_COLUMN_NUM;
        // Example with 6 items: lastRow is 5 / 4 = 1 and the last cell is column 1. Existing cells
        // are kept only if row 1 exists and holds at least 2 cells; otherwise everything is
        // removed and rebuilt.
        if (mLayoutByBrand.getChildCount() <= lastRow
                || ((ViewGroup) mLayoutByBrand.getChildAt(lastRow)).getChildCount() <= (data399Items.size() - 1) % TAB_COLUMN_NUM) {
            mLayoutByBrand.removeAllViews();
        }
        if (mLayoutByBrand.getChildCount() == 0) {
            // 动态取创建View填充
            for (int i = 0; i < data399Items.size(); i++) {
                if (i % TAB_COLUMN_NUM == 0) {
                    LinearLayout ll = new LinearLayout(mContext);
                    llParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll.setPadding(0, 10, 0, 5);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setLayoutParams(llParm);
                    ll.setWeightSum(TAB_COLUMN_NUM);
                    mLayoutByBrand.addView(ll);
                }
                View vv = View.inflate(mContext, R.layout.wincrm_item_brand_class_layout, null);
                ImageView brand_tab_icon = (ImageView) vv.findViewById(R.id.brand_tab_icon);
                ViewGroup.LayoutParams brand_param = brand_tab_icon.getLayoutParams();
                // Icons are square, a tenth of the screen width, e.g. 108 pixels on a 1080-pixel
                // screen.
                brand_param.width = (int) (mScreenWidth / 10.0);
                brand_param.height = (int) (mScreenWidth / 10.0);
                brand_tab_icon.setLayoutParams(brand_param);
                vv.setLayoutParams(mLp);
                int tIndex = i / TAB_COLUMN_NUM;
                if (mLayoutByBrand.getChildAt(tIndex) != null)
                    ((ViewGroup) mLayoutByBrand.getChildAt(tIndex)).addView(vv);
            }
        }

        for (int i = 0; i < data399Items.size(); i++) {
            LinearLayout layout = (LinearLayout) mLayoutByBrand.getChildAt(i / TAB_COLUMN_NUM);
            // The column index equals i % 4, e.g. item 6 sits in row 1, column 2.
            View v = layout.getChildAt(i - i / TAB_COLUMN_NUM * TAB_COLUMN_NUM);
            v.setTag(data399Items.get(i));
            v.setOnClickListener(this);
            ImageView brand_tab_icon = (ImageView) v.findViewById(R.id.brand_tab_icon);
            TextView brand_tab_name = (TextView) v.findViewById(R.id.brand_tab_name);
            // The icon's tag holds the file name taken from the image URL, while the cell's tag
            // holds the item for onClick.
            brand_tab_icon.setTag(FileHelper.getNameFromUri(data399Items.get(i).url));
            brand_tab_name.setText(data399Items.get(i).title);
            brand_tab_name.setTextColor(Color.GRAY);
            mImageLoader.displayImage(data399Items.get(i).url, brand_tab_icon);
        }
    }

    @Override
    public void creator(View convertView) {
        // The guard makes a second call keep the first layout; creator runs inside the base
        // constructor, before mLp exists.
        if (mLayoutByBrand == null)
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
