/*
 * Shows a child's growth over the first year in two panels: a tree-style view built from the
 * latest growth log, and a pair of height and weight line charts, with a switch button that
 * toggles between them. onCreate finds the views, styles both charts and registers with the shared
 * GrowthLogLogic singleton. Work that needs measured sizes waits for the first global layout: it
 * requests the logs from birth to twelve months, sizes the tree and sets up the sliding drawer.
 * Logs come back through the onGetGrowthHeights and onGetGrowthWeights callbacks and are drawn
 * only if their child id matches mChild. The listener registration is undone in onDestroy.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogListener;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.calendar.views.BabyInfoView;
import net.zenvotro.wincrm.frame.calendar.views.GrowthTreeView;
import net.zenvotro.wincrm.frame.calendar.views.WinSlidingDrawer;

/**
 * One object acts as drawer listener, growth log listener and click handler for every button, so
 * all callbacks land in this activity's state.
 */
public class GrowthTreeActivity extends GrowthBaseActivity implements WinSlidingDrawer.WindSlidingDrawerListener, GrowthLogListener, View.OnClickListener {

       /**
        * Which panel is visible; it starts on the tree, and switchView flips it between
        * UPDATE_BABY_GROWTH_VIEW and UPDATE_BABY_INFO_VIEW.
        */
       private int mCurrentView = UPDATE_BABY_GROWTH_VIEW;

       private GrowthTreeView mGrowthTreeView;
       private LinearLayout mBabyInfoView;
       private BabyInfoView mBabyHeightView;
       private TextView mHeightTitleView;
       private BabyInfoView mBabyWeightView;
       private TextView mWeightTitleView;
       private GrowthLogLogic mGLLogic;
       private TextView mDaysOfBirth;

       /**
        * Cached screen width; 0 means it has not been read yet, and getGrowthViewWidth fills it on
        * first use.
        */
       private int mScreenWeight;
       /**
        * Recomputed on every getGrowthViewHeight call rather than cached, because it depends on
        * the current decor and top-bar heights.
        */
       private int mLeftScreenHeight;
       private WinSlidingDrawer mSliding;
       private View mSlidingView;
       private LinearLayout mBabyInfoSpace;

       private ImageView mSwitchButton;
       private int mViewTextColor;
       private int mViewLineColor;

       private int mNoteColor;
       private int mSelectNotColor;
       private int mBabyViewBKColor;
       private int mBabyViewBgGridColor;
       public Activity mContext;

       private int mMaxLineColor;
       private int mMinLineColor;

       private View mTopView;

       private View mChartTipsView;

       private View mWeightPreBtn;

       private View mWeightNextBtn;

       private View mHeightPreBtn;

       private View mHeightNextBtn;

       public static final int REQUEST_CODE_LOGIN = 10;
       /**
        * Evaluates to 11, one above REQUEST_CODE_LOGIN.
        */
       public static final int REQUEST_CODE_ADDATA = REQUEST_CODE_LOGIN + 1;
       public static final int UPDATE_BABY_GROWTH_VIEW = 0;
       public static final int UPDATE_BABY_INFO_VIEW = 1;
       public static final int SHOW_SLIDDRAWER = 2;

