package net.zenvotro.component.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenvotro.component.R;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

/**
 * Shows one picture full screen, from the "filePath" extra: a web address or a local file path.
 * Without a path the screen stays empty; a tap anywhere goes back.
 */
public class ShowPictrueActivity extends WinStatBaseActivity {

    private static final String TAG = ShowPictrueActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise make this call throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_show_pictrue);
        ImageView image = (ImageView) findViewById(R.id.img);
        // The tap that leaves is taken on the image view, as far as the layout lets it cover the
        // screen.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(ShowPictrueActivity.this);
            }
        });
        String filePath = getIntent().getStringExtra("filePath");
        if (!TextUtils.isEmpty(filePath)) {
            // Local paths get the file scheme the image loader expects.
            String uri = filePath.contains("://") ? filePath : "file://" + filePath;
            ImageLoader.getInstance().displayImage(uri, image);
        }
    }
}
