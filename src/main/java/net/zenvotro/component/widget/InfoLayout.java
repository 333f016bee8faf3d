/*
 * A row view that inflates a fixed layout into itself and shows a left text, an optional left
 * time, a right text and a right image. Every constructor runs initView first and then applies any
 * text it was given. The constructors' null checks therefore leave the layout's own text in place.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoLayout extends RelativeLayout
{
	private LayoutInflater mInflater;

	private View mLayout;

	private TextView left_content;
	private TextView left_time;
	private TextView right_content;
	private ImageView iv_temp;

	public InfoLayout(Context context)
	{
		super(context);
		initView(context);
	}

	public InfoLayout(Context context, String left_top, boolean showIcon)
	{
		super(context);
		initView(context);
		if (left_top != null)
		{
			left_content.setText(left_top);
		}
		if(!showIcon){
			// INVISIBLE hides the icon but keeps its space, so the row's layout does not shift.
			iv_temp.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setLeftText(String time){
		left_content.setText(time);
	}
	public void setLeftTime(String time){
		left_time.setText(time);
		// The time view is made visible whenever a time is set, even an empty one.
		left_time.setVisibility(View.VISIBLE);
	}
	
	public void setRightText(String time){
		right_content.setText(time);
	}

	public InfoLayout(Context context, String left_top, String right_top)
	{
		super(context);
		initView(context);
		if (left_top != null)
		{
			left_content.setText(left_top);
		}
		if (right_top != null)
		{
			right_content.setText(right_top);
		}
	}
	
	public void setLeftTextColor(int color){
		left_content.setTextColor(color);
		// Both left views, the content and the time, share one color.
		left_time.setTextColor(color);
	}

	public InfoLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public void setRightImageResource(int resid){
		iv_temp.setImageResource(resid);
	}

	private void initView(Context context)
	{
		// Inflating with this as the root attaches the layout directly. The gravity set below then
		// overrides the layout file's gravity for both text views.
		mInflater = LayoutInflater.from(context);
		mLayout = mInflater.inflate(R.layout.component_item_cmmn_fc_2250_layout, this);
		left_content = (TextView) mLayout.findViewById(R.id.left_content);
		left_time = (TextView) mLayout.findViewById(R.id.left_time);
		right_content = (TextView) mLayout.findViewById(R.id.right_content);
		iv_temp = (ImageView)mLayout.findViewById(R.id.iv_temp);
		
		// 让文字居中
		left_content.setGravity(Gravity.CENTER);
		right_content.setGravity(Gravity.CENTER);
	}

	public void setTextView(String top, String bottom)
	{
		// Unlike the constructors, this makes no null check, so a null argument clears the text.
		left_content.setText(top);
		right_content.setText(bottom);
	}

}
