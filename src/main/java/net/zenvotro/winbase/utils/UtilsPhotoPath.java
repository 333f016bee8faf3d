/*
 * Drives photo capture, gallery picking and square cropping by building intents and passing each
 * one, with a request code, to an ItakePhoto handler's jumpActivity. In a typical flow, openCamera
 * runs first; outFile then handles the camera result, saves the bitmap as my_store.jpg and starts
 * cropImg, whose output path from getImagePath is later read back through outUriPath. All state
 * sits in static fields shared by every caller, and each call to getImagePath overwrites the last
 * output URI.
 */
package net.zenvotro.winbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.winlog.WinLog;

public class UtilsPhotoPath {
    /**
     * Request codes the caller matches on in its result handling: CAPTURE_CODE for the camera or a
     * custom camera activity, IMAGE_CODE for the gallery, PHOTO_REQUEST_CUT for the crop.
     */
    public static final int CAPTURE_CODE = 10001;
    private static final int IMAGE_CODE = 10002;
    private static String mPhotoDir = "/storage/sdcard1/DCIM/Camera";
    private static Uri mOutUri = null;
    private static String mFilePath;
    private static String mOutUriPath;

    private static Uri mTmpShopImgUri = null;
    private static String mCropImgName = "/my_store.jpg";
    private static String mDefaultImgName = "myphoto.jpg";
    private static final int PHOTO_REQUEST_CUT = 10003;

    private static Bitmap photo = null;

    /**
     * 带裁剪的拍照机
     */
    public static void openWinTakeCropCamera(Context context,Class cls,ItakePhoto handler, int outx, int outy) {

        // When a custom activity class is given, the crop size travels as the outputX and outputY
        // extras under CAPTURE_CODE. Without one, the system camera is used and outx and outy are
        // ignored.
        if (cls != null) {
            Intent intent = new Intent();
            intent.setClass(context, cls);
            intent.putExtra("outputX", outx);
            intent.putExtra("outputY", outy);
            handler.jumpActivity(intent, CAPTURE_CODE);
        }else{
           openCamera(context,handler);
        }

    }
    public static void openCamera(Context context, ItakePhoto handler) {

        // If external storage is writable, the camera saves a full-size image to
        // DEFAULT_IMG_DIR/myphoto.jpg. Otherwise no EXTRA_OUTPUT is set, so the camera returns
        // only a small bitmap in the "data" extra, which outFile falls back to.
        if (Environment.getExternalStorageDirectory().canWrite()) {
            mTmpShopImgUri = Uri.fromFile(new File(DirConstants.DEFAULT_IMG_DIR, mDefaultImgName));
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTmpShopImgUri);

            handler.jumpActivity(intent, CAPTURE_CODE);
        } else if (new File(mPhotoDir).canWrite()
                || new File(DirConstants.DEFAULT_IMG_DIR).canWrite()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            handler.jumpActivity(intent, CAPTURE_CODE);
        } else {
            WinToast.show(context, "存储卡已拔出,图片、相册功能将暂时不可用");
        }

    }

    /**
     * 打开相册
     * @param handler
     */
    public static void openGallery(ItakePhoto handler) {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        handler.jumpActivity(intent, IMAGE_CODE);

    }

    public static void cropImg(Activity act, ItakePhoto handler, Uri uri, boolean build, boolean capture, int outx, int outy) {
        try {

            float density = act.getResources().getDisplayMetrics().density;

            // outx and outy are in dp and are turned into pixels: 150 at density 2.0 gives 300.
            outx = (int) (outx * density);
            outy = (int) (outy * density);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");// 可裁剪
            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", outx);
            intent.putExtra("outputY", outy);
            intent.putExtra("outputFormat", "JPEG");// 返回格式
            // build and capture choose the output folder in getImagePath. The path is stored
            // before launch so that outUriPath can report it once the crop returns.
            mOutUri = getImagePath(build, capture);
            mOutUriPath = mOutUri.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutUri);
            intent.putExtra("noFaceDetection", true); // no face detection

            // With return-data false, the crop result is written to mOutUri and does not come back
            // as a bitmap extra.
            intent.putExtra("return-data", false);
            handler.jumpActivity(intent, PHOTO_REQUEST_CUT);
        } catch (Exception e) {
            WinLog.e(e);
        }

    }

    /**
     * Path of the most recent crop output, or null until cropImg has run.
     */
    public static String outUriPath() {
        return mOutUriPath;
    }

    public static void outFile(Uri uri, Bundle extras, Activity context, ItakePhoto handler, int outx, int outy) {
        photo = null;
        if (uri != null) {
            // photo is static, so it is cleared above and a bitmap from an earlier call is never
            // reused.
            photo = BitmapFactory.decodeFile(uri.getPath());
        }

        // If the file at uri is missing or cannot be decoded, the "data" bitmap in the camera's
        // extras is used instead. If neither exists, a toast reports the failure and nothing is
        // saved.
        if (photo == null) {
            if (extras == null) {
                Toast.makeText(context, "拍照失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = extras;
            photo = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
        }

        FileOutputStream fos = null;
        File file;
        String _path;
        String fileName = mCropImgName;

        if (new File(DirConstants.DEFAULT_IMG_DIR).canWrite()) {
            _path = DirConstants.DEFAULT_IMG_DIR;
        } else {
            _path = mPhotoDir;
            File path = new File(_path);
            // mkdir creates only the last level of mPhotoDir, so its parent must already exist.
            if (!path.exists()) {
                path.mkdir();
            }
        }

        file = new File(_path, fileName);
        try {
            fos = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
            Uri path = Uri.fromFile(file);
            // The saved file is cropped with build true and capture false, so the crop output goes
            // to DEFAULT_IMG_DIR or mPhotoDir.
            cropImg(context, handler, path, true, false, outx, outy);

        } catch (Exception e) {
            WinLog.e(e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();// 关闭流
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * With choose true it tries DEFAULT_IMG_DIR, then the external storage root, then mPhotoDir.
     * With choose false and build true it tries DEFAULT_IMG_DIR, then mPhotoDir. With both false
     * it uses the external storage root without a writability check.
     */
    public static Uri getImagePath(boolean build, boolean choose) {
        if (choose == true) {

            if (new File(DirConstants.DEFAULT_IMG_DIR).canWrite()) {
                mOutUri = Uri.fromFile(new File(DirConstants.DEFAULT_IMG_DIR, getImageName()));
            } else if (new File(getPhotoPath()).canWrite()) {
                mFilePath = getPhotoPath() + File.separator + getImageName();
                mOutUri = Uri.fromFile(new File(mFilePath));
            } else {
                mFilePath = mPhotoDir;
                mOutUri = Uri.fromFile(new File(mFilePath, getImageName()));
            }

        } else {

            if (build == true) {

                if (new File(DirConstants.DEFAULT_IMG_DIR).canWrite()) {
                    mOutUri = Uri.fromFile(new File(DirConstants.DEFAULT_IMG_DIR, getImageName()));
                } else {
                    mFilePath = mPhotoDir;
                    mOutUri = Uri.fromFile(new File(mFilePath, getImageName()));
                }

            } else {
                mFilePath = getPhotoPath() + File.separator + getImageName();
                mOutUri = Uri.fromFile(new File(mFilePath));
            }

        }

        return mOutUri;
    }

    private static String getPhotoPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir.getPath();
    }

    /**
     * Names are unique only per millisecond, e.g. photo<millis>.jpg, so two calls in the same
     * millisecond give the same name.
     */
    private static String getImageName() {
        return "photo" + System.currentTimeMillis() + ".jpg";
    }

}
