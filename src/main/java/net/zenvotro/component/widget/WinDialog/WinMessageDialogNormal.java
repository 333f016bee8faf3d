/*
 * A one-button message dialog: the constructor inflates the given layout (or the default one when
 * the id is 0), sets the window to three quarters of the screen width, looks up the title, icon,
 * message, image and button views, and registers a show listener. Callers fill in text, images and
 * colours with the setters before showing. On show, the listener hides an empty title and chooses
 * the message alignment. A button click runs the stored Runnable, if there is one, and then
 * dismisses the dialog.
 */
package net.zenvotro.component.widget.WinDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.utils.UtilsScreen;

/**
 * 带标题、msg和一个button的dialog，标题为空时隐藏，msg只有一行时居中显示
 */
public class WinMessageDialogNormal extends WinDialog implements View.OnClickListener {

    private TextView mTitleView = null;

    private ImageView mTitleLeftIcon;

    private TextView mMsgView = null;

    private ImageView mMsgViewIV;

    protected LinearLayout mMainLayout = null;

    private Button mOneBtn = null;

    private Runnable mOkRunnable;

    private LinearLayout mTitleLayout;

    public WinMessageDialogNormal(Context context, int layoutid) {
        super(context, R.style.win_dialog_style);
        // A layout id of 0 selects the default layout; a custom layout must still contain the
        // button id, because its listener is set right away.
        setContentView(layoutid == 0 ? R.layout.component_dlg_cmmn_messagedialog_normal_layout
                : layoutid);
        mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);

        mOneBtn = (Button) findViewById(R.id.win_dialog_one_btn);
        mOneBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For a screen 1080 px wide this gives 810; the cast drops any fraction.
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);

        mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);
        mTitleLeftIcon = (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
        mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
        mTitleLayout = (LinearLayout) findViewById(R.id.dlg_cmmn_title_layout);

        // The checks wait until the dialog is shown, so text set after construction through
        // setTitle or setMsg is counted.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 被显示时再检测标题和msg显示的行数，只有一行或已设为居中时居中显示，否则靠左。
                if (TextUtils.isEmpty(mTitleView.getText().toString())) {
                    mTitleView.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                }

                // A message set to exactly Gravity.CENTER stays centred even over several lines;
                // any other gravity on multi-line text is replaced with left plus vertical centre,
                // which overrides setMsgViewGravity.
                if (mMsgView.getLineCount() == 1 || mMsgView.getGravity() == Gravity.CENTER) {
                    mMsgView.setGravity(Gravity.CENTER);
                } else {
                    mMsgView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    public void setTitle(String text) {
        // A null title becomes "", so the show listener hides the title view.
        mTitleView.setText(text == null ? "" : text);
    }

    public ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    @Override
    public void setTitle(int textRes) {
        // Resource text goes in as it is; an empty string resource still makes the show listener
        // hide the title.
        mTitleView.setText(textRes);
    }

    public void setMsg(String text) {
        mMsgView.setText(text == null ? "" : text);
    }

    public void setMsg(int textRes) {
        mMsgView.setText(textRes);
    }

    /**
     * Sets the visibility of the whole title row, which is separate from the automatic hiding of
     * the title text alone on show.
     */
    public void setTitleLayoutVisibility(int visibility) {
        mTitleLayout.setVisibility(visibility);
    }

    /**
     * The image view becomes visible only here, once a drawable has been set as its background.
     */
    public void setMsgImage(int imageRes) {
        mMsgViewIV.setBackgroundResource(imageRes);
        mMsgViewIV.setVisibility(View.VISIBLE);
    }

    public void setMsgViewTextColor(int color) {
        mMsgView.setTextColor(color);
    }

    public void setMsgViewGravity(int gravity) {
        mMsgView.setGravity(gravity);
    }

    public void setOkButtonTextColor(int textColor) {
        mOneBtn.setTextColor(textColor);
    }

    public void setView(View v) {
        // Every child of the main layout is removed before v is added at index 0.
        mMainLayout.removeAllViews();
        mMainLayout.addView(v, 0);
    }

    public void setMainViewBackground(int resId) {
        mMainLayout.setBackgroundResource(resId);
    }

    public Button getOneBtn() {
        return mOneBtn;
    }

    public void setOneBtnText(int textRes) {
        mOneBtn.setText(textRes);
    }

    public void setOneBtnText(String text) {
        mOneBtn.setText(text);
    }

    /**
     * The Runnable runs before dismiss; with null, the button only dismisses the dialog.
     */
    public void setBtnOnClickListener(Runnable listener) {
        mOkRunnable = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.win_dialog_one_btn) {
            if (mOkRunnable != null) {
                mOkRunnable.run();
            }
            dismiss();
        }
    }
}
