/*
 * A FrameLayout that inflates a titled horizontal strip and exposes setters for the title text and
 * for the adapter that fills the strip.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.zenvotro.component.widget.HorizontalLayout;
import net.zenvotro.wincrm.R;

public class PraiseHorizontalView extends FrameLayout{

    private Context mCt;
    private View mRootView;
    private HorizontalLayout mHlayt;
    private TextView mTv;
    
    public PraiseHorizontalView(Context context) {
        super(context);
        init(context);
    }

    public PraiseHorizontalView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so init runs once per instance.
        this(context, attrs, 0);
    }

    public PraiseHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mCt = context;
        // Inflated with attachToRoot false and then added explicitly; findViewById on this view
        // then finds ids inside that inflated tree.
        mRootView = LayoutInflater.from(context).inflate(R.layout.wincrm_wgt_loreal_mmbr_goddess_parise_horizontal_layout, this, false);
        addView(mRootView);

        mHlayt = (HorizontalLayout) findViewById(R.id.parise_hly);
        mTv = (TextView) findViewById(R.id.pb_tv);

    }
    
    public void setTitleText(String text) {
        mTv.setText(text);
    }
    
    public void setHlayAdapter(BaseAdapter adapter) {
        // The strip gets the adapter together with a fixed drawable resource.
        mHlayt.setAdapterForArticle(adapter, R.drawable.component_img_mmbr_avatar_user);
    }
    
}
