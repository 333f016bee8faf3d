/*
 * Shows the children of a downloaded resource as a list whose rows open in place to show their own
 * children. When the base class reports a download, the adapter is installed and a second round of
 * downloads fetches each child's subtree, with one image loader kept per child index. Clicking
 * list position 1 jumps directly. Any other click collapses the other rows, fills the clicked
 * row's hidden footer with one view per grandchild if it is still empty, and starts the expand
 * animation on it. Row widgets are found again by id: footers use the adapter position, and arrows
 * use a negative id derived from it.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ListViewExpandAnimation;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_1X03_ListView extends FV_1003_ListView
{
    private final String TAG = FV_1X03_ListView.class.getSimpleName();
    /**
     * Created on each download success and null until then, which is why onLoadImageComplete
     * checks it before refreshing.
     */
    private ImageListAdapter mListAdapter;
    /**
     * Keyed by a child's index in mResObj, counting from mTopCount. Filled by the download
     * callbacks in loadGrandSonObjs and read in createViewForFV_1000. A missing entry makes footer
     * images fall back to the default icon.
     */
    private SparseArray<ResourceImageLoader> mGrandsonImageLoader = new SparseArray<ResourceImageLoader>();
    /**
     * Arrow image ids are the negated sum of the adapter position and this offset, while footer
     * ids are the bare position. closeOtherItem relies on this to tell the two apart.
     */
    private static final int mBaseNum = 10;

    /**
     * Footer label size, in sp as TextView.setTextSize(float) takes it.
     */
    private static final int TXT_SIZE = 15;
    /**
     * In pixels, passed straight to setPadding.
     */
    private static final int TXTPADDING = 20;    // Text padding of left and right



    @Override
    public void onCreate(Activity activity, Bundle arguments)
    {
        super.onCreate(activity, arguments);

        // Relies on super.onCreate having already set mListView.
        mListView.setOnItemClickListener(listItemClickListener);
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // List positions run one ahead of adapter positions, since the footer is looked up as
            // position-1. Position 1 is adapter row 0, which is child mTopCount; it navigates
            // through jump instead of expanding.
            if(position == 1){
                jump(position-1+mTopCount);
            } else {
                // Collapse the others first, so only the clicked row's footer can stay open.
                closeOtherItem(position, parent);

                // The footer's id is its adapter position, set in ImageListAdapter.getView.
                LinearLayout footer = (LinearLayout)view.findViewById(position-1);
                // The footer is built only while it is empty and hidden, so later clicks just
                // replay the animation. getView builds fresh empty footers, so after each adapter
                // refresh the footer is filled again.
                if(footer.getChildCount() == 0 && footer.getVisibility() == View.GONE) {
                    final int i = position-1;
                    // Snapshot for the closures. i + mTopCount is the clicked child's index in
                    // mResObj; for example, position 3 with mTopCount 2 gives i = 2 and child
                    // index 4.
                    final int mTopCount = FV_1X03_ListView.this.mTopCount;
                    try{
                        ResourceObject res = ResourceObject.get(mResObj.getChild(i+mTopCount));
                        for (int j = 0; j < res.getAllChilds().size(); j++){
                            // j selects the grandchild, and i + mTopCount selects that child's
                            // image loader. A null view means the child has no usable display
                            // parameters, so that grandchild is skipped.
                            View footView = createViewForFV_1000(mInflater,j,i+mTopCount,res);
                            if (footView == null) {
                                continue;
                            }
                            final ResourceObject gres = ResourceObject.get(res.getChild(j));
                            footView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Navigation uses the expanded child as the parent and the
                                    // clicked grandchild as the target.
                                    NaviEngine navieng = new NaviEngine(res,gres,mActivity);
                                    navieng.doAction();
                                }
                            });
                            footView.setPadding(10, 0, 10, 0);
                            footer.addView(footView);
                        }
                    }catch(NotExistInDBException e){
                        WinLog.e(e);
                    } catch (JSONException ex) {
                        WinLog.e(ex);
                    }

                }
                // Runs on every click except position 1, whether or not the footer was just built.
                footer.startAnimation(new ListViewExpandAnimation(parent, footer, position));

            }
        }
    };

    private void closeOtherItem(int position, AdapterView<?> parent)
    {
        // The same row count as ImageListAdapter.getCount, without its clamp at zero.
        int childSize = mResObj.getAllChilds().size() - mTopCount;
        for (int i = 0; i < childSize; i++) {
            View v = null;
            // For example, i = 0 gives arrow id -10. Footer ids are never negative, so the two
            // never collide. Lookups go through parent, so rows not currently inside it return
            // null and are skipped.
            ImageView imageViewDirection = (ImageView)parent.findViewById(-(i + mBaseNum));
            // The clicked row only gets its arrow marked as selected. Its footer is left for the
            // caller's animation.
            if (i == position - 1) {
                WinLog.t("openItem:" + i);
                if (imageViewDirection != null) {
                    imageViewDirection.setImageResource(R.drawable.component_img_cmmn_iten_select);
                }
            } else {
                v = parent.findViewById(i);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                if(imageViewDirection != null) {
                    imageViewDirection.setImageResource(R.drawable.component_img_cmmn_iten_unselect);
                }
            }
        }

    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage)
    {
        super.onLoadImageComplete(resultcode, imageUri, loadedImage);
        if (null != mListAdapter) {
            // getView builds every row anew, so this refresh also brings back all footers hidden
            // and empty.
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads each child's subtree so its children can be shown in the footer. Each finished
     * download replaces the child entry and starts a per-child image loader. The progress dialog
     * is hidden by the first callback that arrives, or at once when no download starts.
     */
    private void loadGrandSonObjs()
    {
        showProgressDialog();
        boolean started = false;
        // Counting from mTopCount makes i the same index used as the key in mGrandsonImageLoader
        // and as childIndex in createViewForFV_1000.
        for (int i = this.mTopCount; i < mResObj.getChildCount(); i ++) {
            final int position = i;
            try {
                String treecode = ResourceObject.get(mResObj.getChild(i)).getTreeCode();
                ResourceLoader downloader = new ResourceLoader(mActivity, treecode);
                downloader.setCallback(new ResourceLoader.ResourceDownloaderCallback() {
                    @Override
                    public void onResourceDownloadFinish(int errcode, ResourceObject result) {
                        hideProgressDialog();
                        // Swap the child entry for the downloaded object's tree code, so the click
                        // handler's later lookup of this child sees the grandchildren.
                        mResObj.setChild(position, result.getTreeCode());
                        ResourceImageLoader lad = new ResourceImageLoader(mActivity);
                        mGrandsonImageLoader.put(position, lad);
                        // Both callbacks are empty. Bitmaps are pulled with getLoadedImage when a
                        // footer is built, so a footer opened before its images finish shows the
                        // default icon.
                        lad.setImageLoaderCallback(new ResourceImageLoader.ImageLoaderCallback() {
                            @Override
                            public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
                            }
                            @Override
                            public void onLoadJobComplete(int resultcode) {

                            }
                        });
                        // Width is a quarter of the screen minus 8dp, and height is 0. For
                        // example, 1080 px wide at density 3 gives 270 - 24 = 246.
                        ImageSize v = new ImageSize(getScreenWidth() / 4 - UtilsScreen.dip2px(mActivity,8),0);
                        lad.loadAllChildsImage(result,ResourceImageHelper.ResourceImageType.res, v, getImageLoaderOptions());
                    }
                });
                downloader.loadResourceObject();
                // Set only when the lookup and the start both get through without a caught
                // exception; a child whose lookup fails is skipped.
                started = true;
            } catch (NotExistInDBException ex) {
                WinLog.e(ex);
            } catch (JSONException ex) {
                WinLog.e(ex);
            }
        }
        if (!started) {
            hideProgressDialog();
        }
    }

    @Override
    protected void onResourceDownloadSuccess()
    {
        super.onResourceDownloadSuccess();
        // The adapter is installed before the grandchild downloads start, so the top-level rows
        // appear while those downloads run.
        mListAdapter = new ImageListAdapter(mResObj, getResourceImageLoader(), mLoadImgType);
        mListView.setAdapter(mListAdapter);
        loadGrandSonObjs();
    }

    /**
     * position is ignored. Both overloads return res's parameter list, or null when res has no
     * parameter object.
     */
    ArrayList<ResourceObjParameter.ParaElement> getParameters(int position, ResourceObject res){
        return getParameters(res);
    }

    ArrayList<ResourceObjParameter.ParaElement> getParameters(ResourceObject res)
    {
        ArrayList<ResourceObjParameter.ParaElement> parameters = null;
        ResourceObjParameter resObjParam = res.getParam();
        if(resObjParam != null) parameters = resObjParam.mParameters;
        return parameters;
    }

    public String getDataValue(String data, int position, ResourceObject res)
    {
        // Stays null for keys other than "resname" and "resdesc", and when the child lookup fails.
        String value = null;
        ResourceObject child = null;
        try {
            child = ResourceObject.get(res.getChild(position));
            if(child != null){
                if(data.equals("resname")){
                    value = child.getResData().getName();
                } else if(data.equals("resdesc")){
                    value = child.getResData().getDesc();
                }
            }
        }catch (NotExistInDBException e){
            WinLog.e(e);
        }catch (JSONException ex){
            WinLog.e(ex);
        }
        return value;
    }

    /**
     * Builds one footer row for grandchild position of res, and childIndex picks that child's
     * image loader. Returns null when res has no parameters or when any element lacks a type or
     * data, which drops whatever was already added. Element types other than "T" and "I" add
     * nothing.
     */
    public View createViewForFV_1000(LayoutInflater inflater,int position,int childIndex,ResourceObject res)
    {
        View v = null;
        ArrayList<ResourceObjParameter.ParaElement> parameters = getParameters(position, res);

        if(parameters != null){
            LinearLayout.LayoutParams LP_TXT = null;
            LinearLayout.LayoutParams LP_IMG = null;
            LinearLayout linear = null;
            linear = (LinearLayout)inflater.inflate(R.layout.wincrm_item_cmmn_1000_layout_vertical, null);    // This is root layout.

            for(int i = 0; i < parameters.size(); i++){
                ResourceObjParameter.ParaElement elem = parameters.get(i);
                String type = elem.getType();
                String data = elem.getData();

                if(type == null || data == null){
                    return null;
                }
                if(type.equals("T")){                          // Text
                    // -2 is WRAP_CONTENT for both dimensions.
                    LP_TXT = new LinearLayout.LayoutParams(-2, -2);
                    TextView txt = new TextView(mActivity);

                    txt.setText(getDataValue(data, position, res));
                    txt.setTextColor(mActivity.getResources().getColor(R.color.black));
                    txt.setTextSize(TXT_SIZE);
                    txt.setPadding(TXTPADDING, 0, TXTPADDING, 0);
                    txt.setGravity(Gravity.CENTER_VERTICAL);
                    linear.addView(txt, LP_TXT);
                }

                if(type.equals("I")){                        // Image
                    LP_IMG = new LinearLayout.LayoutParams(-2, -2);
                    ImageView img = new ImageView(mActivity);

                    ResourceObject ro;
                    try {
                        ro = ResourceObject.get(res.getChild(position));
                        // If no loader exists yet, or it has no bitmap for this URL, the launcher
                        // icon is used instead.
                        ResourceImageLoader grandsonLoader = mGrandsonImageLoader.get(childIndex);
                        Bitmap bmp = grandsonLoader == null ? null : grandsonLoader.getLoadedImage(ro.getResData().getResUrl());

                        if(bmp == null){            // Set default value
                            bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);;
                        }

                        if(bmp != null){
                            img.setImageBitmap(bmp);
                        }

                        linear.addView(img, LP_IMG);
                    }catch (NotExistInDBException e){
                        WinLog.e(e);
                    }catch (JSONException ex){
                        WinLog.e(ex);
                    }
                }
            }

            v = linear;
        }

        return v;
    }

    class ImageListAdapter extends ResourceBaseAdapter {

        public ImageListAdapter(ResourceObject resobj,ResourceImageLoader imageloader,ResourceImageHelper.ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
        }

        @Override
        public int getCount() {
            // Clamped so that mTopCount above the child count gives an empty list. For example, 2
            // children with mTopCount 3 gives 0 rows.
            int n = mResObj.getChildCount() - mTopCount;
            if (n < 0) {
                return 0;
            }
            return n;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Adapter position plus mTopCount is the child's index in mResObj. convertView is
            // never reused, so each call builds a new row, arrow and footer.
            View v = mViewCreator.createView(mActivity, mFvCode, mInflater, mTopCount + position, loadImage(position+mTopCount));
            LinearLayout linear1 = (LinearLayout)v; //创建为线性布局.
            ImageView im = new ImageView(mActivity);
            LinearLayout.LayoutParams LP_IMG = new LinearLayout.LayoutParams(-2, -2);
            LP_IMG.rightMargin = 30;
            // For example, position 0 gets -10 and position 5 gets -15.
            im.setId(-(position + mBaseNum));               // Produce unique id for show widget.
            im.setImageResource(R.drawable.component_img_cmmn_iten_unselect);
            im.setLayoutParams(LP_IMG);
            linear1.addView(im);

            LinearLayout linContain = new LinearLayout(mActivity);
            linContain.setOrientation(LinearLayout.VERTICAL);
            linContain.addView(linear1);

            LinearLayout footView = (LinearLayout)mInflater.inflate(R.layout.wincrm_item_cmmn_linearlayout,null);
            // The click handler and closeOtherItem find the footer by this id.
            footView.setId(position);

            linContain.addView(footView);

            // Starts hidden and empty; the click handler fills it and expands it.
            footView.setVisibility(View.GONE);
            return linContain;
        }
    }
}
