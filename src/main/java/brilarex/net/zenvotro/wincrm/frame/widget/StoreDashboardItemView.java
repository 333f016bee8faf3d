/*
 * A dashboard tile that inflates its own layout and shows a hint, a numeric value and a rate. The
 * two- and three-argument constructors read the hint, value, unit, rate and background from XML
 * attributes before initView runs, because initView applies those fields to the inflated children.
 * setValue animates the number through RunningTextView, while setNoPlayValue writes the text as
 * given.
 */
package brilarex.net.zenvotro.wincrm.frame.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import brilarex.net.zenvotro.wincrm.R;

/**
 * 门店仪表盘控件
 */
public class StoreDashboardItemView extends LinearLayout {

	/** 提示文字控件 ( 如：实际销售额)*/
	private TextView mTvHint;

	/** 数值控件*/
	private RunningTextView mTvValue;

	/** 上升率控件*/
	private TextView mTvRate;

	private String mHint;
	private String mValue;
	private String mUnit;
	private String mRate;

	private int mBgResId;


	public StoreDashboardItemView(Context context) {
		// No attributes are read here, so mBgResId stays 0 and setBackgroundResource(0) leaves the
		// inner layout with no background.
		super(context);
		initView();
	}

	public StoreDashboardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index: 0 is the background, 1 the hint, 2 the value, 3 the unit
		// and 4 the rate. Missing strings come back null, and the background defaults to bg_store.
		// The array is recycled in finally even if a read throws.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StoreDashboardItemView);
		try {
            mHint = ta.getString(1);
            mValue = ta.getString(2);
            mUnit = ta.getString(3);
            mRate = ta.getString(4);
            mBgResId = ta.getResourceId(0, R.drawable.bg_store);
		} finally {
			ta.recycle();
		}

		initView();
	}

	@TargetApi(11)
    public StoreDashboardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StoreDashboardItemView);

		try {
            mHint = ta.getString(1);
            mValue = ta.getString(2);
            mUnit = ta.getString(3);
            mRate = ta.getString(4);
            mBgResId = ta.getResourceId(0, R.drawable.bg_store);
		} finally {
			ta.recycle();
		}

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.wgt_str_dashboard_item_layout, this);

		findViewById(R.id.ll_view).setBackgroundResource(mBgResId);
		mTvHint = (TextView)findViewById(R.id.tv_hint);
		mTvValue = (RunningTextView)findViewById(R.id.tv_value);
		mTvRate = (TextView)findViewById(R.id.tv_rate);

		mTvHint.setText(mHint);
		mTvValue.setText(mValue);
		mTvRate.setText(mRate);
	}

	public void setValueFormat(NumberFormat format) {
		mTvValue.setFormat(format);
	}

	public void setHint(String hint){
		this.mHint = hint;
		mTvHint.setText(mHint);
	}

	public void setValue(String value) {
		this.mValue = value;
		// The string must parse as a double, or Double.valueOf throws. A value of 0 is shown as
		// 0.00 without animation.
		mTvValue.playNumber(Double.valueOf(mValue));
	}

	public void setNoPlayValue(String value) {
		this.mValue = value;
		mTvValue.setText(mValue);
	}

	public void setRate(String rate) {
		this.mRate = rate;
		mTvRate.setText(mRate);
	}
}
