/*
 * Row showing a single image. setDataSource takes the image as its first value, either a Bitmap
 * set directly or a URI string loaded asynchronously through Universal Image Loader. Any further
 * values are ignored.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenvotro.wingui.R;

/**
 * 功能描述：图片
 */
/* package */class WinImageItemView<T> extends RelativeLayout implements IItemView<T> {

    private ImageView mImageView;

    private ImageLoader mImageLoader;

    public WinImageItemView(Context context) {
        super(context);
        initView(context);
    }

    public WinImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WinImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates without a parent and then attaches the view, so the layout's own root params
        // are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_image, null);
        removeAllViews();
        addView(itemView);
        mImageView = (ImageView) findViewById(R.id.iv);
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public void setDataSource(T... t) throws Exception {
        // A call with no values is rejected; only the first value is read.
        if (t.length <= 0) {
            throw new Exception("setDataSource missing parameters");
        }
        // Values of other types, including null, leave the current image untouched.
        if (t[0] instanceof Bitmap) {
            mImageView.setImageBitmap((Bitmap) t[0]);
        } else if (t[0] instanceof String) {
            mImageLoader.displayImage((String) t[0], mImageView);
        }
    }
}
