/*
 * Shows a read-only image inside a form, loaded from the URL stored as the item's value. initView
 * starts the load, and the loader's job callback later displays the bitmap on the UI thread. The
 * view contributes no answer, has no label and is never required.
 */
package net.zenvotro.wincrm.frame.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.LoadProgressImageView;
import net.zenvotro.winbase.utils.UtilsThread;

import org.json.JSONObject;

@SuppressLint("ViewConstructor") public class DocumentImageView extends DocumentBaseView <DocumentFormItem>
                                        implements ResourceImageLoader.ImageLoaderCallback {

    private String mImageUrl;

    private ResourceImageLoader mResourceImageLoader;

    private LoadProgressImageView mImageView;

    public DocumentImageView(Activity context, DocumentFormItem obj) {
        super(context, obj);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());

        mImageView = new LoadProgressImageView(getContext());

        this.addView(mImageView);
        mLayoutView = mImageView;

        mResourceImageLoader = new ResourceImageLoader(getContext());
        mResourceImageLoader.setImageLoaderCallback(this);

        mImageUrl = mObj.getValue();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Requests the screen width in pixels and 0 for height from the image loader.
        ImageSize size = new ImageSize(displayMetrics.widthPixels, 0);
         mResourceImageLoader.loadImageByUrl(mImageUrl, null, size);
    }
    @Override
    public void onLoadJobComplete(int resultcode) {
        // Only result code 162 triggers a display; any other code leaves the view without an
        // image.
        if (resultcode == 162) {
            // Posting to the UI handler puts the bitmap fetch and display on the UI thread. The
            // bitmap is read back from the loader by mImageUrl instead of being passed in the
            // callback.
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = mResourceImageLoader.getLoadedImage(mImageUrl);
                    mImageView.displayImage(bmp);
                }
            });
        }
    }
    @Override
    public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
    }
    /**
     * Returning null means this item adds nothing to the submitted form.
     */
    @Override
    protected JSONObject getValue() {
        return null;
    }

    @Override
    protected void clearValue() {
    }

    @Override
    protected String getQuestionLable() {
        return null;
    }

    @Override
    protected void setValue(JSONObject js) {
    }
    @Override
    protected boolean isRequired() {
        return false;
    }
}
