/*
 * Vertical RecyclerView calendar that reads its styled attributes at construction and builds its
 * SimpleMonthAdapter only once a controller is supplied. setController must be called before any
 * months appear, because it creates the adapter from the stored controller and TypedArray and
 * attaches it. init sets a linear layout manager and list styling. A scroll listener stores the
 * last vertical delta and the previous scroll state.
 */
package brilarex.net.zenvotro.wincrm.frame.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.utils.DatePickerController;

/**
 * 简易日历View
 */
public class DayPickerView extends RecyclerView {

	protected Context mContext;
	protected SimpleMonthAdapter mAdapter;
	protected int mCurrentScrollState = 0;
	protected long mPreviousScrollPosition;
	protected int mPreviousScrollState = 0;
	private TypedArray mTypedArray;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor, attribute reading and setup are skipped, so no layout manager or
		// adapter exists there.
		if (isInEditMode())
			return;
		// Held until setUpAdapter hands it to the adapter.
		mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
		setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
						RecyclerView.LayoutParams.MATCH_PARENT));
		init(context);
	}

	private DatePickerController mController;

	public void setController(DatePickerController controller) {
		mController = controller;
		// On a second call the existing adapter is kept, so the new controller does not reach it.
		// Only notifyDataSetChanged runs.
		setUpAdapter();
		setAdapter(mAdapter);
	}

	public void init(Context context) {
		setLayoutManager(new LinearLayoutManager(context));
		mContext = context;
		setUpListView();
					mOnScrollListener = new OnScrollListener() {
						@Override
						public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);
							// The cast assumes every child is a SimpleMonthView.
							SimpleMonthView sChild = (SimpleMonthView) recyclerView.getChildAt(0);
							if (sChild == null) {
								// No visible child, nothing to record
								return;
							}
							// Stores the vertical scroll delta in pixels, not an adapter position.
							mPreviousScrollPosition = dy;
							mPreviousScrollState = mCurrentScrollState;
						}
					};
		
	}
	
	private OnScrollListener mOnScrollListener;
	
	protected void setUpAdapter() {
		// Created once. Later calls only refresh the existing adapter.
		if (mAdapter == null) 
			mAdapter = new SimpleMonthAdapter(getContext(), mController,mTypedArray);
		mAdapter.notifyDataSetChanged();
		
	}

	protected void setUpListView() {
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(mOnScrollListener);
		setFadingEdgeLength(0);
	}

	public SimpleMonthAdapter getmAdapter() {
		return mAdapter;
	}
}
