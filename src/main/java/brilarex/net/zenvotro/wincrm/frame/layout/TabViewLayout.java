/*
 * Builds a tab strip in code: a white horizontal row of equally weighted text tabs read from a
 * string-array resource, with an underline view below it sized to one tab's share of the screen
 * width. Tapping a tab only reports its index to the registered ITabItemListener. The caller then
 * calls flingAnimation to recolour the tabs and slide the underline from the previous position to
 * the new one. The underline is fetched as child 1, so the row must stay child 0 and the line
 * child 1.
 */
package brilarex.net.zenvotro.wincrm.frame.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsScreen;

import brilarex.net.zenvotro.wincrm.R;

public class TabViewLayout extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private List<String> mTabList;
    private List<TextView> mTabTextViewList;
    /**
     * 占屏幕总宽高的百分比
     */
    private static final float PADDING_WEIGHT = 0.01171875f;
    /**
     * Underline thickness as a share of screen height; on a 1920-pixel-tall screen the product is
     * about 4.32, which rounds to 4 pixels.
     */
    private static final float BLUE_LINE_WEIGHT = 0.0022488756f;
    /**
     * 屏幕宽高
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Index of the tab the underline currently sits under; it starts at 0 and is updated only by
     * flingAnimation.
     */
    private int mCurrentPage;
    /**
     * Tab count, used as the divisor in every tab-width calculation.
     */
    private int mTotalTabChannel;

    /**
     * Vertical padding for each tab label, from PADDING_WEIGHT times screen height: 1920 pixels
     * gives 22.5, which Math.round turns into 23.
     */
    private int mTopPadding;
    private int mBottomPadding;

    private ITabItemListener mListener;

    /**
     * resId must name a string-array resource; each entry becomes one tab, in array order.
     */
    public TabViewLayout(Context context, int resId) {
        super(context);
        mContext = context;
        mScreenHeight = UtilsScreen.getScreenHeight(mContext);
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        mTopPadding = Math.round(mScreenHeight * PADDING_WEIGHT);
        mBottomPadding = Math.round(mScreenHeight * PADDING_WEIGHT);

        init(resId);
    }

    private void init(int resId) {
        setOrientation(LinearLayout.VERTICAL);
        mTabList = new ArrayList<String>();
        //返回一个用来存储字符串数组的指定id资源（其id由resId提供）的变量
        String[] stringList = getResources().getStringArray(resId);
        Collections.addAll(mTabList, stringList);

        mTabTextViewList = new ArrayList<TextView>();
        mTotalTabChannel = mTabList.size();
        LinearLayout tabLayout = new LinearLayout(mContext);
        //设置为水平排列
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each tab's view id is its index, which onClick and flingAnimation rely on to map a view
        // back to its position.
        for (int i = 0; i < mTabList.size(); i++) {
            TextView textView = drawTextView(mTabList.get(i), i);
            mTabTextViewList.add(textView);
            tabLayout.addView(textView, tabLayout.getChildCount());
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams tabWrapperLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(tabWrapperLp);

        // Adding the tab row before the underline fixes their child indices at 0 and 1, which
        // flingAnimation depends on.
        addView(tabLayout, this.getChildCount());
        addView(drawBlueLine(mTabList.size()), this.getChildCount());
    }

    private TextView drawTextView(String tabText, int postion) {
        TextView tabTextView = new TextView(mContext);
        // Zero width with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLp.weight = 1;

        tabTextView.setText(tabText);
        tabTextView.setTextSize(14);
        // Only the first tab starts highlighted, matching the initial mCurrentPage of 0.
        if (postion == 0) {
            tabTextView.setTextColor(getResources().getColor(R.color.blue_25adfb));
        } else {
            tabTextView.setTextColor(getResources().getColor(R.color.black_222222));
        }
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setSingleLine(true);
        tabTextView.setPadding(0, mTopPadding, 0, mBottomPadding);
        tabTextView.setId(postion);
        tabTextView.setLayoutParams(textViewLp);
        tabTextView.setOnClickListener(this);
        return tabTextView;
    }

    private TextView drawBlueLine(int channelNum) {
        // Underline width is the screen width divided by the tab count; with 1080 pixels and 3
        // tabs that is 360.
        int width = Math.round(mScreenWidth / channelNum);
        int height = Math.round(mScreenHeight * BLUE_LINE_WEIGHT);
        TextView view = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        view.setBackgroundResource(R.drawable.bg_line);
        view.setLayoutParams(lp);
        return view;
    }


    @Override
    public void onClick(View v) {
        // The id set in drawTextView is the tab's index, so it is passed on unchanged; a listener
        // must be registered before the first tap, because it is called without a check.
        int postion = v.getId();
        mListener.clickTab(postion);
    }

    public interface ITabItemListener {
        void clickTab(int position);
    }

    /**
     * Colours the tab whose id equals position blue and all others dark, then animates the
     * underline. On a 1080-pixel screen with 3 tabs, a move from tab 0 to tab 2 slides the line
     * from x 0 to 720 over 300 ms.
     */
    public void flingAnimation(int position) {
        for (TextView textView : mTabTextViewList) {
            if (position == textView.getId()) {
                textView.setTextColor(getResources().getColor(R.color.blue_25adfb));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black_222222));
            }
        }

        View unerLineView = getChildAt(1);
        Animation animationintoLeft = new TranslateAnimation((mCurrentPage * mScreenWidth / mTotalTabChannel), (mScreenWidth * position / mTotalTabChannel), 0, 0);
        // Fill-after keeps the underline drawn at the end position once the animation stops. Its
        // layout position does not move, so each later animation starts from the offset computed
        // from mCurrentPage.
        animationintoLeft.setFillAfter(true);
        animationintoLeft.setDuration(300);
        unerLineView.startAnimation(animationintoLeft);
        mCurrentPage = position;
    }

    /**
     * Replaces any earlier listener; only the most recently set one receives clicks.
     */
    public void setTabItemListener(ITabItemListener listener) {
        mListener = listener;
    }
}
