/*
 * Shows the children of a downloaded resource in a grid, and clicking a cell navigates to that
 * child. When a download succeeds, the resource's parameters set the image type and column count,
 * the column width is derived from the screen width, and the adapter is created once and then
 * given the new data. Each position's cell is built once and cached in vmap along with the image
 * URI it asked for. Image callbacks find cells whose URI gives the same file name and set the
 * bitmap on the UI thread. vmap is emptied on every download success and on destroy.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.FullExpansionGridView;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_2000_GridFVView extends ResourceDownloaderBaseFVViewv
{
    private FullExpansionGridView mGridView;
    private FV_2000_GridView_Adapter mAdapter;
    private static final String TAG = FV_2000_GridFVView.class.getSimpleName();
    /**
     * Kept at 2 unless the "max" value read by initNumColumn parses as an integer.
     */
    private int mNumColumn = 2;
    private View mTotalView;
    /**
     * Set by initNumColumn. When it is null, every cell shows both image and text.
     */
    private ResourceObjParameter mParameter = null;
    private int mColumnWidth = 0;
    private int mPaddingSapce = 0;
    private int mHorSpace = 0;
    private int mVerSpace = 0;
    /**
     * Cells keyed by adapter position, holding every cell built since the last clear.
     * onLoadImageComplete also walks it to deliver bitmaps.
     */
    private SparseArray<ViewHolder> vmap = new SparseArray<ViewHolder>();


    @Override
    public void onCreate(Activity activity, Bundle arguments)
    {
        super.onCreate(activity, arguments);
        WinLog.t();

        // The throwaway parent, with attach set to false, gives the root LinearLayout layout
        // params without attaching the root to it.
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_2000_gride_layout,
                new LinearLayout(activity.getApplicationContext()), false);

        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);

        mGridView = (FullExpansionGridView) mTotalView.findViewById(R.id.gv_images);

        // These pixel values also feed the column width formula in onResourceDownloadSuccess.
        mPaddingSapce = 10;
        mVerSpace = 5;
        mHorSpace = 5;

        mGridView.setPadding( mPaddingSapce, mPaddingSapce, mPaddingSapce, mPaddingSapce);
        mGridView.setVerticalSpacing(mVerSpace);
        mGridView.setHorizontalSpacing(mHorSpace);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mGridView.getLayoutParams();
        // Used when the inflated grid carries no layout params of its own.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.setMargins(0, 0, 0, 0);
        mGridView.setLayoutParams(lp);
    }
    

    @Override
    protected AdapterView<?> getLongPrsAdapterView()
    {
        return mGridView;
    }

    @Override
    protected DisplayImageOptions getImageLoaderOptions()
    {
        // Caches on disk, scales each image to exactly the target size, and decodes with full
        // ARGB_8888 colour.
        return new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public void onDestroy()
    {
        // Drops the cached cells before the base class tears down.
        vmap.clear();
        super.onDestroy();
    }

    @Override
    public View getLayoutView()
    {
        return mTotalView;
    }

    @Override
    public void updateCurrentView()
    {
        
    }

    @Override
    protected void onLoadImageComplete(int resultcode, final String imageUri, final Bitmap loadedImage)
    {
        WinLog.t();
        // Views are changed only inside runOnUiThread, whatever thread delivers the callback.
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run()
            {
                for (int i = 0; i < vmap.size(); i++) {
                    ViewHolder holder = vmap.valueAt(i);
                    // Matching compares UtilsFile.getFileName of both URIs, not the full strings.
                    String suri = UtilsFile.getFileName(holder.uri);
                    String duri = UtilsFile.getFileName(imageUri);
                    if (TextUtils.equals(suri, duri)) {
                        // An empty name or a null bitmap clears every matching cell and the scan
                        // continues. A successful set stops at the first match, so later cells
                        // with the same file name keep an empty image.
                        if (TextUtils.isEmpty(suri) || loadedImage == null) {
                            holder.imgView.setImageDrawable(null);
                        } else {
                            holder.imgView.setImageBitmap(loadedImage);
                            break;
                        }
                    }
                }
            }});

        WinLog.t();
    }

    @Override
    public ResourceImageHelper.ResourceImageType getLoadImageType()
    {
        ResourceImageHelper.ResourceImageType notype = ResourceImageHelper.ResourceImageType.notype;
        WinLog.t();
        
        ArrayList<ResourceObjParameter.ParaElement> parameters = null;
        ResourceObjParameter resObjParam = mResObj.getParam();
        if(resObjParam != null) parameters = resObjParam.mParameters;
        WinLog.t();
        // With no parameters the type is res. Otherwise the first "I" element whose data is
        // "resurl" or "ressuburl" decides. An "I" element with other data does not stop the
        // search, and finding none gives notype.
        if(parameters == null || parameters.size() == 0)
        {
            WinLog.t();
            notype = ResourceImageHelper.ResourceImageType.res;
        }else
        {
            for(int i = 0; i < parameters.size(); i++)
            {
                ResourceObjParameter.ParaElement elem = parameters.get(i);
                String type = elem.getType();
                String data = elem.getData();
                
                if(type.equals("I"))
                {
                    if(data.equals("resurl"))
                    {
                        return ResourceImageHelper.ResourceImageType.res;
                    }else if(data.equals("ressuburl"))
                    {
                        return ResourceImageHelper.ResourceImageType.ressub;
                    }
                }
            }
            
            WinLog.t();
            notype = ResourceImageHelper.ResourceImageType.notype;
        }

        return notype;
    }
    
    @Override
    protected void onResourceDownloadSuccess()
    {
        WinLog.t();
        initTitleBar(mResObj.getTitle());
        setLoadImageType(getLoadImageType());
        initNumColumn();
        // For example, a 1080 px screen with 2 columns gives (1080 - 20 - 5) / 2 = 527 by integer
        // division.
        mColumnWidth = (getScreenWidth() - (mPaddingSapce * mNumColumn) -
                (mHorSpace * (mNumColumn - 1))) / mNumColumn;
        setImageWidth(mColumnWidth);
        setImageHeight(0);
        // Cleared before initView and setDataSource, so getView rebuilds every cell for the new
        // data instead of returning cached ones.
        vmap.clear();
        initView();
        // The adapter is created only once, so on later downloads only its data changes here.
        mAdapter.setDataSource(mResObj);
        WinLog.t("" + mResObj.getChildCount());
        WinLog.t("" + mAdapter.getCount());
    }

    private void initNumColumn()
    {
        WinLog.t();
        mParameter = mResObj.getParam();
        if(mParameter != null)
        {
            ResourceObjParameter.ParaElement paraEle = null;
            int n = mParameter.mParameters.size();
            // The loop stops at the first "I" element. If there is none, paraEle ends as the last
            // element, and an empty list leaves it null. A "max" value that does not parse is
            // logged and the current count is kept.
            for (int i = 0; i < n; i++) {
                paraEle = mParameter.mParameters.get(i);
                if ("I".equals(paraEle.getType())) {
                    break;
                }
            }
            if(paraEle != null)
            {
                String numColumn = paraEle.getValue("max");
                if (!TextUtils.isEmpty(numColumn)) {
                    try {
                        mNumColumn = Integer.parseInt(numColumn);
                    } catch(Exception e) {
                        WinLog.e(e);
                    }
                }
            }
        }
    }
    
    /**
     * Column count, adapter and click listener are applied to the grid only on the first call,
     * while mAdapter is null.
     */
    private synchronized void initView()
    {
        WinLog.t();
        if (null == mAdapter) {
            mAdapter = new FV_2000_GridView_Adapter(mResObj, getResourceImageLoader(), getLoadImageType());
            mGridView.setNumColumns(mNumColumn);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id)
                {
                    if (mActivity != null) {
                        try {
                            // The grid position is used directly as the child index, with no
                            // mTopCount offset.
                            ResourceObject ro = ResourceObject.get(mResObj.getChild(position));
                            NaviEngine navieng = new NaviEngine(mResObj, ro, mActivity);
                            navieng.doAction();
                        } catch(NotExistInDBException e) {
                            WinLog.e(e);
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }});
        }
    }
    
    class FV_2000_GridView_Adapter extends ResourceBaseAdapter
    {
        /**
         * These are adapter fields, so they carry over between getView calls. A cell with an empty
         * title reuses the previous title's len and textWidth.
         */
        int len;
        float textWidth;
        int imageWidth;
        
        FV_2000_GridView_Adapter(ResourceObject resobj, ResourceImageLoader imageloader, ResourceImageHelper.ResourceImageType loadtype)
        {
            super(resobj, imageloader, loadtype);
        }

        @Override
        public View getView(
                int position,
                View convertView,
                ViewGroup parent)
        {
            WinLog.t("" + position);
            
            // A cached cell is returned as it is and convertView is ignored, so each position is
            // built only once until vmap is cleared.
            final ViewHolder existing = vmap.get(position, null);
            if (existing != null) {
                convertView = existing.rootView;
                return convertView;
            }

            final ViewHolder holder = new ViewHolder();
            holder.rootView = mInflater.inflate(R.layout.wincrm_item_cmmn_2000_layout, parent, false);
            holder.rootView.setPadding(0, 0, 0, 0);

            holder.imgView = (ResizeableImageView) holder.rootView.findViewById(R.id.product_image);
            holder.textView = (TextView) holder.rootView.findViewById(R.id.product_name);

            vmap.put(position, holder);
            // The image is square, with the column width on each side.
            holder.imgView.setSize(mColumnWidth, mColumnWidth);
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
            String title = getItemTitle(position);
            if (!TextUtils.isEmpty(title)) {
                len =title.length();
                float ts = holder.textView.getTextSize();
                // The estimate is character count times the text size, passed through
                // applyDimension as sp.
                float pixls = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, ts, mActivity.getResources().getDisplayMetrics());
                 textWidth=len* pixls;
            }       
            
            if (mParameter == null) {
                // The returned URI is kept for matching in onLoadImageComplete, and the image
                // stays empty until that callback sets it.
                holder.uri = loadChildImage(position);
                holder.imgView.setImageDrawable(null);
                holder.textView.setEllipsize(TextUtils.TruncateAt.END);
                holder.textView.setSingleLine(true);
                // Text is kept 10 pixels narrower than getImageWidth() and cut with an ellipsis at
                // the end.
                holder.textView.setMaxWidth(getImageWidth() - 10);
                holder.textView.setText(getItemTitle(position));
            } else {
                // Both are hidden first; only "I" and "T" elements make the image or the text
                // visible again.
                holder.imgView.setVisibility(View.GONE);
                holder.textView.setVisibility(View.GONE);
                int n = mParameter.mParameters.size();
                for (int i = 0; i < n; i++) {
                    ResourceObjParameter.ParaElement paraEle = mParameter.mParameters.get(i);

                    if ("I".equals(paraEle.getType())) {
                        holder.imgView.setVisibility(View.VISIBLE);
                        holder.uri = loadChildImage(position);
                        holder.imgView.setImageDrawable(null);
                    } else if ("T".equals(paraEle.getType())) {  
                        float scale = mActivity.getResources().getDisplayMetrics().density;
                        imageWidth = mColumnWidth;
                        // len stays 0 until a non-empty title was measured
                        if(len > 0 && textWidth>= imageWidth && scale == 1){

                            // Integer division comes first, then density is applied. For example,
                            // imageWidth 527 and len 30 give 507 / 30 = 16, then 16 * 1 + 0.5 =
                            // 16.5 sp. This only happens when density is exactly 1.
                            float text = (imageWidth-20)/len;
                            float fPx = text * scale+ 0.5f;
                             holder.textView.setTextSize(fPx);
                       
                        }

                        holder.textView.setVisibility(View.VISIBLE);  
                        holder.textView.setSingleLine(true);
                        holder.textView.setText(getItemTitle(position));
                    }
                }
            }

            WinLog.t("" + position);

            return holder.rootView;
        }
    }
    
    /**
     * Links a cached cell's views to the image URI it requested, which onLoadImageComplete matches
     * against.
     */
    class ViewHolder
    {
        String uri;
        View rootView;
        ResizeableImageView imgView;
        TextView textView;
    }
}
