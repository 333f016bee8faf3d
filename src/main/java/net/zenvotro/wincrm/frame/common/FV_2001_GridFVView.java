/*
 * Shows a downloaded resource as a grid of image and title cells, with a title bar that holds a
 * logout button and the signed-in user's name. onCreate builds the layout and fixes grid padding
 * and spacing. When the base class reports the download is done, onResourceDownloadSuccess reads
 * the column count, works out each column's width as the image width, starts loading all child
 * images and builds the adapter through initView. Tapping a cell hands that child to NaviEngine.
 * The logout button asks for confirmation, sends protocol 140 and, through callback140, either
 * clears the account and opens the login screen or shows a failure toast.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol140;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.membermgr.ba.ui.FC_BA_LoginActivity;

import org.json.JSONException;

/**
 * 
 * 宫格FV View
 */
public class FV_2001_GridFVView extends ResourceDownloaderBaseFVViewv implements View.OnClickListener{
    
    private static final String TAG = FV_2001_GridFVView.class.getSimpleName();
    
    private Activity mActivity;
    private View mTotalView;
    private ProgressDialog mProDialog;
    private Button mBtnBaLogout;
    private GridView mGridView;
    private FV_2001_GridView_Adapter mAdapter;
    /**
     * Default column count, kept whenever the resource has no usable "max" parameter.
     */
    private int mNumColumn = 2;
    /**
     * Filled by initNumColumn; the adapter uses it to choose between the fixed image-plus-title
     * cell and the parameter-driven cell.
     */
    private ResourceObjParameter mParameter = null;
    
