/*
 * Shows one item as an image with a video marker and, for items not yet downloaded, a progress bar
 * and a download button. onFinishInflate caches the child views and fills the inherited progress
 * bar and button fields, which bindView then uses, so bindView has to run after inflation. Each
 * bind stores the item's download request and row id in inherited fields and registers listeners
 * again, unregistering first when the view moves to a different row.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.zenvotro.component.widget.LoadProgressImageView;
import net.zenvotro.wincrm.R;

public class FC4220ItemView extends DownloadableLayout {
    
    private LoadProgressImageView mImage;
    private ImageView mVideoImage;

    public FC4220ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FC4220ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FC4220ItemView(Context context) {
        super(context);
    }
    
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage  = (LoadProgressImageView)findViewById(R.id.image);
        mVideoImage = (ImageView)findViewById(R.id.vedio_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mDownloadButton = (Button) findViewById(R.id.download_button);
    }
    
    @Override
    protected boolean hasDownload() {
        return true;
    }

    public void bindView(IconTextBrand item) {
        
        // removeFlag has to be computed before mRowId is overwritten. A view last bound to row 5
        // and now given row 7 gets true; a fresh view whose mRowId is still 0 gets false.
        boolean removeFlag = false;
        if (0 != mRowId && item.getRowId() != mRowId) {
            removeFlag = true;
        }
        
        mRequest = item.getRequest();
        mRowId = item.getRowId();

        String cover = item.getCovnerPath();
        // A non-empty cover path wins. Otherwise the icon is shown only when setIcon was called
        // and the icon is non-null; if neither holds, the image keeps whatever it showed before.
        if(TextUtils.isEmpty(cover)){
            if (item.hasIcon() && item.getIcon() != null) {
                mImage.displayImage(item.getIcon());
            }
        }else{
            mImage.displayImage(cover);
        }
        setVideoIcon(mVideoImage, item.getPath());
        
        // For downloaded items the progress bar and button visibility is not touched here.
        if (!item.isDownloaded()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.VISIBLE);
            if (removeFlag) { 
                unregisterListeners();
            }

            registerListeners();
            updateAction();
            updateProgress();
        }
        
    }
}
