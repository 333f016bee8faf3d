/*
 * Shows a grid of points-exchange vouchers, two per row, with the number of cells taken from the
 * downloaded resource spec. After the resource downloads, fillDatas first draws placeholder cells.
 * loadExCertis then asks IntegralMallManager for the current user's vouchers, or sends the user to
 * login and retries when login returns RESULT_OK. onSucc and onFail rebuild the grid from
 * mExCerits, and the image URLs gathered while building are loaded in one batch. The loader
 * callback matches each finished image to views by a file-name tag; real cells open the detail
 * screen, and placeholders show a shared local bitmap.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M743Response;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.IntegralMallManager;

/**
 * 积分兑券
 *
 */
public class FC_ML_510_Activity extends ResourceDownloaderBaseActivity implements
    MallCallback<List<M743Response>> {
    private static final String TAG = FC_ML_510_Activity.class.getSimpleName();

    /**
     * 每行显示的列数
     */
    private static final int DFT_COLUMNS = 2;

    /**
     * Keeps only the low 16 bits of the resource id so the value fits the 16-bit range that
     * request codes are held to; onActivityResult compares against this same constant.
     */
    private static final int LOGIN_REQ = R.string.login & 0xffff;


    /**
     * Number of grid cells drawn, filled or placeholder; replaced by the resource spec when it
     * parses as an integer, otherwise it stays at 4.
     */
    private int mDftCount = 4;

    private TableLayout mTabLayout;
    private int mSpace;
    /**
     * Width in pixels of one cell, set in onCreate and used for cell layout, the image load size
     * and the placeholder decode.
     */
    private int mWidth;

    private IWinUserInfo mUserInfo;
    /**
     * Server list, padded in place by fillDatas with placeholder entries up to mDftCount; null
     * until a response arrives or after a failure.
     */
    private List<M743Response> mExCerits;

    private ResourceImageLoader mImgLoader;

    private Bitmap mLookBitmap;
    private ImageSize mImgSize;
    /**
     * Views of the grid as last built; the image callback searches this list, so it must be
     * rebuilt together with the table.
     */
    private List<ImageView> mImgViews;

    /**
     * 监听图片下载完成
     */
    private ResourceImageLoader.ImageLoaderCallback mImgLoaderCallback = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // A finished image is matched by the file name taken from its URI, and every view with
            // that name receives it; placeholder cells have no tag and cells without a URL have an
            // empty tag, so neither matches.
            if (loadedImage != null && !mImgViews.isEmpty()) {
                String tag = FileHelper.getNameFromUri(imageUri);
                for (ImageView iv : mImgViews) {
                    if (iv.getTag() != null && tag.equals(iv.getTag())) {
                        iv.setImageBitmap(loadedImage);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mall_fc_ml_510_layout);

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        mTabLayout = (TableLayout) findViewById(R.id.acvt_mall_fcml520_tl);

        mSpace = this.getResources().getDimensionPixelSize(R.dimen.mall_fcml510_space);
        // Two columns share the screen minus three spaces: the row's left and right padding plus
        // the two half-space inner margins. For a 1080 px screen and a 30 px space, (1080 - 90) /
        // 2 = 495 px per cell.
        mWidth = (this.getScreenWidth() - 3 * mSpace) / DFT_COLUMNS;
        mImgLoader = new ResourceImageLoader(this);
        mImgLoader.setImageLoaderCallback(mImgLoaderCallback);
        mImgSize = new ImageSize(mWidth, 0);
        mImgViews = new ArrayList<ImageView>();

        // Must run after mWidth is set, since the placeholder decode is scaled against it.
        initLookBitmap();
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        String spec = this.mResObj.getResData().getSpec();
        if (!TextUtils.isEmpty(spec)) {
            try {
                // A spec of "6" gives six cells in three rows; a non-numeric spec is logged and
                // the previous count stays.
                mDftCount = Integer.parseInt(spec);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        // Placeholders are drawn before the request so the grid has its full shape while the list
        // loads.
        this.fillDatas();
        this.loadExCertis();
    }

    private void loadExCertis() {
        mUserInfo = mUserMgr.getUserInfo();
        if (mUserInfo == null) {
            // With no logged-in user the list is not requested; onActivityResult calls this method
            // again after a successful login.
            NaviEngine.doJumpToLogin(this, LOGIN_REQ);
            return;
        } else {
            IntegralMallManager.getExCerits(this, mUserInfo.getId(), this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQ) {
            if (resultCode == RESULT_OK) {
                // 用户登录成功
                this.loadExCertis();
            }
        }
    }

    @Override
    public void onFail(int errorCode, String msg, String json) {
        new ForeTask() {

            @Override
            public void onFore() {
                FC_ML_510_Activity.this.hideProgressDialog();
                // Clearing the list makes fillDatas show only placeholders.
                FC_ML_510_Activity.this.mExCerits = null;
                FC_ML_510_Activity.this.fillDatas();
            }
        }.start();
    }


    @Override
    public void onSucc(final List<M743Response> result, String json) {
        new ForeTask() {

            @Override
            public void onFore() {
                FC_ML_510_Activity.this.hideProgressDialog();
                // fillDatas later pads this same list with placeholder entries.
                FC_ML_510_Activity.this.mExCerits = result;
                FC_ML_510_Activity.this.fillDatas();
            }
        }.start();

    }

    /**
     * 展现积分兑券列表
     */
    private void fillDatas() {
        mTabLayout.removeAllViews();
        mImgViews.clear();

        if (mExCerits == null) {
            mExCerits = new ArrayList<M743Response>();
        }

        int size = mExCerits.size();
        // Only the first mDftCount entries are shown; a longer list is not padded, and its extra
        // entries are skipped.
        if (size < mDftCount) {
            for (int i=size; i < mDftCount;i++) {
                // 填充空对象，便于填充UI
                mExCerits.add(new M743Response(true));
            }
        }

        TableRow row = null;
        ArrayList<String> imgUrls = new ArrayList<String>();
        mImgViews = new ArrayList<ImageView>();
        for (int i=0; i < mDftCount; i++) {
            M743Response resp = mExCerits.get(i);
            // A new row starts every DFT_COLUMNS cells: with 5 cells, rows begin at indexes 0, 2
            // and 4, and the last row holds one cell.
            if (i % DFT_COLUMNS == 0) {
                row = new TableRow(this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // A full space at the sides and half a space above and below gives a full space
                // between stacked rows.
                row.setPadding(mSpace, mSpace/2, mSpace, mSpace/2);
                mTabLayout.addView(row);
            }
            this.addImgView(row, i, resp, imgUrls);
        }
        if (!imgUrls.isEmpty()) {
            // All real image URLs are requested together after the grid is built, so the views and
            // their tags already exist when results come back.
            mImgLoader.loadImageByUrl(imgUrls, mImgSize, null);
        }
    }


    private void addImgView(TableRow row, int index, M743Response resp, ArrayList<String> imgUrls) {
        ImageView imgView = new ImageView(this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Real entries become clickable and are tagged for the image callback; placeholders get
        // the local bitmap and a height taken from it, and they stay unclickable.
        if (!resp.isNothing()) {
            imgView.setOnClickListener(new ItemChickListener(resp));
            if (!TextUtils.isEmpty(resp.getImgUrl())) {
                imgUrls.add(resp.getImgUrl());
                // 保存图片名称
                imgView.setTag(FileHelper.getNameFromUri(resp.getImgUrl()));
            } else {
                imgView.setTag("");
            }
        } else {
            imgView.setImageBitmap(mLookBitmap);
            lp.height = mLookBitmap.getHeight();
        }
        // The first column gets a half space on its right and the last column a half space on its
        // left, giving one full space between them; with two columns the third branch is never
        // reached.
        if (index % DFT_COLUMNS == 0) {
            lp.rightMargin = mSpace / DFT_COLUMNS;
        } else if ((index + 1) % DFT_COLUMNS == 0) {
            lp.leftMargin = mSpace / DFT_COLUMNS;
        } else {
            lp.leftMargin = mSpace / DFT_COLUMNS;
            lp.rightMargin = mSpace / DFT_COLUMNS;
        }

        row.addView(imgView, lp);
        mImgViews.add(imgView);
    }

    class ItemChickListener implements View.OnClickListener{
        private M743Response mRsp;
        public ItemChickListener(M743Response rsp) {
            mRsp = rsp;
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked entry to the detail screen under the key extra_excerti.
            Intent intent = new Intent(FC_ML_510_Activity.this, MallExCertiDetailActivity.class);
            intent.putExtra("extra_excerti", mRsp);
            NaviEngine.doJumpForward(FC_ML_510_Activity.this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the loader and frees the placeholder bitmap before the base class finishes
        // destruction.
        mImgLoader.release();
        mImgLoader.clearMemoryCache();
        if (mLookBitmap != null && !mLookBitmap.isRecycled()) {
            mLookBitmap.recycle();
        }
        super.onDestroy();

    }

    private void initLookBitmap() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.wincrm_img_look_forward, opts);
        // Reads the drawable's size first, then decodes it with a sample size taken from the ratio
        // of cell width to image width; for a 495 px cell and a 600 px image, 0.825 rounds to 1,
        // so the image is decoded at full size.
        float sc = mWidth * 1.0f / opts.outWidth;
        opts.inSampleSize = Math.round(sc);
        opts.inJustDecodeBounds = false;
        mLookBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wincrm_img_look_forward, opts);
    }
}
