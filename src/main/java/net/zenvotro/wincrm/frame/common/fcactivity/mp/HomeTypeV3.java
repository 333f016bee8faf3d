/*
 * Fills a five-picture block. creator looks up the five ImageViews in the given view, and
 * startViewCreator hands the first five Data399Item entries to them in a fixed order. Each view is
 * tagged with its item, and the item's url goes to viewParam with the banner display option. The
 * carousel and destroy hooks do nothing here.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;

public class HomeTypeV3 extends HomeTypeBase {

    private ImageView mPictureLIV;
    private ImageView mPictureCTopIV;
    private ImageView mPictureCBottomIV;
    private ImageView mPictureRTopIV;
    private ImageView mPictureRBottomIV;

    public HomeTypeV3(ResourceDownloaderBaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void creator(View convertView) {
        mPictureLIV = (ImageView) convertView.findViewById(R.id.pictureLIV);
        mPictureCTopIV = (ImageView) convertView.findViewById(R.id.pictureCTopIV);
        mPictureCBottomIV = (ImageView) convertView.findViewById(R.id.pictureCBottomIV);
        mPictureRTopIV = (ImageView) convertView.findViewById(R.id.pictureRTopIV);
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
        // A null or empty list changes nothing; a shorter list fills only the first views in the
        // order below and leaves the rest as they were.
        if (!UtilsCollections.isEmpty(talentShowList)) {
            showBrandCategoryItem(talentShowList);
        }
    }

    private void showBrandCategoryItem(List<Data399Item> data399Items) {
        for (int i = 0; i < data399Items.size(); i++){
            Data399Item nameFromUri = data399Items.get(i);
            String url = nameFromUri.url;
            // List order runs left, centre top, right top, centre bottom, right bottom, so both
            // top cells are filled before the bottom ones. The left view is passed 3, 1 and the
            // other four 3, 2.
            switch (i) {
                case 0:
                    // Each view gets its item as tag before viewParam requests the image, so the
                    // view carries the item it shows.
                    mPictureLIV.setTag(nameFromUri);
                    viewParam(mPictureLIV, 3, 1, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 1:
                    mPictureCTopIV.setTag(nameFromUri);
                    viewParam(mPictureCTopIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 2:
                    mPictureRTopIV.setTag(nameFromUri);
                    viewParam(mPictureRTopIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 3:
                    mPictureCBottomIV.setTag(nameFromUri);
                    viewParam(mPictureCBottomIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                case 4:
                    mPictureRBottomIV.setTag(nameFromUri);
                    viewParam(mPictureRBottomIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER);
                    break;
                // Items past the fifth have no view and are skipped.
                default:
                    break;
            }
        }
    }

}
