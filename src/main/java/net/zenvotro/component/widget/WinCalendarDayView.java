/*
 * Renders one calendar day cell: a centered day number over a horizontal row holding up to two
 * icons. Callers set the date with setDate and the state with setFlag. setFlag replaces the whole
 * flag set and redraws through draw(), which picks the background, text color and icons from the
 * flags. The constructor stores the weekend color in a static field and builds the children with
 * createView1. getDateStr formats the stored date with zero-padded month and day.
 */
package net.zenvotro.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import net.zenvotro.winbase.utils.UtilsDate;

/**
 * Calendar view for one day.
 */
@SuppressLint("ViewConstructor")
public class WinCalendarDayView extends RelativeLayout {

	/** the text color of a selected day. */
	private static final int DAY_SELECTED_COLOR = 0xFFFFFFFF;

	/** time */
	private int theYear = 0;
	/**
	 * Stored exactly as passed in; getDateStr prints it unchanged and draw() passes it to
	 * UtilsDate.isAfterToday.
	 */
	private int theMonth = 0;
	private int theDay = 0;

	/** type of calendar day status. */
	public enum DayFlag {
		/**
		 * A day can hold several flags at once; draw() decides which ones take precedence.
		 */
		LOG, VACCINE, TODAY, SELECTED, PREMONTH, NEXTMONTH, WEEKEND
	};

	/** different type of days */
	private Set<DayFlag> mFlags = new HashSet<DayFlag>();

	/** view of day */
	private TextView mTextView;

	/** the two ico view for a day can most show two icos one time. */
	private ImageView mImgView0, mImgView1;

	/** the font size of calendar day. */
	private int day_size = 14;

	/** the imgcontainer */
	private LinearLayout imgContainer;

	/** the text color of weekend days */
	private static int WEEK_DAY_COLOR;
	private static final int CURR_DAY_BG = R.drawable.component_bg_cldr_today;

	/** selected backgrounds and icos */
	private static final int LOG_SELECTED_BG = R.drawable.component_bg_cldr_log_sct;
	private static final int VIA_SELECTED_BG = R.drawable.component_bg_cldr_vacc_sct;
	private static final int HAS_LOG_ONLY_ICO = R.drawable.component_ic_cldr_only_has_log;
	private static final int HAS_VACCINE_ONLY_ICO = R.drawable.component_ic_cldr_only_has_vacc;
	private static final int HAS_VACCINE_FUTURE_ICO = R.drawable.component_ic_cldr_has_vacc_future;

	/** day text colors */
	private static final int DAY_COLOR = Color.parseColor("#999999");
	private static final int OUT_MONTH_DAY_COLOR = Color.parseColor("#BBBBBB");
	private static final int FUTURE_VACCINE_DAY_COLOR = Color.parseColor("#ff0000");

	/** size */
	private static final int ICO_W_H = 7;

	public WinCalendarDayView(Context context) {
		super(context);
		// The field is static, so each new view overwrites the one color that every instance
		// shares.
		WEEK_DAY_COLOR=context.getResources().getColor(R.color.weekend_color);
		// createView1 adds the icon layer before the text, so the later-added number is drawn on
		// top.
		createView1();
	}

