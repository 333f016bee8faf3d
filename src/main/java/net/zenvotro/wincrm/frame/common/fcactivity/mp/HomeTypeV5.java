/*
 * Fills a four-picture block. creator looks up a left view, two top views on the right and one
 * bottom-right view, and startViewCreator gives the first four Data399Item entries to them in list
 * order. Each view is tagged with its item, and the item's url goes to viewParam with the banner
 * display option. The carousel and destroy hooks are empty.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

public class HomeTypeV5 extends HomeTypeBase {

    private ImageView mPictureLIV;
    private ImageView mPictureRLTopIV;
    private ImageView mPictureRRTopIV;
    private ImageView mPictureRBottomIV;

    public HomeTypeV5(ResourceDownloaderBaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void creator(View convertView) {
        mPictureLIV = (ImageView) convertView.findViewById(R.id.pictureLIV);
        mPictureRLTopIV = (ImageView) convertView.findViewById(R.id.pictureRLTopIV);
        mPictureRRTopIV = (ImageView) convertView.findViewById(R.id.pictureRRTopIV);
        mPictureRBottomIV = (ImageView) convertView.findViewById(R.id.pictureRBottomIV);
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
            // Positions map to left, right-left top, right-right top and right bottom. The left
            // view is passed 2, 1, the two top views 2, 2 and the bottom view 1, 2.
            switch (i) {
                case 0:
                    mPictureLIV.setTag(nameFromUri);
                    viewParam(mPictureLIV, 2, 1, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 1:
                    mPictureRLTopIV.setTag(nameFromUri);
                    viewParam(mPictureRLTopIV, 2, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 2:
                    mPictureRRTopIV.setTag(nameFromUri);
                    viewParam(mPictureRRTopIV, 2, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 3:
                    mPictureRBottomIV.setTag(nameFromUri);
                    viewParam(mPictureRBottomIV, 1, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                // Items past the fourth have no view and are skipped.
                default:
                    break;
            }
        }
    }

}
