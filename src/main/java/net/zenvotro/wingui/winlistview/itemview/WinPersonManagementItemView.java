/*
 * Fills one person row of a list from seven positional values: an icon, a name, an identity text,
 * a phone number, a self flag and two click listeners. Each constructor inflates the fixed row
 * layout once and caches its child views and the shared image loader. setDataSource then writes
 * the values into those cached views, so it can run again when the row is reused.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenvotro.wingui.R;

/**
 * @description
 *      展示人员管理信息的item view
 *
 *      <T> -> Object
 *          0 -> imageUrl -> Bitmap/String/Integer (bm | imgUrl | imgId)
 *          1 -> 人员姓名 -> String
 *          2 -> 身份 -> String
 *          3 -> 电话号码 -> String
 *          4 -> isSelf -> boolean
 *          5 -> 电话监听
 *          6 -> 短信监听
 */
public class WinPersonManagementItemView<T> extends RelativeLayout implements IItemView<T> {

    private ImageView mPesonIconIv;
    private TextView mPesonNameTv;
    private TextView mPesonIdentityTv;
    private TextView mPesonPhoneTv;
    private ImageView mTelIv;
    private ImageView mSmsIv;
    private ImageView mArrowIv;
    private TextView mSelfTv;
    private ImageLoader mImageLoader;

    public WinPersonManagementItemView(Context context) {
        super(context);
        initView(context);
    }

    public WinPersonManagementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WinPersonManagementItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Clearing first leaves a single inflated row inside this layout, whichever constructor
        // ran.
        removeAllViews();
        // Inflating with a null parent drops the layout's own root size, so the full-width,
        // content-high params below set it instead.
        View view = LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_retaildealer_person_mng, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
        mPesonNameTv = (TextView) view.findViewById(R.id.tv_retail_name);
        mPesonIdentityTv = (TextView) view.findViewById(R.id.tv_retail_identity);
        mPesonPhoneTv = (TextView) view.findViewById(R.id.tv_retail_phone);
        mTelIv = (ImageView) view.findViewById(R.id.iv_retail_tel);
        mSmsIv = (ImageView) view.findViewById(R.id.iv_retail_sms);
        mPesonIconIv = (ImageView) view.findViewById(R.id.iv_retaildealer_person_icon);
        mArrowIv = (ImageView) view.findViewById(R.id.iv_retail_arrow);
        mSelfTv = (TextView) view.findViewById(R.id.tv_retail_dealer);
        // Fetched once here and reused for every URL this row shows.
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public void setDataSource(T... object) throws Exception {
        // All seven positions are read below, so shorter input is rejected before any view
        // changes.
        if (object.length < 7) {
            throw new Exception("setDataSource missing parameters");
        }
        // A String is loaded through the image loader, while a Bitmap or a resource id is set at
        // once. Any other type, including null, leaves the icon from an earlier call in place.
        if (object[0] instanceof Bitmap) {
            mPesonIconIv.setImageBitmap((Bitmap) object[0]);
        } else if (object[0] instanceof String) {
            mImageLoader.displayImage((String)object[0], mPesonIconIv);
        } else if (object[0] instanceof Integer) {
            mPesonIconIv.setImageResource((Integer)object[0]);
        }
        String personNameStr = (String)object[1];
        mPesonNameTv.setText(personNameStr);
        String pesonIdStr = (String)object[2];
        mPesonIdentityTv.setText(pesonIdStr);
        String personPhoneStr = (String)object[3];
        mPesonPhoneTv.setText(personPhoneStr);
        // Unboxing means this slot must hold a non-null Boolean. True shows the self label instead
        // of the arrow, and false does the reverse.
        boolean isSelf = (Boolean)object[4];
        if (isSelf) {
            mArrowIv.setVisibility(View.GONE);
            mSelfTv.setVisibility(View.VISIBLE);
        } else {
            mArrowIv.setVisibility(View.VISIBLE);
            mSelfTv.setVisibility(View.GONE);
        }
        // A value of the wrong type in slot 5 or 6 fails the cast after the earlier views have
        // already been updated.
        View.OnClickListener telListener = (OnClickListener) object[5];
        mTelIv.setOnClickListener(telListener);
        OnClickListener smsListener = (OnClickListener) object[6];
        mSmsIv.setOnClickListener(smsListener);

    }
}
