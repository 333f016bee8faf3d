/*
 * Displays an image decoded from a file path passed in the intent, in a titleless window, and
 * closes on touch; the path arrives in the "bitmapPath" extra and is decoded once in onCreate.
 */
package net.zenvotro.component.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import net.zenvotro.component.R;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

public class ShowImagePage extends WinStatBaseActivity {

    private ImageView mBtn;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_acvt_retatil_saler_show_img);
        
        mBtn = (ImageView) findViewById(R.id.imageBtn);
        
        Intent intent =getIntent();
        if (intent != null) {
        	String bitmapPath = intent.getStringExtra("bitmapPath");
        	// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
        	// and the view then shows no image.
        	bitmap = BitmapFactory.decodeFile(bitmapPath);
        }
        
        mBtn.setImageBitmap(bitmap);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it; returning true consumes the event.
        finish();
    	return true;
    }
    
}
