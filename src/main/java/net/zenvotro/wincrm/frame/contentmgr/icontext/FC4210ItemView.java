/*
 * List row for items that are not downloaded. It shows an icon, the name, optional grey extra
 * text, a video marker and an unread status icon taken from an IconTextBrand. hasDownload returns
 * false, so the inherited action and progress runnables do nothing. No download listeners are
 * registered here, which leaves the row purely informational.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenvotro.wincrm.R;

public class FC4210ItemView extends DownloadableLayout {

    private ImageView mIcon;

    private ImageView mStatus;

    private TextView mText;

    private TextView mExtraInfo;

    private ImageView vedioIcon;

    private String mName;

    private String mRead;

    public FC4210ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FC4210ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FC4210ItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStatus = (ImageView) findViewById(R.id.fb_status_icon);
        mIcon = (ImageView) findViewById(R.id.fb_item_icon);
        mText = (TextView) findViewById(R.id.fb_itme_txt);
        vedioIcon = (ImageView) findViewById(R.id.vedio_icon);
        mExtraInfo = (TextView) findViewById(R.id.fb_extra_txt);
    }

    /**
     * Fills every widget from the model on each bind, so a recycled row keeps nothing from its
     * previous item.
     */
    public final void bindView(IconTextBrand txt) {

        mIcon.setImageDrawable(txt.getIcon());
        mText.setText(txt.getName());
        mName = txt.getName();
        mRead = txt.getIsRead();

        // Null or empty extra info hides the field with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(txt.getExtraInfo())) {
            mExtraInfo.setVisibility(View.VISIBLE);
            mExtraInfo.setText(txt.getExtraInfo());
            mExtraInfo.setTextColor(getResources().getColor(R.color.light_grey));
        } else {
            mExtraInfo.setVisibility(View.GONE);
        }

        setVideoIcon(vedioIcon, txt.getPath());

        // The status icon is hidden only when the flag is exactly "read". Null, empty or any other
        // value shows it. INVISIBLE keeps its space, so the row layout does not shift.
        if(!TextUtils.isEmpty(mRead) && mRead.equals("read"))
        {
            mStatus.setVisibility(View.INVISIBLE);
        }else{
            mStatus.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String words) {
        mText.setText(words);
    }

    public String getText() {
        return mText.getText().toString();
    }

    public void setIcon(Drawable bullet) {
        mIcon.setImageDrawable(bullet);
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }

    @Override
    protected boolean hasDownload() {
        return false;
    }

}
