/*
 * Frame that inflates an inner IWinEditText, forwards text, hint, focus and text-listener calls to
 * it, and turns its status reports into visuals. initView registers this object as the inner
 * view's status listener, so the inner view's focus changes arrive at onStatusChange and go
 * through setStatus. setStatus sets the background of the row view given to setWinParentView. It
 * also sets the visibility, colour and text of the message view given to setWinMsgTextView. Either
 * part is skipped until its view has been set.
 */
package net.zenvotro.wingui.winedittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.zenvotro.wingui.R;

/**
 * 需要改变背景的改变背景，tablerow的背景，使用通过setWinParentView传进来的控件
 * 控制显示状态和警告信息的改变
 *
 */

public class WinEditText extends FrameLayout implements StatuChangeListener, IWinEditText {

    /**
     * Status codes passed to setStatus; any other value gets the normal background and hides the
     * message.
     */
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_FOCUSED = 2;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_WARNING = 3;

    /**
     * 默认类型，目前只有编辑框这一种类型
     */
    private static final int TYPE_DEFAULT = 0;

    /**
     * TableRow视图
     */
    private ViewGroup mVpParent;
    /**
     * 警告信息视图
     */
    private TextView mTvMsg;

    private int mType = TYPE_DEFAULT;
    private IWinEditText mWinEditText;

    public WinEditText(Context context, int type) {
        super(context);

        mType = type;
        initView(context, null);
    }

    public WinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public WinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WinEditText);
        String textContent = null;
        String textHintContent = null;
        if (ta != null){
            // The type falls back to TYPE_DEFAULT when the attribute is absent; the switch below
            // maps every value to the same layout.
            mType = ta.getInteger(R.styleable.WinEditText_winedittext_type, TYPE_DEFAULT);
            textContent = ta.getString(R.styleable.WinEditText_textcontent);
            textHintContent = ta.getString(R.styleable.WinEditText_texthintdontent);
            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutID;
        switch (mType) {
            case TYPE_DEFAULT:
            default:
                layoutID = R.layout.wingui_clearable_edit_text_impl;
                break;
        }

        // Inflating with attachToRoot true makes the layout a child of this frame, so findViewById
        // can reach its winedittext view, which must implement IWinEditText or the cast fails.
        inflater.inflate(layoutID, this, true);

        mWinEditText = (IWinEditText) findViewById(R.id.winedittext);
        // A text or hint missing from the attributes arrives here as null and is passed on
        // unchanged.
        mWinEditText.setText(textContent);
        mWinEditText.setHint(textHintContent);

        mWinEditText.setOnStatusChagerListener(this);
    }

    /**
     * @param parent TabRow视图
     */
    public void setWinParentView(ViewGroup parent) {
        mVpParent = parent;
        // The background is applied at once from the inner view's current focus, with no message,
        // so a row attached after focus already shows the focused look.
        setStatus(mWinEditText.isOnFocus() ? STATUS_FOCUSED : STATUS_NORMAL, null);
    }

    public void setWinMsgTextView(TextView tvMsg) {
        // Storing the message view alone does not refresh it; it changes at the next setStatus.
        mTvMsg = tvMsg;
    }

    public void setStatus(int status, String msg) {
        setParentStatus(status);
        setMsgStatus(status, msg);
    }

    private void setParentStatus(int status) {
        if (mVpParent != null) {

            int bgRes;
            switch (status) {
                case STATUS_NORMAL:
                    bgRes = R.drawable.wingui_bg_shape_tablerow_normal;
                    break;
                case STATUS_FOCUSED:
                    bgRes = R.drawable.wingui_bg_shape_tablerow_focused;
                    break;
                case STATUS_WARNING:
                    bgRes = R.drawable.wingui_bg_shape_tablerow_warning;
                    break;
                case STATUS_ERROR:
                    bgRes = R.drawable.wingui_bg_shape_tablerow_error;
                    break;
                default:
                    bgRes = R.drawable.wingui_bg_shape_tablerow_normal;
                    break;
            }
            mVpParent.setBackgroundResource(bgRes);
        }
    }

    private void setMsgStatus(int status, String msg) {
        if (mTvMsg != null) {

            Resources resource = getContext().getResources();

            int color;
            // Normal and focused hide the message; warning shows it in colour C3 and error in
            // colour C4. The text is set in every case, so a focus change, which reports a null
            // message, also clears the earlier text.
            switch (status) {
                case STATUS_NORMAL:
                    mTvMsg.setVisibility(GONE);
                    break;
                case STATUS_FOCUSED:
                    mTvMsg.setVisibility(GONE);
                    break;
                case STATUS_WARNING:
                    mTvMsg.setVisibility(VISIBLE);
                    color = resource.getColor(R.color.C3);
                    mTvMsg.setTextColor(color);
                    break;
                case STATUS_ERROR:
                    mTvMsg.setVisibility(VISIBLE);
                    color = resource.getColor(R.color.C4);
                    mTvMsg.setTextColor(color);
                    break;
                default:
                    mTvMsg.setVisibility(GONE);

                    break;
            }
            mTvMsg.setText(msg);
        }
    }

    @Override
    public void onStatusChange(int status, String msg) {
        setStatus(status, msg);
    }

    /**
     * Outside status listeners are not stored; the inner view's status listener stays this object,
     * as set in initView.
     */
    @Override
    public void setOnStatusChagerListener(StatuChangeListener onStatusChagerListener) {
    }

    @Override
    public void setOnTextChangeListener(WinTextChangeListener onTextChangeListener) {
        // Text listeners go straight to the inner view, which calls them on each change.
        mWinEditText.setOnTextChangeListener(onTextChangeListener);
    }

    @Override
    public boolean isOnFocus() {
        return mWinEditText.isOnFocus();
    }

    @Override
    public CharSequence getText() {
        return mWinEditText.getText();
    }

    @Override
    public void setText(CharSequence text) {
        mWinEditText.setText(text);
    }

    @Override
    public void setText(@StringRes int text) {
        mWinEditText.setText(text);
    }

    @Override
    public void setHint(CharSequence text) {
        mWinEditText.setHint(text);
    }

    @Override
    public void setHint(@StringRes int text) {
        mWinEditText.setHint(text);
    }
}
