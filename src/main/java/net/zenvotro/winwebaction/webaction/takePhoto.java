/*
 * Lets the page either pick an image from the gallery or take a camera photo, returning the
 * resulting file path through the JS bridge callback. A first argument of "1" launches an
 * ACTION_GET_CONTENT picker with request code 0. Anything else launches the camera with request
 * code 0x1F, writing to a fixed file in the external screenshots folder. onActivityResult tells
 * the two flows apart by request code, resolves or saves a file, and passes its path to
 * mCallBackFunction.
 */
package net.zenvotro.winwebaction.webaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import net.zenvotro.component.common.ImageTools;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class takePhoto extends BaseWebAction {
	/**
	 * Camera request code, kept apart from IMAGE_CODE (0) so onActivityResult can tell the two
	 * flows apart.
	 */
	private static final int FLAG_CHOOSE_PHONE = 0x1F;
	public static final String IMAGE_PATH = "zenvotro";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();


	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);

	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

	private static final String TAG = takePhoto.class.getSimpleName();

	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0;
	/**
	 * Every capture writes this same name, so a new photo replaces the previous one before it is
	 * saved again.
	 */
	private static String localTempImageFileName = "album.png";
	private String picturePath;
	private Bitmap smallBitmap;

	public takePhoto(){
		super();
	}

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        dotakePhoto(args, cordovacallback);
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        dotakePhoto(data, jsbridgecallback);
        return true;
    }

    /**
     * The Cordova callback is neither stored nor used, so results reach only mCallBackFunction.
     */
    private void dotakePhoto(JSONArray action, CordovaCallback callbackcontext) throws JSONException {
        if (action.getString(0).equals("1")) {
            setImage();
        } else {
            doTakePhoto();
        }
    }

    private void dotakePhoto(String action, CallBackFunction callbackcontext) throws JSONException {
        JSONObject jsonObject = new JSONObject(action);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        if(args.getString(0).equals("1")){
            setImage();
        }else
            doTakePhoto();
    }

	private void setImage() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType(IMAGE_TYPE);
		NaviEngine.doJumpForwardWithResult(mActivity,getAlbum,
				IMAGE_CODE);
	}
	public void doTakePhoto() {
		try {
			// Launch camera to take photo
			if(Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)){
				// Reached only with mounted external storage. Otherwise the call returns without
				// starting anything or answering the page.
				File fp = FILE_PIC_SCREENSHOT;

				if (!fp.exists()) {
                    fp.mkdirs();
                }
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(fp, localTempImageFileName);
				Uri u = Uri.fromFile(f);

				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera app write the full image to this file rather than
				// returning a thumbnail in the result Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				NaviEngine.doJumpForwardWithResult(mActivity, intent, FLAG_CHOOSE_PHONE);
			}
        } catch (ActivityNotFoundException e) {
			// A device with no camera app ends here, and the failure is only logged.
			WinLog.e(e);
        }

	}

	@Override
	public boolean onActivityResult(int requestCode,int resultCode, Intent data) {

		if (requestCode == IMAGE_CODE &&
				resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			// Finds the file path by querying the DATA column of the returned content Uri. A null
			// cursor, an empty result or a missing column leaves the path null, and that null is
			// still sent.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = mActivity.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// This local shadows the picturePath field and exists only inside this branch.
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if(mCallBackFunction != null){
                mCallBackFunction.onCallBack(picturePath);
				return true;
			}
		}
		// If the gallery branch had no callback it falls through to here, but codes 0 and 0x1F
		// never both match, so it ends at return false.
		if(requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK){

			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			String pictureStr = f.getAbsolutePath();
			// The photo is turned by the degree that readPictureDegree reports for the saved file.
			int degree = UtilsFile.readPictureDegree(f.getAbsolutePath());
			Bitmap cbitmap = UtilsFile.getimage(pictureStr);
			Bitmap photo = UtilsFile.rotaingImageView(degree, cbitmap);
			if (photo != null) {
				// zoomBitmap is given the photo's own width and height.
				smallBitmap = ImageTools.zoomBitmap(photo,
						photo.getWidth(),photo.getHeight());
				// Named after the current time in milliseconds, so each capture becomes a new
				// album file. The field set here, not a local, is what gets sent below.
				this.picturePath = UtilsFile.saveAlbumImage(mActivity, smallBitmap,
						String.valueOf(System.currentTimeMillis()));
				if(mCallBackFunction != null){
                    mCallBackFunction.onCallBack(picturePath);
					return true;
				}
			}
		}
		// False tells the caller the result was not consumed: a wrong code, a cancel, no bitmap or
		// no callback.
		return false;
	}
}
