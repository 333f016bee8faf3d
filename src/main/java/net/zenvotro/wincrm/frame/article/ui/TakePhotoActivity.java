/*
 * Opens the camera as soon as the screen is created and shows the captured photo downsampled to at
 * most 1000 pixels per side. When the release button is pressed, it uploads the photo and the
 * typed text through protocol 424. TakePhoto stores the target file path in mImgPath before
 * launching the camera, and onActivityResult decodes that file into mPhotoBitmap, which
 * req424FromSer later turns into bytes. Cancelling the camera leaves the screen, and the upload
 * result is shown as a toast.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import net.zenvotro.component.Const;
import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol424;
import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.LoginHelper;

public class TakePhotoActivity extends BaseWinstatActivity implements WinProtocolBase.onResultCallback {

	private static final String TAG = TakePhotoActivity.class.getSimpleName();

	private static final int TAKE_PICTURE = 8213;

	private TitleBarView mTitleBar;
	private EditText mEdt;
	private Button mBt;
	private ScaleImageView mImg;

	private WinProtocol424 mWp424;

	/**
	 * Path the camera writes to; set in TakePhoto before launch and read in onActivityResult.
	 */
	private String mImgPath = "";

	/**
	 * Downsampled photo shown in mImg and uploaded on release; it is null until a capture has been
	 * decoded.
	 */
	private Bitmap mPhotoBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_article_take_and_edit_photo_layout);
		// The camera is launched before the layout views are looked up; its result arrives later
		// through onActivityResult.
		TakePhoto();
		findViewById();
		init();
		initTitleBar();
		setPageId("FC_PUBLISH_FEED");

	}

	private void findViewById() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mEdt = (EditText) findViewById(R.id.edt);
		mBt = (Button) findViewById(R.id.release);
		mImg = (ScaleImageView) findViewById(R.id.photo);
	}

	private void init() {
		mWp424 = new WinProtocol424(this);
		mWp424.setCallback(this);

		mBt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		        req424FromSer();
			}});
	}

	private void initTitleBar() {
		mTitleBar.setTitle(getString(R.string.ugc_takephoto_title));
		mTitleBar.setBackListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(TakePhotoActivity.this);
			}});
	}

	private void req424FromSer() {
	    // Sends only when LoginDetect returns true; every space is removed from the text, so "a b
	    // c" is sent as "abc".
	    if (LoginHelper.LoginDetect(TakePhotoActivity.this)) {
            IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(TakePhotoActivity.this).getUserInfo();
            mWp424.setUserid(userinfo.getId());
            mWp424.setUsername(userinfo.getString("nickName"));
            mWp424.setContent(mEdt.getText().toString().replace(" ", ""));
            mWp424.setmUpLoadFileByte(UtilsBitmap.getByteFromBitmap(mPhotoBitmap));
            mWp424.sendRequest(true);
            showProgressDialog();
        }
	}

	/**
	 * Asks the camera app to write its image to a new file named after the current time in
	 * milliseconds, first creating the photowall folder under DEFAULT_IMG_DIR when the target
	 * directory is missing.
	 */
	private void TakePhoto() { // 拍照

		File dir = new File(Const.PHOTOWALL_PIC_DIR);
		if (!dir.exists()) {
			File dirp = new File(DirConstants.DEFAULT_IMG_DIR + "photowall");
			dirp.mkdirs();
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String photoName = String.valueOf(System.currentTimeMillis()) + ".png";
        File file = new File(Const.PHOTOWALL_PIC_DIR, photoName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        mImgPath = file.getPath();
        NaviEngine.doJumpForwardWithResult(TakePhotoActivity.this, intent, TAKE_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result, including a cancelled capture, closes this screen.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			try {
			    mPhotoBitmap = revitionImageSize(mImgPath);
				mImg.setImageWidth(mPhotoBitmap.getWidth());
				mImg.setImageHeight(mPhotoBitmap.getHeight());
				mImg.setImageBitmap(mPhotoBitmap);

			} catch (Exception e) {
				// A failure is only logged, and no message is shown.
				WinLog.e(e);
			}
		} else {
			NaviEngine.doJumpBack(TakePhotoActivity.this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finds the smallest power-of-two step at which both sides fit within 1000 pixels, then
	 * decodes at that sample size: a 4000x3000 photo is too large at shifts 0 and 1 (4000, 2000)
	 * and fits at shift 2, giving inSampleSize 4 and about 1000x750.
	 */
	private Bitmap revitionImageSize(String path) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true; // 只读取图片尺寸
		BitmapFactory.decodeStream(in, null, options);
		// The bounds pass consumed the stream, so the full decode opens the file again.
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				break;
			}
			i += 1;
		}
		return bitmap;
	}

	@Override
	public void onProtocolResult(int type, final Response response,
			String message) {
	    // The dialog and toast run inside a post to the UI handler; an mError of 0 counts as
	    // success.
	    UtilsThread.getUIHandler().post(new Runnable() {

            @Override
            public void run() {
                hideProgressDialog();
                if (response.mError == 0) {
                    WinToast.show(TakePhotoActivity.this, R.string.mmbr_loreal_ba_oper_alert_sucess);
                } else {
                    WinToast.show(TakePhotoActivity.this, R.string.mmbr_loreal_ba_oper_alert_fail);
                }
            }});
	}

}
