/*
 * Shows one item as a resizable bitmap with its name, a video marker and a vote area, plus a
 * progress bar and a download button for items not yet downloaded. onFinishInflate looks up the
 * child views, sets the caption text color and fills the inherited progress bar and button fields,
 * so bindView has to come after inflation. bindView copies the item's request and row id into
 * inherited fields and sizes the image from the caller's width and the bitmap's height. It then
 * registers download listeners again, unregistering first when the view changes rows.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.wincrm.R;

public class FC4240ItemView extends DownloadableLayout {
    
    private ResizeableImageView  mImage;
    private TextView             mText;
    private TextView             mActivityNameTV, mReadNumTV, mCanPointTV;
    private RelativeLayout       mMoneyLL;
    private ImageView            mVideoImage;
    private TextView             mVoteCount;
    private ViewGroup            mVoteLayout;

    public FC4240ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FC4240ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FC4240ItemView(Context context) {
        super(context);
    }

    /**
     * The annotation turns off lint's WrongViewCast check for the casts of the looked-up views
     * below.
     */
    @SuppressLint("WrongViewCast") 
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage  = (ResizeableImageView)findViewById(R.id.image);
        mText = (TextView)findViewById(R.id.image_name);
        mActivityNameTV = (TextView)findViewById(R.id.activityNameTV);
        mReadNumTV = (TextView)findViewById(R.id.readNumTV);
        mCanPointTV = (TextView)findViewById(R.id.canPointTV);
        mMoneyLL = (RelativeLayout)findViewById(R.id.moneyLL);
        mText.setTextColor(getResources().getColor(R.color.fc4210_item_text));
        
        mVideoImage = (ImageView)findViewById(R.id.vedio_icon);
        mVoteCount = (TextView)findViewById(R.id.voteCount);
        mVoteLayout = (ViewGroup)findViewById(R.id.voteLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mDownloadButton = (Button) findViewById(R.id.download_button);
    }
    
    @Override
    protected boolean hasDownload() {
        return true;
    }

    public void bindView(IconTextBrand item, int width, String jump) {
        
        // This has to be evaluated before mRowId changes. A previous row of 3 and a new row of 9
        // give true; an unbound view with mRowId 0 gives false.
        boolean removeFlag = false;
        if (0 != mRowId && item.getRowId() != mRowId) {
            removeFlag = true;
        }
        
        mRequest = item.getRequest();
        mRowId = item.getRowId();

        // The same name fills both the image caption and the activity name text.
        mText.setText(item.getName());
        mActivityNameTV.setText(item.getName());

        // The icon must be a BitmapDrawable or null, because any other Drawable type throws
        // ClassCastException on this cast. When it is null, the image keeps its previous bitmap
        // and size.
        BitmapDrawable drawable = (BitmapDrawable)item.getIcon();
        if (drawable != null) {
            Bitmap bmp = drawable.getBitmap();
            mImage.setImageBitmap(bmp);
            // Width comes from the caller and height is the bitmap's pixel height, so a 300 by 200
            // bitmap bound with width 720 passes 720 and 200.
            mImage.setSize(width, bmp.getHeight());
        }
        String path = item.getPath();
        setVideoIcon(mVideoImage, path);
        // The vote layout is hidden on every bind, whatever the item's vote count.
        mVoteLayout.setVisibility(View.GONE);
        
        // For downloaded items the progress bar and button visibility is left as it was.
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
