/*
 * Lets the user pick a photo from the gallery or take one with the camera and resolves it to a
 * file path. It then stores that path and a device memory level in TempData and moves on to
 * MatchResultActivity. The path is kept in mPicPath, which is saved in the instance state so that
 * a camera capture still finds its file after the activity is recreated. Results with any code
 * other than RESULT_OK are ignored.
 */
package net.zenvotro.wincrm.frame.ams;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FCX003Activity extends ResourceDownloaderBaseActivity {

    private static final String TAG = FCX003Activity.class.getSimpleName();

    private TitleBarView bar;
    private ViewGroup fromGallery;
    private ViewGroup fromCamera;
    /**
     * Request codes that tell onActivityResult which source a result came from.
     */
    private final int IMAGE_CODE = 101;
    private final int CAPTURE_CODE = 100;
    /**
     * Target file for the camera, or the path resolved from a gallery pick.
     */
    private String mPicPath = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target path saved in onSaveInstanceState.
            mPicPath = savedInstanceState.getString("mPicPath");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setContentView(R.layout.wincrm_acvt_ams_pai_layout);

        fromGallery = (ViewGroup)findViewById(R.id.fromGallery);
        fromCamera = (ViewGroup)findViewById(R.id.fromCamera);
        bar = (TitleBarView) findViewById(R.id.title_bar);

        fromGallery.setOnClickListener(onClick);
        fromCamera.setOnClickListener(onClick);

        initTitleBar();
    }

    private void initTitleBar() {
        bar.setTitle(getString(R.string.take_face_macth));
        bar.setBackTitle("");

        bar.setBackListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FCX003Activity.this);
            }
        });
    }
    
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == fromGallery) {
                Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                NaviEngine.doJumpForwardWithResult(FCX003Activity.this, getImage, IMAGE_CODE);
            } else if (v == fromCamera) {
                // A millisecond timestamp gives each capture its own file name; EXTRA_OUTPUT makes
                // the camera write the full-size image there.
                mPicPath = DirConstants.DEFAULT_IMG_DIR + System.currentTimeMillis() + ".jpg";
                
                Intent getImageByCamera= new Intent();
                getImageByCamera.setAction("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(mPicPath)));
                            
                NaviEngine.doJumpForwardWithResult(FCX003Activity.this, getImageByCamera, CAPTURE_CODE);
            }
        }
    };
    
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent bitmapIntent) {
        if (resultCode == Activity.RESULT_OK) {
            Cursor cursor = null;
            try {
                // A gallery result that arrives without an Intent is skipped.
                if (requestCode == IMAGE_CODE && bitmapIntent != null) {
                    Uri fileUri = bitmapIntent.getData();
                    // Some pickers return only a thumbnail bitmap in the data extra; inserting it
                    // into the MediaStore gives it a content URI, and through that a file path.
                    if (fileUri == null) {
                        Bitmap bitmap= (Bitmap) bitmapIntent.getExtras().get("data");
                        fileUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                    }
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    cursor = getContentResolver().query(fileUri,
                            filePathColumn, null, null, null);
                    // Reads the DATA column of the first row as the file path; if the query
                    // returns no cursor, mPicPath keeps its previous value.
                    if(cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        mPicPath = cursor.getString(columnIndex);
                    }
                    
                    matchPic(new File(mPicPath));
                    
                } else if (requestCode == CAPTURE_CODE) {
                    // Relies on mPicPath set before launching the camera; if the activity was
                    // recreated meanwhile the field is restored from the saved state.
                    matchPic(new File(mPicPath));
                }
            } catch (Exception e) {
                // Any failure while resolving the picture is logged, matchPic is not reached, and
                // the user stays on this screen.
                WinLog.e(e);
            } finally {
                // Closes the cursor on every path, including after an exception.
                UtilsClose.close(cursor);
            }
        } 
    }
   
   private void matchPic(File f) {
       TempData.put("ams.pic.my", f.getAbsolutePath());
       
       // Groups total memory in MB into a level: 700 gives 0, 1024 gives 1 (the range 800 to 1250
       // inclusive), and 2048 gives 2.
       int total = UtilsApplication.getTotalMemMB();
       if (total < 800) {
           TempData.put("ams.pic.level", 0);
       } else if (total > 1250){
           TempData.put("ams.pic.level", 2);
       } else {
           TempData.put("ams.pic.level", 1);
       }
       
       NaviEngine.doJumpForward(this, new Intent(this, MatchResultActivity.class));
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the camera's target path survives recreation.
        outState.putString("mPicPath", mPicPath);
    }

    @Override
    public void updateCurrentView() {
    }
    
    @Override
    protected void onResourceDownloadSuccess() {
        // When the resources finish downloading, only the progress dialog is dismissed.
        hideProgressDialog();
    }

}
