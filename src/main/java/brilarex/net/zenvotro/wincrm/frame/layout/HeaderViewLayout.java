/*
 * Header row for install and order lists. It inflates a layout into itself holding left, centre
 * and right labels and a more icon. setTitle then fills the labels from a string-array resource
 * chosen by a type code.
 */
package brilarex.net.zenvotro.wincrm.frame.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brilarex.net.zenvotro.wincrm.R;

public class HeaderViewLayout extends LinearLayout {
    private LayoutInflater mInflater;
    private View mLayout;
    private TextView mLeftTv, mCenterTv,mRightTv;
    private ImageView mMoreIv;

    public HeaderViewLayout(Context context) {
        super(context);
        init();
    }

    public HeaderViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HeaderViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below find them.
        mLayout = mInflater.inflate(R.layout.item_sr_install_order_header,this);
        mLeftTv = (TextView)findViewById(R.id.tv_left);
        mCenterTv = (TextView)findViewById(R.id.tv_center);
        mRightTv = (TextView)findViewById(R.id.tv_right);
        mMoreIv = (ImageView)findViewById(R.id.iv_more);
    }

    /**
     * Types 1 to 3 read two-item arrays and hide the centre label, while types 5 and 6 show it and
     * need at least three items. The icon is GONE, taking no space, for types 1, 3 and 6, and
     * INVISIBLE, keeping its space, for types 2 and 5. Any other type, including 4, changes
     * nothing.
     */
    public void setTitle(int type){
        switch (type){
            case 1:
                mCenterTv.setVisibility(GONE);
                mMoreIv.setVisibility(GONE);
                String[] titles = getResources().getStringArray(R.array.srInstallDevice);
                mLeftTv.setText(titles[0]);
                mRightTv.setText(titles[1]);
                break;
            case 2:
                mCenterTv.setVisibility(GONE);
                mMoreIv.setVisibility(INVISIBLE);
                String[] date = getResources().getStringArray(R.array.srInstallDay);
                mLeftTv.setText(date[0]);
                mRightTv.setText(date[1]);
                break;
            case 3:
                mCenterTv.setVisibility(GONE);
                mMoreIv.setVisibility(GONE);
                String[] detail = getResources().getStringArray(R.array.srInstallDetail);
                mLeftTv.setText(detail[0]);
                mRightTv.setText(detail[1]);
                break;
            case 5:
                // The centre label is set visible explicitly because an earlier call on the same
                // header may have hidden it.
                mCenterTv.setVisibility(VISIBLE);
                mMoreIv.setVisibility(INVISIBLE);
                String[] date2 = getResources().getStringArray(R.array.srOrderDay);
                mLeftTv.setText(date2[0]);
                mCenterTv.setText(date2[1]);
                mRightTv.setText(date2[2]);
                break;
            case 6:
                mMoreIv.setVisibility(GONE);
                mCenterTv.setVisibility(VISIBLE);
                String[] detail2 = getResources().getStringArray(R.array.srOrderDetail);
                mLeftTv.setText(detail2[0]);
                mCenterTv.setText(detail2[1]);
                mRightTv.setText(detail2[2]);
                break;
            default:
                break;
        }
    }
}
