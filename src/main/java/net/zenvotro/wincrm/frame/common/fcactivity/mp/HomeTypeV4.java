/*
 * Fills a four-picture block. creator looks up four ImageViews, and startViewCreator gives the
 * first four Data399Item entries to them in list order. Each view is tagged with its item, and the
 * item's url goes to viewParam with a display option chosen for that position. The carousel and
 * destroy hooks are empty.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

public class HomeTypeV4 extends HomeTypeBase {

    private ImageView mPictureLIV,mPictureCTopIV,mPictureRLBottomIV,mPictureRRBottomIV;

    public HomeTypeV4(ResourceDownloaderBaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void creator(View convertView) {
        mPictureLIV = (ImageView) convertView.findViewById(R.id.pictureLIV);
        // The field named for a centre cell holds the view with id pictureRTopIV, and that view
        // receives the second item.
        mPictureCTopIV = (ImageView) convertView.findViewById(R.id.pictureRTopIV);
        mPictureRLBottomIV = (ImageView) convertView.findViewById(R.id.pictureRLBottomIV);
        mPictureRRBottomIV = (ImageView) convertView.findViewById(R.id.pictureRRBottomIV);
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

    @Override
    public void startViewCreator(List<Data399Item> talentShowList) {
        // A null or empty list leaves the views untouched; a shorter list fills only the leading
        // positions.
        if (!UtilsCollections.isEmpty(talentShowList)) {
            showBrandCategoryItem(talentShowList);
        }
    }

    private void showBrandCategoryItem(List<Data399Item> data399Items) {
        for (int i = 0; i < data399Items.size(); i++){
            Data399Item nameFromUri = data399Items.get(i);
            String url = nameFromUri.url;
            // Positions map to left, top right, bottom left and bottom right, each with its own
            // display option. The passed numbers are 2, 1, then 1, 2, then 2, 2 for both bottom
            // views.
            switch (i) {
                case 0:
                    mPictureLIV.setTag(nameFromUri);
                    viewParam(mPictureLIV, 2, 1, url, HomeDisplayImageOption.IMAGE_OPTION_VERTCAL);
                    break;
                case 1:
                    mPictureCTopIV.setTag(nameFromUri);
                    viewParam(mPictureCTopIV, 1, 2, url, HomeDisplayImageOption.IMAGE_OPTION_TOP_RIGHT);
                    break;
                case 2:
                    mPictureRLBottomIV.setTag(nameFromUri);
                    viewParam(mPictureRLBottomIV, 2, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BOTTOM_LEFT);
                    break;
                case 3:
                    mPictureRRBottomIV.setTag(nameFromUri);
                    viewParam(mPictureRRBottomIV, 2, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BOTTOM_RIGHT);
                    break;
                // Any fifth or later item has no view and is ignored.
                default:
                    break;
            }
        }
    }

}