       @Override
       public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);

              setContentView(R.layout.wincrm_acvt_cldr_growth_tree_layout);

              // Registering here, before anything requests data, makes sure later log callbacks
              // reach this activity; onDestroy removes the registration from the singleton.
              mGLLogic = GrowthLogLogic.getInstance();
              mGLLogic.addListener(this);

              mContext = this;

              mGrowthTreeView = (GrowthTreeView) findViewById(R.id.growth_view);
              mBabyInfoView = (LinearLayout) findViewById(R.id.baby_info);
              mBabyWeightView = (BabyInfoView) findViewById(R.id.baby_weight);
              mBabyHeightView = (BabyInfoView) findViewById(R.id.baby_height);

              mBabyInfoSpace = (LinearLayout) findViewById(R.id.baby_info_space);

              mDaysOfBirth = (TextView) findViewById(R.id.growth_birth_date);
              mDaysOfBirth.setText(mGLLogic.getCurrdayAndDayof(this,mChild));

              mChartTipsView =  findViewById(R.id.calendar_chart_tips);

              mTopView = findViewById(R.id.growth_tree_top);

              mWeightTitleView = (TextView)findViewById(R.id.growth_weight_chart_title);
              // The titles start on months 0 to 6 to match the x axis start of 0 set in
              // initLineChart.
              setWeightTitleTxt(0,6);
              mWeightPreBtn =  findViewById(R.id.growth_weight_pre_btn);
              mWeightPreBtn.setOnClickListener(this);
              mWeightNextBtn =  findViewById(R.id.growth_weight_next_btn);
              mWeightNextBtn.setOnClickListener(this);

              mHeightTitleView = (TextView)findViewById(R.id.growth_height_chart_title);
              setHeightTitleTxt(0,6);
              mHeightPreBtn =  findViewById(R.id.growth_height_pre_btn);
              mHeightPreBtn.setOnClickListener(this);

              mHeightNextBtn=  findViewById(R.id.growth_height_next_btn);
              mHeightNextBtn.setOnClickListener(this);

              mSliding = (WinSlidingDrawer)findViewById(R.id.win_sliding_drawer);
              mSliding.setSlidingListener(this);

              mSwitchButton = (ImageView)findViewById(R.id.switchbtn);
              mSwitchButton.setOnClickListener(this);

              initColor();

              // Resetting the width to 0 forces getGrowthViewWidth to read the real screen width
              // the first time it is asked.
              mLeftScreenHeight = 0;
              mScreenWeight = 0;

              // Charts are sized from the screen width, which is known right away, so they can be
              // set up before layout; initBabyHeightView also sizes the spacer from the tree
              // view's bottom height.
              initBabyHeightView();
              initBabyWeightView();
              // getGrowthViewHeight reads the decor and top-bar heights, which are still 0 before
              // the first layout pass, so the size-dependent setup is deferred to this callback.
              getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                     @Override
                     public void onGlobalLayout() {
                           // Global layout fires again whenever the hierarchy relayouts, including
                           // after the resizing done below, so the listener removes itself first
                           // and the setup runs once.
                           getWindow()
                           .getDecorView()
                           .getViewTreeObserver()
                           .removeGlobalOnLayoutListener(this);
                           // Requests chart data, then sizes the tree with the measured height,
                           // then builds the drawer.
                           reLoadGrowth();
                           initGrowthTreeView();
                           initSliding();

                     }
              });
       }

       @Override
       protected void childInfoChanged() {
              // Only the age text is refreshed on a child change; the charts and tree keep their
              // current data here.
              mDaysOfBirth.setText(GrowthLogLogic.getInstance().getCurrdayAndDayof(this,this.mChild));
       }

       @Override
       public void onClick(View v) {
              // A single handler serves all five buttons and dispatches on the clicked view's id.
              int id = v.getId();
              if (id == R.id.switchbtn) {
                     switchView();
              } else if (id == R.id.growth_weight_pre_btn) {
                     switchWeight(false);
              } else if (id == R.id.growth_weight_next_btn) {
                     switchWeight(true);
              } else if (id == R.id.growth_height_pre_btn) {
                     switchHeight(false);
              } else if (id == R.id.growth_height_next_btn) {
                     switchHeight(true);
              }
       }

       private void setWeightTitleTxt(int start,int end){
              // The format string receives the child's name and the start and end month of the
              // page shown.
              mWeightTitleView.setText(getString(R.string.calender_curve_weight_title,mChild.getName(),start,end));
       }

       /**
        * Pages the weight chart between two halves of the year: next sets the x start to month 6
        * and the y start to 4 kg, and previous restores month 0 and 2 kg, the values from
        * initLineChart.
        */
       private void switchWeight(boolean isNext){
              int start = 0;
              float stunit = 2;
              if(isNext){
                     start = 6;
                     stunit = 4;
                     setWeightTitleTxt(6,12);
              }else{
                     setWeightTitleTxt(0,6);
              }
              mBabyWeightView.setXUnitStart(start);
              mBabyWeightView.setYUnitStart(stunit);
              mBabyWeightView.invalidate();

              // Only the button for the other page stays visible, so the user can move between
              // exactly two pages: on the first page next shows and previous hides, on the second
              // page the reverse.
              int nvisi = View.VISIBLE;
              int pvisi = View.INVISIBLE;
              if(isNext){
                     nvisi = View.INVISIBLE;
                     pvisi = View.VISIBLE;
              }

              mWeightNextBtn.setVisibility(nvisi);
              mWeightPreBtn.setVisibility(pvisi);
       }

       private void setHeightTitleTxt (int start,int end){
              mHeightTitleView.setText(getString(R.string.calender_curve_height_title,mChild.getName(),start,end));
       }

       /**
        * Same paging as switchWeight; the height y start moves from 40 cm to 50 cm, and the y unit
        * value is set back to 10 on both pages.
        */
       private void switchHeight (boolean isNext){
              int start = 0;
              float stunit = 40;
              int unitVal = 10;

              if(isNext){
                     start = 6;
                     stunit = 50;
                     setHeightTitleTxt(6,12);
              }else{
                     setHeightTitleTxt(0,6);
              }
              mBabyHeightView.setXUnitStart(start);
              mBabyHeightView.setYUnitStart(stunit);
              mBabyHeightView.setYUnitValue(unitVal);
              mBabyHeightView.invalidate();

              int nvisi = View.VISIBLE;
              int pvisi = View.INVISIBLE;
              if(isNext){
                     nvisi = View.INVISIBLE;
                     pvisi = View.VISIBLE;
              }

              mHeightNextBtn.setVisibility(nvisi);
              mHeightPreBtn.setVisibility(pvisi);

       }

       @Override
       protected String getFcCode() {
              // Statistics code that identifies this page.
              return "FC_B200";
       }

       @Override
       protected String getPageDesp() {
              return getString(R.string.calendar_growth_tree);
       }

       /**
        * Drawer open and close need no action here; the drawer only needs its height limit, set in
        * initSliding.
        */
       @Override
       public void opened() {

       }

       @Override
       public void closed() {
       }

       private void initSliding() {

              // Inflated without a parent and handed to the drawer; its real height exists only
              // after the drawer lays it out.
              mSlidingView = LayoutInflater
                            .from(this)
                            .inflate(R.layout.wincrm_acvt_cldr_height_weight_spec_layout, null);
              mSliding.setView(mSlidingView);
              // Once measured, the content's height becomes the drawer's maximum main height; the
              // listener removes itself so this happens once.
              mSlidingView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                   @Override
                                   public void onGlobalLayout() {
                                         int slidHeight = mSlidingView.getHeight();
                                         mSliding.setMaxMainHeight(slidHeight);
                                         mSlidingView
                                         .getViewTreeObserver()
                                         .removeGlobalOnLayoutListener(this);
                                   }
                            });
       }

       private void initColor() {
              // The line, node and selected-node colours share one green; the max and min
              // reference lines get their own colours.
              mViewTextColor = Color.parseColor("#939393");
              mViewLineColor = Color.parseColor("#98CE42");

              mNoteColor = Color.parseColor("#98CE42");
              mSelectNotColor = Color.parseColor("#98CE42");

              mBabyViewBKColor = Color.parseColor("#FFFFFF");
              mBabyViewBgGridColor = Color.parseColor("#FBFBFB");

              mMaxLineColor = Color.parseColor("#F0C9C8");
              mMinLineColor = Color.parseColor("#CCE3ED");
       }

       @Override
       public void onDestroy() {
              // The singleton outlives the activity, so the listener is removed before teardown to
              // stop callbacks into a destroyed screen.
              mGLLogic.removeListener(this);
              mGrowthTreeView.release();
              super.onDestroy();
       }

       private void setBabyInfoSpaceSize(int height) {
              // Reuses the spacer's existing layout params, so the spacer must already have params
              // from the inflated layout.
              ViewGroup.LayoutParams para = mBabyInfoSpace.getLayoutParams();
              para.height = height;
              para.width = ViewGroup.LayoutParams.MATCH_PARENT;
              mBabyInfoSpace.setLayoutParams(para);

       }

       public int getGrowthViewWidth() {
              if (mScreenWeight == 0) {
                     mScreenWeight = UtilsScreen.getScreenWidth(this);
              }
              return mScreenWeight;
       }

       private int getGrowthViewHeight() {
              // Remaining height = decor height − top bar height and its vertical margins − tree
              // view vertical margins; e.g. 1920 − (200 + 10 + 10) − (20 + 0) = 1680. Both params
              // are cast to LinearLayout.LayoutParams, which requires LinearLayout parents.
              mLeftScreenHeight = getWindow().getDecorView().getHeight();

              int topheight= mTopView.getHeight();
              LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mTopView.getLayoutParams();
              if(params != null){
                     topheight += params.bottomMargin+params.topMargin;
              }
              mLeftScreenHeight -= topheight;

              params = (LinearLayout.LayoutParams)mGrowthTreeView.getLayoutParams();
              if(params != null){
                     mLeftScreenHeight = mLeftScreenHeight- params.topMargin - params.bottomMargin;
              }
              return mLeftScreenHeight;
       }

       public int getBabyInfoWidth() {
              return getGrowthViewWidth();
       }

       /**
        * The charts are square: their height equals their width, the screen width.
        */
       public int getBabyInfoHeight() {
              return getBabyInfoWidth();
       }

       /**
        * Records statistics click FC_B203, then opens NewGrowthDailyActivity with the share_log
        * extra set to true.
        */
       protected void titleRightBtnClick() {

              String objid = "FC_B203";
              WinStatUtils.AddClickEvent(mContext, objid,
                            WinCRMConstant.getFCDescription(objid));

              Intent intent = new Intent(mContext, NewGrowthDailyActivity.class);
              intent.putExtra("share_log", true);
              NaviEngine.doJumpForward(mContext, intent);

       }

       private void initGrowthTreeView() {

              // If no log exists within the last year, the tree gets a null date and zero height
              // and weight.
              String date = null;
              float weight = 0;
              float height = 0;

              GrowthLog glog = GrowthLogLogic.getInstance().getLastestGrowthLogIn1Years(mChild);
              if (glog != null) {
                     date = glog.getRecordTime();
                     weight = glog.getWeight();
                     height = glog.getHeight();
              }

              mGrowthTreeView.setBabyHeight(height);
              mGrowthTreeView.setBabyWeight(weight);

              mGrowthTreeView.setDate(mChild.getBirthday(), date, mChild.getGender());
              // Needs the measured height, so it only runs from the layout callback and from
              // onGrowthLogChanged.
              mGrowthTreeView.setSize(getGrowthViewWidth(), getGrowthViewHeight());

       }

       private void reLoadGrowth() {
              // The range runs from the birthday to one day short of twelve months later: a
              // birthday on the 15th gives an end on the 14th of the same month a year on.
              // Calendar clamps month overflow, so the 29th of February becomes the 28th and then
              // the 27th.
              String startDate = mChild.getBirthday();

              Calendar c = Calendar.getInstance();
              c.setTime(UtilsDate.stringtoDate(startDate, "yyyy-MM-dd"));
              c.add(Calendar.MONTH, 12);
              c.add(Calendar.DAY_OF_MONTH, -1);

              String endDate = UtilsDate.getyyyyMMdd(c.getTime());

              // Results come back through onGetGrowthWeights and onGetGrowthHeights, each filtered
              // by child id.
              mGLLogic.getGrowthWeight(mChild,startDate,endDate);
              mGLLogic.getGrowthHeights(mChild,startDate,endDate);
       }

       private void initBabyWeightView() {
              initLineChart(mBabyWeightView, BabyInfoView.VIEW_TYPE_WEIGHT);
              mBabyWeightView.setSize(getBabyInfoWidth(), getBabyInfoHeight());
       }

       private void initBabyHeightView() {
              initLineChart(mBabyHeightView, BabyInfoView.VIEW_TYPE_HEIGHT);
              mBabyHeightView.setSize(getBabyInfoWidth(), getBabyInfoHeight());

              int heightspace = 35;
              // The spacer is 35 pixels shorter than the tree view's bottom height.
              setBabyInfoSpaceSize(mGrowthTreeView.getBottomHeight() - heightspace);
       }

       private void initLineChart(BabyInfoView view, int viewtype) {
              // The later setConnectionNodeColor call with mNoteColor is the value that takes
              // effect.
              view.showXYaxis(false);
              view.showBgGrid(true);
              view.showConnectionNode(true);
              view.setConnectionNodeColor(mViewLineColor);
              view.setViewType(viewtype);
              view.setGender(mChild.getGender());

              view.setFootTextColor(mViewTextColor);
              view.setHeaderTextColor(mViewTextColor);
              view.setLineColor(mViewLineColor);
              view.setConnectionNodeColor(mNoteColor);
              view.setSelectedPointColor(mSelectNotColor);
              view.setBgColor(mBabyViewBKColor);
              view.setBgGridColor(mBabyViewBgGridColor);
              view.setBabyBirthday(mChild.getBirthday());
              view.setShowLegend(true);
              view.setMaxLineColor(mMaxLineColor);
              view.setMinLineColor(mMinLineColor);

              // height chart, otherwise weight chart
              if (viewtype == BabyInfoView.VIEW_TYPE_HEIGHT) {
                     // The height axis has 5 units of 10 cm starting at 40 cm.
                     view.setYUnitCount(5);
                     view.setYUnitValue(10);
                     view.setYUnitName("cm");
                     view.setYUnitStart(40);

                     view.setLegendString(getString(R.string.calendar_baby_height_txt, mChild.getName()));
                     view.setMaxLegendString(getString(R.string.calendar_baby_max_height_txt));
                     view.setMinLegendString(getString(R.string.calendar_baby_min_height_txt));

              } else {
                     // The weight axis has 5 units of 2 kg starting at 2 kg.
                     view.setYUnitCount(5);
                     view.setYUnitValue(2);
                     view.setYUnitName("kg");
                     view.setYUnitStart(2);

                     view.setLegendString(getString(R.string.calendar_baby_weight_txt, mChild.getName()));
                     view.setMaxLegendString(getString(R.string.calendar_baby_max_weight_txt));
                     view.setMinLegendString(getString(R.string.calendar_baby_min_weight_txt));
              }
              // The x axis has 7 ticks of one month from 0, which covers months 0 to 6 and matches
              // the initial titles.
              view.setXUnitCount(7);
              view.setXUnitValue(1);
              view.setXUnitStart(0);
              view.setXUnitName(getString(R.string.calendar_month_age));
              view.invalidate();
       }

       private void loadAllBabyInfo(BabyInfoView view,List<GrowthLog> glogs) {
              // Clearing first means each reload replaces the points instead of appending them; a
              // null or empty list leaves an empty chart that still redraws.
              view.clearBabyInfo();
              // 加载所有数据

              if (glogs != null && !glogs.isEmpty()) {
                     for(GrowthLog g : glogs){
                            // Each point carries both height and weight plus the day it was
                            // recorded; the chart's view type decides which value it plots.
                            BabyInfoView.BabyInfo info = view.createBabyInfo(g.getHeight(), g.getWeight(), g.getDayOf(), mChild.getBirthday());
                            view.addBabyInfo(info);
                     }
              }
              view.invalidate();
       }

       private void switchView() {
              String fc;
              // Besides swapping panel visibility, the button icon changes and a statistics click
              // is logged: FC_B201 when moving to the charts, FC_B202 when moving back to the
              // tree.
              if (mCurrentView == UPDATE_BABY_GROWTH_VIEW) {
                     mCurrentView = UPDATE_BABY_INFO_VIEW;
                     mGrowthTreeView.setVisibility(View.GONE);
                     mBabyInfoView.setVisibility(View.VISIBLE);
                     mSwitchButton.setImageResource(R.drawable.wincrm_btn_cldr_2_tree);

                     fc = "FC_B201";
              } else {
                     mCurrentView = UPDATE_BABY_GROWTH_VIEW;
                     mGrowthTreeView.setVisibility(View.VISIBLE);
                     mBabyInfoView.setVisibility(View.GONE);
                     mSwitchButton.setImageResource(R.drawable.wincrm_btn_cldr_2_curver);

                     fc = "FC_B202";
              }
              WinStatUtils.AddClickEvent(mContext, fc,
                            WinCRMConstant.getFCDescription(fc));
       }


       @Override
       public void onGrowthLogChanged() {
              // Any log change refreshes the tree from the newest log and requests the chart data
              // again for the same one-year range.
              initGrowthTreeView();
              reLoadGrowth();
       }


       /**
        * The date list is not used by this screen.
        */
       @Override
       public void onGetGrowthLogDates(Collection<String> dates, String childId,
              String startDate, String endDate) {
       }

       @Override
       public void onGetGrowthHeights(List<GrowthLog> logs,String childId){
              // The logic is a shared singleton, so results for another child are ignored to keep
              // this chart tied to mChild.
              if(mChild.getId().equals(childId)){
                     loadAllBabyInfo(mBabyHeightView,logs);
              }
       }

       @Override
       public void onGetGrowthWeights(List<GrowthLog> logs,String childId){
              // Same child-id check as the height callback, routed to the weight chart.
              if(mChild.getId().equals(childId)){
                     loadAllBabyInfo(mBabyWeightView,logs);
              }
       }

}
