/*
 * Shows a resource's child items as a list and, when there are at least three children, turns the
 * last two into a pair of image buttons in a bottom bar. onCreate wires the views, and
 * onResourceDownloadSuccess then does the work: it sets mAllChildsCount and mListCount, starts a
 * separate loader for the bottom images, and builds the ViewCreator and the list adapter. The list
 * images come from the base class loader, whose callback refreshes the adapter. The bottom images
 * come from mBtmImgLoader, whose job callback builds pressed and normal drawables for the two
 * buttons. Taps on the bottom images run NaviEngine on the matching child.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_1002_ListView extends ResourceDownloaderBaseFVViewv implements View.OnClickListener {
    /**
     * Number of rows the adapter reports: the child count, or the child count minus two when the
     * last two children go to the bottom bar.
     */
    private int                 mListCount;
    private int                 mScreenWidth;
    private View                mView;
    private ListView            mListView;
    private ViewCreator         mViewCreateor;
    private ImageListAdapter    mImgAdapter;
    private ResourceImageLoader mBtmImgLoader;
    /**
     * Child count of mResObj at the last download; clicks and the bottom loader callback check it
     * before reading the last two children.
     */
    private int                 mAllChildsCount;

    private View                mBtmView;
    private ImageView           mBtmLeftIv;
    private ImageView           mBtmRightIv;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        mView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1002_list_layout, null);
        mTitleBarView = (TitleBarView) mView.findViewById(R.id.title_bar);
        mListView = (ListView) mView.findViewById(R.id.list);
        mBtmView = mView.findViewById(R.id.fv_1002_btm);
        mBtmLeftIv = (ImageView) mView.findViewById(R.id.fv_1002_img1);
        mBtmLeftIv.setOnClickListener(this);
        mBtmRightIv = (ImageView) mView.findViewById(R.id.fv_1002_img2);
        mBtmRightIv.setOnClickListener(this);

        mScreenWidth = UtilsScreen.getScreenWidth(mActivity);
        // Starts at zero so the adapter shows no rows until a download succeeds.
        mListCount = 0;
    }

    @Override
    public void onDestroy() {
        // Null until the first successful download, so an early destroy skips the release.
        if (mViewCreateor != null) {
            mViewCreateor.onDestroyViewCreator();
        }
        super.onDestroy();
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void updateCurrentView() {
        hideProgressDialog();

        if (mImgAdapter != null) {
            mImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fv_1002_img1) {
            // Reads child N-2 only when there are at least three children; with 5 children the
            // left image opens child 3.
            if (mAllChildsCount >= 3) {
                try {
                    ResourceObject ro = ResourceObject.get(mResObj.getChild(mAllChildsCount - 2));
                    // Navigates with a null parent resource, unlike the header and list jumps in
                    // the other list view.
                    NaviEngine naviEngine = new NaviEngine(null, ro, mActivity);
                    naviEngine.doAction();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        } else if (id == R.id.fv_1002_img2) {
            if (mAllChildsCount >= 3) {
                try {
                    // The right image opens the last child, index N-1.
                    ResourceObject ro = ResourceObject.get(mResObj.getChild(mAllChildsCount - 1));
                    NaviEngine naviEngine = new NaviEngine(null, ro, mActivity);
                    naviEngine.doAction();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // Only result code 150 triggers a refresh; every other code is ignored here.
        if (resultcode == 150) {
            if (mImgAdapter != null) {
                mImgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works out the target width for each bottom image as half of the bar's inner width; the
     * height is left at 0. For example, a 720 px screen with 10 px padding on each side and 5 px
     * margins on each image gives 720-20-10-10 = 680, so each image gets 340.
     */
    private ImageSize getBtmImgSize() {
        int width = mScreenWidth - mBtmView.getPaddingLeft() - mBtmView.getPaddingRight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtmLeftIv.getLayoutParams();
        if (lp != null) {
            width = width - lp.leftMargin - lp.rightMargin;
        }

        LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) mBtmRightIv.getLayoutParams();
        if (lp != null) {
            width = width - rightLp.leftMargin - rightLp.rightMargin;
        }

        // Halves the remaining width because the two images share the bar.
        return new ImageSize(width / 2, 0);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        if (mResObj != null) {

            mAllChildsCount = mResObj.getChildCount();
            // With three or more children the last two are shown only in the bottom bar; with 5
            // children the list shows children 0 to 2.
            if (mAllChildsCount >= 3) {
                mListCount = mAllChildsCount - 2;
                mBtmView.setVisibility(View.VISIBLE);
                mBtmImgLoader = new ResourceImageLoader(mActivity);
                mBtmImgLoader.setImageLoaderCallback(mBtmImgLoaderCallback);

                ArrayList<String> urls = new ArrayList<String>();
                // Collects both the normal and the pressed URL for each of the two bottom
                // children, skipping empty ones; a child missing from the database is logged and
                // skipped.
                for (int i = mAllChildsCount-2 ; i < mAllChildsCount; i++) {
                    try {
                        ResourceObject obj = ResourceObject.get(mResObj.getChild(i));
                        if (!TextUtils.isEmpty(obj.getResData().getResUrl())) {
                            urls.add(obj.getResData().getResUrl());
                        }
                        if (!TextUtils.isEmpty(obj.getResData().getResSubUrl())) {
                            urls.add(obj.getResData().getResSubUrl());
                        }
                    } catch (NotExistInDBException e) {
                        WinLog.e(e);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
                // Runs on its own loader, so its completion reaches mBtmImgLoaderCallback and not
                // onLoadImageComplete.
                mBtmImgLoader.loadImageByUrl(urls, getBtmImgSize(), null);
            } else {
                // Fewer than three children means there is no bottom bar and every child is a list
                // row.
                mListCount = mAllChildsCount;
                mBtmView.setVisibility(View.GONE);
            }

            mViewCreateor = new ViewCreator(mResObj, mScreenWidth);
            ResourceImageType loadImageType = mViewCreateor.getLoadImageType();
            mActivity.setLoadImageType(loadImageType);

            // Picks each row's main or sub URL according to the ViewCreator's image type; any
            // other type apart from notype passes an empty list.
            if (mViewCreateor.getLoadImageType() != ResourceImageType.notype) {
                ArrayList<String> listImgUrls = new ArrayList<String>();
                if (loadImageType == ResourceImageType.res) {
                    for (int i = 0; i < mListCount; i++) {
                        try {
                            ResourceObject ro = ResourceObject.get(mResObj.getChild(i));
                            listImgUrls.add(ro.getResData().getResUrl());
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                } else if (loadImageType == ResourceImageType.ressub) {
                    for (int i = 0; i < mListCount; i++) {
                        try {
                            ResourceObject ro = ResourceObject.get(mResObj.getChild(i));
                            listImgUrls.add(ro.getResData().getResSubUrl());
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }

                loadAllImageByUrl(listImgUrls);
            }

            hideProgressDialog();

            // A repeat download refreshes the existing adapter instead of creating a new one.
            if (mImgAdapter != null) {
                mImgAdapter.notifyDataSetChanged();
            } else {
                mImgAdapter = new ImageListAdapter(mResObj, getResourceImageLoader(), loadImageType, mActivity);
                mListView.setAdapter(mImgAdapter);
            }
        }
    }

    /**
     * Fills the two bottom buttons once the whole bottom load job ends, whatever its result code;
     * single image completions are ignored.
     */
    private ResourceImageLoader.ImageLoaderCallback mBtmImgLoaderCallback = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) { }

        @Override
        public void onLoadJobComplete(int resultcode) {
            if (mAllChildsCount >= 3) {
                // mBtmImgLoader is set only on the three-or-more path, so this guards against a
                // callback before that.
                if (mBtmImgLoader != null) {
                    try {
                        ResourceObject ro = ResourceObject.get(mResObj.getChild(mAllChildsCount-2));
                        initBtmImg(mBtmLeftIv, ro);
                    } catch (NotExistInDBException e) {
                        WinLog.e(e);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    try {
                        ResourceObject ro = ResourceObject.get(mResObj.getChild(mAllChildsCount-1));
                        initBtmImg(mBtmRightIv, ro);
                    } catch (NotExistInDBException e) {
                        WinLog.e(e);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
            }
        }

    };

    /**
     * Builds a drawable that shows prs while pressed and nor otherwise; a null bitmap leaves its
     * state out, so with nor null the unpressed button shows nothing.
     */
    public Drawable getPrsDrawable(Bitmap nor, Bitmap prs) {
        StateListDrawable statelistDrawable = new StateListDrawable();
        int pressed = android.R.attr.state_pressed;
        if (nor != null) {
            statelistDrawable.addState(new int[] { -pressed }, new BitmapDrawable(nor));
        }
        if (prs != null) {
            statelistDrawable.addState(new int[] { pressed }, new BitmapDrawable(prs));
        }
        return statelistDrawable;
    }

    /**
     * Gives the button the state drawable and sets its layout height to the pixel height of the
     * normal bitmap, or of the pressed bitmap when the normal one is missing; with neither bitmap
     * the height becomes 0.
     */
    private void initBtmImg(ImageView imgview, ResourceObject res) {
        String resUri = mBtmImgLoader.getImageUrl(res, ResourceImageType.res);
        Bitmap nor = null;
        int width = 0;
        int height = 0;
        // getLoadedImage returning null here leaves the size unset; the same holds for prs
        // below.
        if (resUri != null) {
            nor = mBtmImgLoader.getLoadedImage(resUri);
            if (nor != null) {
                width = nor.getWidth();
                height = nor.getHeight();
            }
        }

        String resSubUri = mBtmImgLoader.getImageUrl(res, ResourceImageType.ressub);
        Bitmap prs = null;
        if (resSubUri != null) {
            prs = mBtmImgLoader.getLoadedImage(resSubUri);
            if (width == 0 && prs != null) {
                width = prs.getWidth();
            }
            if (height == 0 && prs != null) {
                height = prs.getHeight();
            }
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgview.getLayoutParams();
        if (lp != null) {
            lp.height = height;
        }
        imgview.setImageDrawable(getPrsDrawable(nor, prs));
    }

    /**
     * Returns null until the first successful download has created the adapter.
     */
    public Bitmap loadImage(int position) {
        if (mImgAdapter != null) {
            return mImgAdapter.getLoadedImage(position);
        } else {
            return null;
        }
    }

    /**
     * Adapts the first mListCount children for the list, reusing recycled views through the shared
     * ViewCreator.
     */
    class ImageListAdapter extends ResourceBaseAdapter {
        Context mContext;

        public ImageListAdapter(ResourceObject resobj, ResourceImageLoader imageloader,
                ResourceImageType loadtype, Context context) {
            super(resobj, imageloader, loadtype);
            mContext = context;

            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Uses mListCount rather than the full child count, so the bottom bar children never
            // appear as rows.
            return mListCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (result == null) {
                // A new row is built by the ViewCreator; a recycled row is refilled in place, with
                // the image already loaded for that position or null.
                result = mViewCreateor.createView(mContext, mFvCode, mInflater,
                        position, loadImage(position));
            } else {
                mViewCreateor.fillViewByData(result, this,
                        position, loadImage(position));
            }

            return result;
        }

    }
}
