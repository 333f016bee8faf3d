/*
 * Hosts one progress implementation chosen by an integer type, which comes from the constructor
 * argument or from the winProgressType XML attribute (default 0). init builds a horizontal, status
 * or load child, makes it this layout's only child and hands it the attributes. The IWinProgress
 * methods forward straight to that child. The type-specific setters check the child's class with
 * instanceof and do nothing when it is another kind. An unknown type creates no child and hides
 * the view with GONE.
 */
package net.zenvotro.wingui.winprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.zenvotro.wingui.R;

/**
 * 进度条
 *
 */

public class WinProgress extends LinearLayout implements IWinProgress {

	public static final String TAG = WinProgress.class.getSimpleName();

	public static final int TYPE_HORIZONTAL = 0;
	public static final int TYPE_STAUTS = 1;
    public static final int TYPE_LOAD = 2;
	public static final int DEFAUTL_TYPE = 0;

    private int mType = DEFAUTL_TYPE;

    private IWinProgress mProgress;

    private Context mContext;

	private AttributeSet mAttrs;

    public enum ProgressStatus {
		START,
		MIDDLE,
		END,
	}
    /**
     * mType is set before init so that the switch sees it; attrs is null here, so no XML value
     * replaces it.
     */
    public WinProgress(Context context,int type) {
        super(context);
		mContext = context;
		mType = type;
        init(context, null);
    }

    public WinProgress(Context context , AttributeSet attrs) {
        super(context, attrs);
		mContext = context;
        init(context, attrs);
		mAttrs = attrs;
    }

    public WinProgress(Context context , AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		mContext = context;
        init(context, attrs);
		mAttrs = attrs;
    }

    private void init(Context context , AttributeSet attrs) {

        // Only the XML constructors reach this branch. There the XML value decides the type, and a
        // missing attribute gives 0, the horizontal bar.
        if(null != attrs) {
			TypedArray typed = getContext().obtainStyledAttributes(attrs,R.styleable.WinProgress);
            mType = typed.getInteger(R.styleable.WinProgress_winProgressType,DEFAUTL_TYPE);
        }

        switch (mType) {
            case TYPE_HORIZONTAL:
                mProgress = new WinHorizontalProgress(context);
                break;
            case TYPE_STAUTS:
                mProgress = new WinStatusProgress(context);
                break;
            case TYPE_LOAD:
                mProgress = new WinLoadProgress(context);
                break;
            default:break;
        }
		// removeAllViews keeps the chosen child as the only one. The cast needs each
		// implementation to be a View. The child gets the same attrs, which are null from the type
		// constructor.
		if (mProgress != null) {
			removeAllViews();
			addView((View) mProgress);
			mProgress.setAttrs(attrs);
		}else {
			// For example, type 3 matches no case, so mProgress stays null and the wrapper takes
			// no layout space.
			setVisibility(GONE);
		}

    }

	/**
	 * Only stores the value. The child created during construction is kept.
	 */
	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * Forwards to the child, so it needs a type that produced a child at construction, because
	 * mProgress is null otherwise. The other forwarding methods below share this precondition.
	 */
	@Override
	public void setCurProgress(int curProgress)throws Throwable {
		mProgress.setCurProgress(curProgress);
	}

	@Override
	public void setTextColor(@ColorRes int textColor) {
		mProgress.setTextColor(textColor);
	}
	
	@Override
	public void setProgressBackgroundColor(@ColorRes int progressBackgroundColor) {
		mProgress.setProgressBackgroundColor(progressBackgroundColor);
	}

	@Override
	public void setProgressBarColor(@ColorRes int progressBarColor) {
		mProgress.setProgressBarColor(progressBarColor);
	}

	@Override
	public void setTextSize(int textSize) {
		mProgress.setTextSize(textSize);
	}

	/**
	 * Does nothing on the wrapper. Attributes reach the child only through init.
	 */
	@Override
	public void setAttrs(AttributeSet attrs) {

	}

	@Override
	public void setOnFinishListener(WinBaseProgress.OnFinishListener onFinishListener) {
		mProgress.setOnFinishListener(onFinishListener);
	}

	@Override
	public void unRegistOnFinishListener() {
		mProgress.unRegistOnFinishListener();
	}


	/**
	 * Has an effect only for the status type; for other children the call is ignored.
	 */
	public void updateProgress(ProgressStatus status, List<Bitmap> bitmapList, List<String> textList) {
		if (mProgress instanceof WinStatusProgress) {
			((WinStatusProgress) mProgress).updateProgress(status, bitmapList, textList);
		}
	}

	/**
	 * This and every following setter apply only to a load child and are silently dropped
	 * otherwise.
	 */
	public void setShowModel(int showModel) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setShowModel(showModel);
		}
	}

	public void setCopy(int copy) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setCopy(copy);
		}
	}

	public void setMarginDotWithProgress(float marginDotWithProgress) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setMarginDotWithProgress(marginDotWithProgress);
		}
	}

	public void setDotRadius(float DotRadius) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setDotRadius(DotRadius);
		}
	}

	public void setOffset(float offset) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setOffset(offset);
		}
	}

	public void setProgressGaps(float progressGaps) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setProgressGaps(progressGaps);
		}
	}

	public void setSweepAngle(float sweepAngle) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setSweepAngle(sweepAngle);
		}
	}

	public void setProgressWidth(float progressWidth) {
		if (mProgress instanceof WinLoadProgress) {
			((WinLoadProgress) mProgress).setProgressWidth(progressWidth);
		}
	}
}
