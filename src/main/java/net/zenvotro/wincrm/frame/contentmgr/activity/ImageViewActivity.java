/*
 * Displays one image file, whose path comes from the "uri" extra, in a TouchImageView sized to the
 * screen width, with the "contentName" extra as the title bar text. The time from onCreate to
 * onDestroy is recorded as a view event, but only when a content name was passed.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.TouchImageView;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;

/**
 * show image
 * 
 */
public class ImageViewActivity extends WinStatBaseActivity implements TouchImageView.LongPress {
    
    private TouchImageView mImgControl;
    
    private String mUri;
    
    private String contentname;
    /**
     * Set at the end of onCreate and used as the event start time in onDestroy.
     */
    private long readStartTime = 0;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_wgt_mmbr_pic_view_layout);
        contentname = getIntent().getStringExtra("contentName");
        initTitleBar();
        findView();
        readStartTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onDestroy() {
        // Without a content name, no view event is recorded.
        if(contentname != null) {
            long readEndTime = System.currentTimeMillis();
            WinStatEvent event = new WinStatEvent("FC-4210-ViewFile", 1);
            event.setEventStartTime(readStartTime);
            event.setEventEndTime(readEndTime);
            event.setDescription(contentname);
            WinStatUtils.AddViewEvent(this, event);
        }
        if (mHandler != null) {
            // Drops the task that onResume posted, if it has not run yet.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mImgControl.setLongPressListener(this);
        
        // A new handler is created on each resume, and the task runs one second after it.
        mHandler = new Handler();
        mHandler.postDelayed(new LoadImageTask(), 1000);
    }
    
    private void initTitleBar() {
        TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        titlebarview.setTitle(getString(R.string.member_pic_see));
        titlebarview.setTitle(contentname);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(ImageViewActivity.this);
            }
        };
        titlebarview.setBackListener(listener);
    }
    
    /**
     * Scales the image to the full screen width and keeps its aspect ratio. For example, on a
     * 1080x1920 screen a 540x400 image gives wRatio 2.0 and a height of 800, and because 800 <
     * 1920 the height becomes 1920 minus the 130-pixel margin.
     */
    private void findView() {
        mContext = this;

        mImgControl = (TouchImageView) findViewById(R.id.common_imageControlIV);
        
        Intent i = ImageViewActivity.this.getIntent();
        mUri = i.getStringExtra("uri");

        int wtl = getWindowManager().getDefaultDisplay().getWidth();
        int hlt = getWindowManager().getDefaultDisplay().getHeight();
        // decodeFile returns null when the file cannot be decoded, and the size reads below are
        // then skipped.
        BitmapDrawable bm = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(mUri));
        Bitmap bitmap = bm.getBitmap();
        // An undecodable file leaves the view without an image and with its layout size from the
        // XML.
        if (bitmap == null) {
            return;
        }
        int bitH = bitmap.getHeight();
        mImgControl.setImageDrawable(bm);
        ViewGroup.LayoutParams linearParams = mImgControl.getLayoutParams();
        linearParams.width = wtl;
        double wRatio = (double) wtl / bitmap.getWidth();// since width is fixed
        linearParams.height = (int) (bitmap.getHeight() * wRatio);
        int dip = UtilsScreen.px2dip(mContext, 130);
        // The 130-pixel margin is converted to dip and back to pixels before it is subtracted.
        int px = UtilsScreen.dip2px(mContext, dip);
		// Only images shorter than the screen are stretched, to the screen height minus the
		// margin; taller ones keep their scaled height.
		if(bitH * wRatio < hlt){
            linearParams.height = hlt - px;
        }
        mImgControl.setLayoutParams(linearParams);
    }
        
    private Handler mHandler;
    
    class LoadImageTask implements Runnable {
        public void run() {

        }

    }
    
    @Override
    public void longPress() {

    }
    
}
