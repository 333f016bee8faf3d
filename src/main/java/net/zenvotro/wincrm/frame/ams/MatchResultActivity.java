/*
 * Shows a face-match result made of the user's photo, a model picture, a car picture and a
 * caption. The photo path comes from TempData key "ams.pic.my" and the level from "ams.pic.level";
 * updateData picks the caption from R.array.ams_haiku and the asset pictures from the current time
 * and the level, then sizes the views from the screen width. onCreate then passes the title bar
 * and a fixed match_result.png file to TitleBarView.save. The share button later sends that same
 * file path to ShareListActivity.
 */
package net.zenvotro.wincrm.frame.ams;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;

public class MatchResultActivity extends WinStatBaseActivity {

    private static final String TAG = MatchResultActivity.class.getSimpleName(); // tag

    private ImageView myView;	// 自己图片
    private ImageView modelView; // 模特图片
    private ImageView carView; // 车图片
    private TitleBarView bar;
    private int level = 0;
    private String myPic;
    private String[] arr = null;

    /**
     * Turns the EXIF orientation tag into clockwise degrees of 90, 180 or 270; an unreadable file,
     * a missing tag, or any other orientation value such as normal or mirrored gives 0.
     */
    private final static int getExifOrientation(final String filepath) {

        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (final IOException ex) {
            WinLog.e(ex);
        }

        if (exif == null) {
            return degree;
        }

        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (orientation != -1) {
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }

        return degree;

    }

    /**
     * Decodes the file through UtilsBitmap with 800, 800, then rotates it by the EXIF angle so the
     * photo shows upright; a failed decode is returned as null.
     */
    private final static Bitmap loadBitmap(final String path) {

        Bitmap bmp = UtilsBitmap.loadBitmapFromFile(new File(path), 800, 800);
        if (bmp != null) {
            final int angle = getExifOrientation(path);
            if (angle != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }
        }
        return bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wincrm_acvt_ams_pai_result_layout);

        // The caption array must not be empty, because updateData takes the time modulo its
        // length.
        this.arr = this.getResources().getStringArray(R.array.ams_haiku);

        this.carView = (ImageView) this.findViewById(R.id.carPic);
        this.modelView = (ImageView) this.findViewById(R.id.modelPic);
        this.myView = (ImageView) this.findViewById(R.id.myPic);
        this.bar = (TitleBarView) this.findViewById(R.id.title_bar);


        this.myPic = TempData.getString("ams.pic.my");
        WinLog.t("pic:", this.myPic);
        this.level = TempData.getInt("ams.pic.level");

        // updateData runs before the title bar setup and the save call, so the views are filled
        // before TitleBarView.save receives them.
        this.updateData();
        this.initTitleBar();
        TitleBarView.save(this, this.bar, this.getMatchResultImageFile());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initTitleBar() {
        this.bar.setTitle(this.getString(R.string.take_face_macth));

        this.bar.setBackTitle("");
        this.bar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                NaviEngine.doJumpBack(MatchResultActivity.this);
            }
        });

        this.bar.setRightBtnVisiable(View.VISIBLE);
        this.bar.setRightBtnTitle(this.getString(R.string.share_title));
        this.bar.setRightBtnListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				share();
			}
		});
    }
    
    /**
     * 将该界面的信息截屏做图片分享到相关的分享按钮
     */
    private void share(){
    	String shareInfo = "@ams车评";
    	Intent intent = new Intent(this, ShareListActivity.class);
		intent.putExtra("isRequest392", false);
		intent.putExtra("sharecontent", shareInfo);
		intent.putExtra("imgPath", getMatchResultImageFile().getAbsolutePath());
		NaviEngine.doJumpForward(this, intent);
    }
    
    /**
     * 截屏图片默认存放到该位置，供分享使用
     */
    private File getMatchResultImageFile(){
    	// The same path is used by onCreate's save call and by share, so the shared image is the
    	// one saved for this screen.
    	return new File(DirConstants.DEFAULT_IMG_DIR, "match_result.png");
    }

    private void updateData() {

        // One timestamp drives both picks; with 10 captions and now ending in 1002, the caption
        // index is 2.
        final long now = System.currentTimeMillis();
        final int index1 = (int) (now % this.arr.length);
        this.setText(R.id.reasonText, this.arr[index1]);

        //pic
        int index = (int) (now % 4);
        if (this.level == 1){
            index += 5;
        }
        else if (this.level == 2){
            index += 9;
        }
        else{
            index++;
        }
        final String carPath = "ams/car/" + index + ".png";
        final String modelPath = "ams/model/" + index + ".png";

        try{
            //my pic
            final int w = UtilsScreen.getScreenWidth(this);
            if (!TextUtils.isEmpty(this.myPic)) {
                WinLog.t(this.myPic);

                // A failed load is logged but still passed to the view, which leaves it without an
                // image.
                Bitmap myPic = loadBitmap(this.myPic);
                if ( myPic == null ){
                    WinLog.e("load my pic failed ");
                }
                this.myView.setImageBitmap(myPic);
            }

            //model pic
            final InputStream is = this.getAssets().open(modelPath);
            final Bitmap bmp = UtilsBitmap.loadBitmap(is, 800, 800);
            this.modelView.setImageBitmap(bmp);

            //car pic
            final InputStream is2 = this.getAssets().open(carPath);
            final Bitmap bmp2 = UtilsBitmap.loadBitmap(is2, 0, 0);
            this.carView.setImageBitmap(bmp2);

            // The model and user views are square, each half the screen width minus 25dp; e.g.
            // width 1080 at density 3 gives dis 75 and a side of 465.
            final int dis = UtilsScreen.dip2px(this, 25);
            final int ww = (w / 2 - dis);
            UtilsView.setViewSize(this.modelView, ww, ww);
            UtilsView.setViewSize(this.myView, ww, ww);

            // The car view is the screen width minus 25dp wide, with a height that keeps the
            // bitmap's aspect ratio in integer math, e.g. a 600x300 bitmap at width 1005 gives 300
            // * 1005 / 600 = 502.
            int ww2 = (w - dis);
            // If the car bitmap failed to decode, the height stays wrap_content.
            int hh2 = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (bmp2 != null) {
                WinLog.t("car image2:", bmp2.getWidth() + "", bmp2.getHeight() + "");
                hh2 = (bmp2.getHeight() * ww2 / bmp2.getWidth());
            }
            WinLog.t("car image2:", ww2 + "", hh2 + "");
            UtilsView.setViewSize(this.carView, ww2, hh2);

        }catch(final IOException ex){
            WinLog.e(ex);
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