	/**
	 * Alternative layout: the icon row sits below the number through a BELOW rule, and each icon
	 * is a fixed ICO_W_H square.
	 */
	private void createView() {

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mTextView = new TextView(getContext());
		// The id is what lets the BELOW rule on lp2 refer to this text view.
		mTextView.setId(Integer.MAX_VALUE);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(day_size);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTextView.setLayoutParams(lp);
		addView(mTextView);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.BELOW, mTextView.getId());
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgContainer = new LinearLayout(getContext());
		imgContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(imgContainer, lp2);

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ICO_W_H, ICO_W_H);
		mImgView0 = new ImageView(getContext());
		mImgView0.setAdjustViewBounds(true);
		mImgView0.setLayoutParams(lp3);
		imgContainer.addView(mImgView0, 0);

		mImgView1 = new ImageView(getContext());
		mImgView1.setAdjustViewBounds(true);
		mImgView1.setLayoutParams(lp3);
		imgContainer.addView(mImgView1, 1);
	}

	/**
	 * Here the icon row and both icons fill the whole cell, and the number is added last so it is
	 * centered over them.
	 */
	private void createView1() {

		// icon
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imgContainer = new LinearLayout(getContext());
		imgContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(imgContainer, lp2);
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mImgView0 = new ImageView(getContext());
		mImgView0.setAdjustViewBounds(true);
		mImgView0.setLayoutParams(lp3);
		imgContainer.addView(mImgView0, 0);

		mImgView1 = new ImageView(getContext());
		mImgView1.setAdjustViewBounds(true);
		mImgView1.setLayoutParams(lp3);
		imgContainer.addView(mImgView1, 1);
		
		//out layer
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTextView = new TextView(getContext());
		mTextView.setId(Integer.MAX_VALUE);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(day_size);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTextView.setLayoutParams(lp);
		addView(mTextView);
	}

	/**
	 * Assign the day.
	 *
	 * @param year
	 *            The year
	 * @param month
	 *            The month
	 * @param day
	 *            The day
	 */
	public void setDate(int year, int month, int day) {
		theYear = year;
		theMonth = month;
		theDay = day;
		// Only the day number is shown; year and month are kept for the getters, getDateStr and
		// the future-vaccine check.
		mTextView.setText(Integer.toString(theDay));
	}

	/**
	 * Day flag, such as selected, today...
	 */
	public void setFlag(DayFlag... flags) {
		// Flags are replaced, not merged: setFlag() with no arguments, or a null array, leaves the
		// set empty and redraws a plain day.
		mFlags.clear();
		if (null != flags) {
			for (DayFlag flag : flags) {
				mFlags.add(flag);
			}
		}
		draw();
	}

	/**
	 * Returns the year
	 *
	 * @return The year
	 */
	public int getYear() {
		return theYear;
	}

	/**
	 * Returns the month
	 *
	 * @return The month
	 */
	public int getMonth() {
		return theMonth;
	}

	/**
	 * Returns the day
	 *
	 * @return The day
	 */
	public int getDay() {
		return theDay;
	}

	/**
	 * Check if the flag is in.
	 */
	public boolean containsFlag(DayFlag flag) {
		return mFlags.contains(flag);
	}

	/**
	 * SELECTED wins: it uses the log background if LOG is set, otherwise the vaccine one if
	 * VACCINE is set, otherwise the log one, with white text and icons hidden. Otherwise text
	 * color priority is out-of-month, then weekend, then default.
	 */
	private void draw() {
		if (mFlags.contains(DayFlag.SELECTED)) {
			if (mFlags.contains(DayFlag.LOG)) {
				setBackgroundResource(LOG_SELECTED_BG);
			} else if (mFlags.contains(DayFlag.VACCINE)) {
				setBackgroundResource(VIA_SELECTED_BG);
			} else {
				setBackgroundResource(LOG_SELECTED_BG);
			}
			mTextView.setTextColor(DAY_SELECTED_COLOR);
			imgContainer.setVisibility(View.GONE);
		} else {
			// Clears any background left over from an earlier selected or today state when the
			// cell is redrawn.
			setBackgroundColor(Color.TRANSPARENT);
			if (mFlags.contains(DayFlag.PREMONTH) || mFlags.contains(DayFlag.NEXTMONTH)) {
				mTextView.setTextColor(OUT_MONTH_DAY_COLOR);
			} else if (mFlags.contains(DayFlag.WEEKEND)) {
				mTextView.setTextColor(WEEK_DAY_COLOR);
			} else {
				mTextView.setTextColor(DAY_COLOR);
			}
			if (mFlags.contains(DayFlag.LOG) && mFlags.contains(DayFlag.VACCINE)) {
				setIco(HAS_LOG_ONLY_ICO, HAS_VACCINE_ONLY_ICO);
			} else if (mFlags.contains(DayFlag.LOG)) {
				setIco(HAS_LOG_ONLY_ICO, -1);
			} else if (mFlags.contains(DayFlag.VACCINE)) {
				// A future vaccine day turns red, overriding the out-of-month or weekend color set
				// just above.
				if (UtilsDate.isAfterToday(theYear, theMonth, theDay)) {
					setIco(HAS_VACCINE_FUTURE_ICO, -1);
					mTextView.setTextColor(FUTURE_VACCINE_DAY_COLOR);
				} else {
					setIco(HAS_VACCINE_ONLY_ICO, -1);
				}
			} else {
				imgContainer.setVisibility(View.GONE);
			}
			// Applied last and only when the day is not selected, so a selected today shows the
			// selected background.
			if (mFlags.contains(DayFlag.TODAY)) {
				setBackgroundResource(CURR_DAY_BG);
			}
		}
	}

	private void setIco(int resid0, int resid1) {
		// -1 means no second icon; the first icon and the row are always made visible.
		if (resid1 == -1) {
			mImgView1.setVisibility(View.GONE);
		} else {
			mImgView1.setImageResource(resid1);
			mImgView1.setVisibility(View.VISIBLE);
		}
		mImgView0.setImageResource(resid0);
		imgContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Pads single digits only: month 3 and day 5 give "-03-05", month 11 stays "11", and month 0
	 * gives "00".
	 */
	public String getDateStr() {
		return new StringBuilder().append(theYear).append("-")
				.append(theMonth >= 10 ? theMonth : "0" + theMonth).append("-")
				.append(theDay >= 10 ? theDay : "0" + theDay).toString();
	}
}
