/*
 * A two-button confirm dialog with a title, a message as text or image, and a replaceable main
 * area, sized to 75% of the screen width and not closed by touches outside it. Each button first
 * defers to its WinDialogOnClick if one is set; otherwise it runs its optional Runnable, then
 * dismisses. When the dialog is shown, the title is hidden if empty, and the message is centered
 * when it fits on one line and left-aligned otherwise.
 */
package net.zenvotro.component.widget.WinDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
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

public class WinConfirmDialogNormal extends WinDialog implements View.OnClickListener {
	protected LinearLayout mMainLayout;
	private Button mLeftBtn;
	private Button mRightBtn;
	private ImageView mTitleLeftIcon;

	private WinDialogOnClick mCancelOnClickListener;
	private WinDialogOnClick mOkOnClickListener;
	private TextView mTitleView;
	private Runnable mCancelRunnable;
	private Runnable mOkRunnable;
	
	public void setmCancelOnClickListener(WinDialogOnClick mCancelOnClickListener) {
		this.mCancelOnClickListener = mCancelOnClickListener;
	}

	public void setmOkOnClickListener(WinDialogOnClick mOkOnClickListener) {
		this.mOkOnClickListener = mOkOnClickListener;
	}

	public void setTitle(String title) {

		// A null title becomes empty text, which the show listener then hides.
		if (title == null)
			title = "";
		mTitleView.setText(title);
	}

	@Override
	public void setTitle(int resid) {
		mTitleView.setText(resid);
	}

	public void setMsg(String msg) {
		// The message view is looked up on each call, so with a layout that lacks it the call does
		// nothing.
		TextView mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);

		if (mMsgView != null) {
			if (msg == null)
				msg = "";
			mMsgView.setText(msg);
		}
	}

	public void setMsg(int resid) {
		TextView mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);

		if (mMsgView != null) {
			mMsgView.setText(resid);
		}
	}

	public void setMsg(Spanned spanned) {
		TextView mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);

		if (mMsgView != null) {
			mMsgView.setText(spanned);
		}
	}

	/**
	 * The image is set as the view's background and made visible in the same call.
	 */
	public void setMsgImage(int resid) {
		ImageView mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);

		if (mMsgViewIV != null) {
			mMsgViewIV.setBackgroundResource(resid);
			mMsgViewIV.setVisibility(View.VISIBLE);
		}
	}
	public void setView(View view) {
		// Everything in the main area is removed before the given view is added as its only child.
		mMainLayout.removeAllViews();
		mMainLayout.addView(view, 0);
	}

	public WinConfirmDialogNormal(Context context, int layoutid) {
		super(context, R.style.win_dialog_style);
		// A layoutid of 0 selects the default confirm layout.
		if (layoutid == 0) {
			layoutid = R.layout.component_dlg_cmmn_confirmdialog_normal_layout;
		}
		setContentView(layoutid);

		mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);
		mLeftBtn = (Button) findViewById(R.id.win_dialog_left_btn);
		mLeftBtn.setOnClickListener(this);

		mRightBtn = (Button) findViewById(R.id.win_dialog_right_btn);
		mRightBtn.setOnClickListener(this);
		
		mTitleLeftIcon=(ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
		
		setCanceledOnTouchOutside(false);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// E.g. a 1080-pixel-wide screen gives an 810-pixel dialog.
		int widthpix = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
		lp.width = widthpix;
		getWindow().setAttributes(lp);
		
		mTitleView = (TextView)findViewById(R.id.dlg_cmmn_alert_title);

        // Checking at show time means titles and messages set after construction still count.
        this.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if(TextUtils.isEmpty(mTitleView.getText().toString()))
				{
					mTitleView.setVisibility(View.GONE);
				}
				else
				{
					mTitleView.setVisibility(View.VISIBLE);
				}
				
				TextView mMsgView = null;
				mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
				
				if (mMsgView != null) {
					// One line gives centered text; any other count, including 0 before the text
					// is laid out, gives left alignment.
					if(mMsgView.getLineCount()==1){
						mMsgView.setGravity(Gravity.CENTER);
					}else{
						mMsgView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					}
				}
			}
        });
	}

	public void setLeftBtnText(int resid) {
		mLeftBtn.setText(resid);
	}

	public void setLeftBtnText(String text) {
		mLeftBtn.setText(text);
	}
	
	public void setRightBtnText(String text) {
		mRightBtn.setText(text);
	}

	public void setRightBtnVisibility(int visibility) {
		mRightBtn.setVisibility(visibility);
	}

	public void setRightBtnText(int resid) {
		mRightBtn.setText(resid);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.win_dialog_left_btn) {
			// With a listener set, this branch neither runs mCancelRunnable nor dismisses, so the
			// listener has to close the dialog itself.
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.OnClick(this);
			} else {
				if (mCancelRunnable != null) {
					mCancelRunnable.run();
				}
				dismiss();
			}
		} else if (id == R.id.win_dialog_right_btn) {
			// Same rule as the left button: a set listener replaces both mOkRunnable and the
			// automatic dismiss.
			if (mOkOnClickListener != null) {
				mOkOnClickListener.OnClick(this);
			} else {
				if (mOkRunnable != null) {
					mOkRunnable.run();
				}
				dismiss();
			}
		}

	}

	/**
	 * Runs only when no cancel listener is set, just before the dialog is dismissed.
	 */
	public void setmCancelRunnable(Runnable mCancelRunnable) {
		this.mCancelRunnable = mCancelRunnable;
	}
	
	public ImageView getmTitleLeftIcon() {
		return mTitleLeftIcon;
	}

	public void setmOkRunnable(Runnable mOkRunnable) {
		this.mOkRunnable = mOkRunnable;
	}

}