    /**
     * 协议回调接口
     */
    WinProtocolBase.onResultCallback callback140 = new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {

                if (mProDialog != null && mProDialog.isShowing()) {

                    mProDialog.dismiss();
                }

                // An mError of 0 counts as success: the stored account is removed and the login
                // screen replaces this one.
                if (response.mError == 0) {

                    AccountHelper.getInstance(WinCRMApp.getApplication()).removeCurAccount();
                    
                    NaviEngine.doJumpForwardFinish(mActivity, 
                            new Intent(mActivity, FC_BA_LoginActivity.class));
                } else {

                    // On failure the account stays in place and only a toast is shown, through
                    // ForeTask.
                    new ForeTask() {

                        @Override
                        public void onFore() {

                            WinToast.show(mActivity, R.string.chat_quit_fail);
                        }

                    }.start();
                }
            }

        };

    @Override
    public void onDestroy() {
        
        // Closes a still-visible progress dialog before the base class tears down, so its window
        // does not outlive the Activity.
        if (mProDialog != null && mProDialog.isShowing()) {

            mProDialog.dismiss();
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onCreate(Activity act, Bundle data) {
        super.onCreate(act, data);
        
        mActivity = act;

        // The fields mTitleBarView and mInflater come from the base class; mInflater must be ready
        // after super.onCreate.
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_2001_gride_layout, null);
        
        mTitleBarView = (TitleBarView)mTotalView.findViewById(R.id.title_bar);
        mBtnBaLogout = (Button) mTotalView.findViewById(R.id.titleba_right_btn);
        mBtnBaLogout.setOnClickListener(this);
        TextView mTxtBaName = (TextView) mTotalView.findViewById(R.id.titleba_right_txt);
        String userName = AccountHelper.getInstance(mActivity).getUserName();
        mTxtBaName.setText(mActivity.getString(R.string.ba_name_label) + userName);
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        
        mGridView = (GridView) mTotalView.findViewById(R.id.gv_images);
        // These values are read again in onResourceDownloadSuccess to work out the column width,
        // so they must be set before the download finishes.
        mPaddingSapce = 10;
        mVerSpace = 5;
        mHorSpace = 5;
        //设置四周的缝隙
        mGridView.setPadding(mPaddingSapce, mPaddingSapce, mPaddingSapce, mPaddingSapce);
        //行之间的间隔
        mGridView.setVerticalSpacing(mVerSpace);
        //列之间的间隔
        mGridView.setHorizontalSpacing(mHorSpace);

        //设置GridView的不设置间距
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mGridView.getLayoutParams();
        // getLayoutParams can return null when the inflated view has no parameters yet; a
        // match-width, wrap-height set is made so the margins can still be cleared.
        if (lp == null) {
            
            lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        }
        lp.setMargins(0, 0, 0, 0);
        mGridView.setLayoutParams(lp);
    }
    
    @Override
    public void onClick(View v) {
        
        if (v == mBtnBaLogout) {

            // The dialogs are built on the Activity, so their windows use the Activity's window
            // token.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.chat_check_quit)
                    .setPositiveButton(R.string.chat_forece_logout_confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Reads the current account's id again at confirm time rather than in
                            // onCreate, so it reflects the account in effect when the user taps.
                            String baid = AccountHelper.getInstance(WinCRMApp.getApplication()).getBaid(null);
                            WinProtocol140 w140 = new WinProtocol140(
                                    WinCRMApp.getApplication(),
                                    "1",
                                    baid);

                            w140.setCallback(callback140);
                            w140.sendPostRequest(true);
                            // The progress dialog is made once and reused on later logout
                            // attempts; being cancelable, the user can close it with Back while
                            // the request is still pending.
                            if (mProDialog == null) {

                                mProDialog = new ProgressDialog(mActivity);
                                mProDialog.setCancelable(true);
                                mProDialog.setIndeterminate(false);
                            }
                            mProDialog.show();
                        }
                    })
                    .setNegativeButton(R.string.chat_forece_logout_cancle, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    
    @Override
    protected AdapterView<?> getLongPrsAdapterView() {

        // Hands the grid to the base class, which attaches its long-press handling to this view.
        return mGridView;
    }

    @Override
    protected DisplayImageOptions getImageLoaderOptions() {
        
        // Images are cached on disk, stretched to the exact target size and decoded as ARGB_8888,
        // which uses four bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new SimpleBitmapDisplayer())
        .build();
        
        return options;
    }
    
    /**
     * Loads the bitmap for the child at position, at the current load type; returns null after
     * logging if the child is not in the database or its JSON cannot be parsed.
     */
    public Bitmap loadImage(int position) {
        
        try {
            
            return loadBitmapByType(
                    ResourceObject.get(mResObj.getChild(position)), 
                    getLoadImageType());
            
        } catch (NotExistInDBException e) {
            
            WinLog.e(e);
        } catch (JSONException e) {
            
            WinLog.e(e);
        }
        
        return null;
    }

    @Override
    public View getLayoutView() {
        
        return mTotalView;
    }
    
    @Override
    public void updateCurrentView() {
        
        // Before the download completes there is no adapter, so the first call builds one; later
        // calls just redraw the existing cells.
        if (mAdapter != null) {
            
            mAdapter.notifyDataSetChanged();
        } else {

            initView();
        }
    }
    
    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        
        // Redraws the grid so a cell whose bitmap has just arrived shows it; nothing happens while
        // the adapter is not yet built.
        if (mAdapter != null) {
            
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onResourceDownloadSuccess() {
        
        //初始化图片的清晰度
        ViewCreator viewCreator = new ViewCreator(mResObj,getScreenWidth());
        // The ViewCreator is needed only to pick the load image type from the resource and screen
        // width, so it is released right away.
        setLoadImageType(viewCreator.getLoadImageType());
        viewCreator.onDestroyViewCreator();
        
        initTitleBar(mResObj.getTitle());

        // The column count must be known before the width below is computed, and the width before
        // images are requested.
        initNumColumn();
        // Example with a 720-pixel screen, 2 columns, padding 10 and spacing 5: (720 - 10*2 - 5*1)
        // / 2 = 695 / 2 = 347 after integer division.
        mColumnWidth = (getScreenWidth() - mPaddingSapce*mNumColumn - mHorSpace*(mNumColumn-1))/mNumColumn;
        setImageWidth(mColumnWidth);
        setImageHeight(0);
        loadAllChildsImage();
        initView();
    }
    
    private int mColumnWidth = 0;
    private int mPaddingSapce = 0;
    private int mHorSpace = 0;
    private int mVerSpace = 0;
    private void initNumColumn() {
        
        // Stored in the field as well, because the adapter later reads the same parameter list to
        // decide which cell parts to show.
        mParameter = mResObj.getParam();
        if (mParameter == null) {
            return;
        }
        
        ResourceObjParameter.ParaElement paraEle = null;
        // Stops at the first element of type "I"; if none matches, paraEle ends as the last
        // element, and only an empty list leaves it null.
        int n = mParameter.mParameters.size();
        for (int i = 0; i < n; i++) {
            
            paraEle = mParameter.mParameters.get(i);
            if ("I".equals(paraEle.getType())) {
                break;
            }
        }
        
        if (paraEle == null) {
            return;
        }
        
        // A "max" value that is missing, empty or not an integer leaves mNumColumn as it was, with
        // the parse error logged.
        String numColumn = paraEle.getValue("max");
        if (!TextUtils.isEmpty(numColumn)) {
            
            try {
                
                int num = Integer.parseInt(numColumn);
                mNumColumn = num; 
            } catch (Exception e) {

                WinLog.e(e);
            }
        }
    }
    
    private void initView() {
        
        // mActivity is set only in onCreate, so nothing is built if this runs earlier.
        if (mActivity == null) {
            
            return;
        }
        
        // A new adapter is made on each call, reading the current resource, loader and load type,
        // so a call after the download sees the updated values.
        mAdapter = new FV_2001_GridView_Adapter(
                mResObj, 
                getResourceImageLoader(), 
                getLoadImageType());
        mGridView.setNumColumns(mNumColumn);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                if (mActivity != null) {
                    
                    try {
                        
                        // The tapped cell's position indexes the same child list the adapter
                        // shows, and the loaded child plus its parent are passed to NaviEngine to
                        // perform the child's action.
                        ResourceObject ro = ResourceObject.get(mResObj.getChild(position));
                        NaviEngine navieng = new NaviEngine(mResObj, ro, mActivity);
                        navieng.doAction();
                    } catch (NotExistInDBException e) {
                        
                        WinLog.e(e);
                    } catch (JSONException e) {
                        
                        WinLog.e(e);
                    }
                }
            }
        });
    }
    
    public class FV_2001_GridView_Adapter extends ResourceBaseAdapter {
        
        /**
         * Set from the column image width inside getView each time a "T" element is handled.
         */
        int imageWidth;
        int imageHeight;
        FV_2001_GridView_Adapter(
                ResourceObject resobj,
                ResourceImageLoader imageloader,
                ResourceImageHelper.ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
        }

        /**
         * Kept as adapter fields and updated only when the title is not empty, so a position with
         * an empty title sees the values from an earlier position.
         */
        int len;
        float textWidth;
        
        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            
            View result;
            // Recycled cells keep the visibility and text size set for an earlier position; the
            // parameter branch therefore hides both parts first and shows only those its elements
            // ask for.
            if (convertView != null) {
            
                result = convertView;
            } else {
                
                result = FV_2001_GridFVView.this.mInflater.inflate(R.layout.wincrm_item_cmmn_2000_layout, null);
                result.setPadding(0, 0, 0, 0);
            }
            
            ResizeableImageView imgView = (ResizeableImageView) result.findViewById(R.id.product_image);
            result.setBackgroundColor(Color.TRANSPARENT);
            TextView textview = (TextView) result.findViewById(R.id.product_name);
            
            String title = getItemTitle(position);
            if (!TextUtils.isEmpty(title)) {
                
                len = title.length();
                float ts = textview.getTextSize();
                // Takes the pixel text size as an sp value and converts it to pixels, then
                // multiplies by the title length to estimate the full title width.
                float pixls = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        ts, 
                        mActivity.getResources().getDisplayMetrics());
                textWidth = len*pixls; 
            }
            
            // With no resource parameters, every cell shows its image and a one-line title cut
            // with an ellipsis at 10 pixels narrower than the column.
            if (mParameter == null) {
                
                imgView.setImageBitmap(getLoadedImage(position));

                textview.setEllipsize(TextUtils.TruncateAt.END);
                textview.setSingleLine(true);
                
                textview.setMaxWidth(FV_2001_GridFVView.this.getImageWidth() - 10);
                textview.setText(getItemTitle(position));
            } else {
                
                imgView.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
                // Each "I" element shows the image and each "T" element shows the title; other
                // element types leave both hidden.
                int n = mParameter.mParameters.size();
                for (int i = 0; i < n; i++) {
                    
                    ResourceObjParameter.ParaElement paraEle = mParameter.mParameters.get(i);
                    if ("I".equals(paraEle.getType())) {
                        
                        imgView.setVisibility(View.VISIBLE);
                        imgView.setImageBitmap(getLoadedImage(position));
                    } else if ("T".equals(paraEle.getType())) {
                        
                        float scale=mActivity.getResources().getDisplayMetrics().density;
                        imageWidth = FV_2001_GridFVView.this.getImageWidth();
                        // Shrinks the text only on a density of exactly 1.0 and only when the
                        // estimated title width reaches the image width, e.g. 30 characters at 14
                        // pixels give 420, which is at least 347.
                        if (len > 0 && textWidth >= imageWidth && scale == 1.0) {
                            
                            // (imageWidth - 20) / len is integer division, so the result is
                            // rounded down before it becomes a float. For example, (347 - 20) / 10
                            // = 32. imageWidth is taken from the column image width above.
                            float text = (imageWidth-20)/len;

                            // With scale 1.0 this adds 0.5, e.g. 32 becomes 32.5;
                            // setTextSize(float) reads the value in sp units.
                            float fPx = (text * scale + 0.5f);
                            textview.setTextSize(fPx);
                        }
                        textview.setVisibility(View.VISIBLE);
                        textview.setSingleLine(true);
                        textview.setText(getItemTitle(position));
                    }
                }
            }
            
            return result;
        }
    }
}
