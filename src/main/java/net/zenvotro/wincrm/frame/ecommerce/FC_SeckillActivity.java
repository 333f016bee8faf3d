/*
 * Shows time-limited sale items as pages in a ViewPager, with a row of indicator dots, a countdown
 * on each page, and a purchase flow that asks for confirmation first. maybeUpdateViews reads the
 * cached result from TicketData.getResult652, drops ended items, fills the adapter and rebuilds
 * one dot per page. It runs at creation and again whenever a local broadcast with either watched
 * action arrives. currentIndex is shared by the dots, the title, the page refresh and the handler,
 * and pages are found with findViewWithTag because instantiateItem tags each page with its integer
 * position. When a countdown ends, a message goes through handler and updateItem switches the
 * current page to its next status layout.
 */
package net.zenvotro.wincrm.frame.ecommerce;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winif.OnCitySelectListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.activity.FC_CitySelectActivity;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.DoSecOrder;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.Result651;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.Result652;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SimpleBasePagerAdapter;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.SpecialTicketItem;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.protol.TicketData;
import net.zenvotro.wincrm.frame.ecommerce.seckkill.timecount.TimerGroupView;

public class FC_SeckillActivity extends ResourceDownloaderBaseActivity implements OnCitySelectListener {

    /**
     * Message code posted by MyTimerCountListener.onFinish and handled by handler to refresh the
     * page at currentIndex.
     */
    private static final int UPDATE_ITEM = 1;

    private TitleBarView mTitleBar; // 标题栏
    private ViewPager mViewPager; // page view
    private View mEmptyView;
    /**
     * Holds one dot per adapter item, so dot i matches page i; maybeUpdateViews rebuilds the list
     * and setCurDot moves the enabled state between dots.
     */
    private ArrayList<ImageView> viewDots; // a set of dots wait add to view pager
    private LinearLayout dotsLayout; // dots layout
    private LinearLayout.LayoutParams dotParams; 
    private TicketPageChangeListener pageChangeListener; // view pager changed listener
    private TicketAdapter adapter; // tickets' adapter
    /**
     * Kept across data reloads, so maybeUpdateViews restores the selection only while this index
     * is still within the new list.
     */
    private int currentIndex = 0; // current page index.

    // 本地沈阳.
    private int[] backgroundImagesID = { R.drawable.wincrm_img_prod_shenyang01, R.drawable.wincrm_img_prod_shenyang02 };

    /**
     * Matched by index to backgroundImagesID. A URL whose file name without its extension equals
     * entry i shows drawable i, e.g. ".../c1_0_img1_shenyang.png" shows the first drawable.
     */
    private String[] backgroundImagesName = { "c1_0_img1_shenyang", "c1_0_img2_shenyang" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wincrm_acvt_seckill_layout);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mEmptyView = findViewById(R.id.no_tickets);

        // 加入一个空的
        adapter = new TicketAdapter();
        // The adapter starts with no items; setItems in maybeUpdateViews supplies the pages.
        mViewPager.setAdapter(adapter);

        // viewPager changed listener
        pageChangeListener = new TicketPageChangeListener();
        mViewPager.setOnPageChangeListener(pageChangeListener);

        dotsLayout = (LinearLayout) findViewById(R.id.dots);
        // A single params object is reused by every dot that createDot builds.
        dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dotParams.gravity = Gravity.CENTER_VERTICAL;

        viewDots = new ArrayList<ImageView>();

        // After create success, maybe service have filled some data into database,
        // we need fill views for UI first.
        maybeUpdateViews();
        // Both calls run after the pager, adapter, dotsLayout and viewDots exist, because they use
        // all of them; the screen is filled from cached data without waiting for a broadcast.
        maybeUpdateEmptyView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TICKET_FILM_NOTIFY_652");
        intentFilter.addAction("TICKET_FILM_UPDATED_652");
        // The same mReceiver instance must be passed to unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * <p>buy the ticket shown at the given page, after confirmation.
     * @param position
     */
    private void buy(final int position) {

        // The statistics label and the dialog text both come from the static
        // SpecialTicketItem.name, not from the item at position.
        WinStatUtils.AddClickEvent(this, "FCSECKILL_CLICK", SpecialTicketItem.name);

        String title = null;
        String name = SpecialTicketItem.name;
        // An empty name leaves the message null instead of the prefix string with nothing after
        // it.
        if (TextUtils.isEmpty(name)) {
            title = null;
        } else {
            title = this.getString(R.string.sun100ps_isseckillhouse) + name;
        }

        WinDialogHelper.WinConfirmDialogParam param = new WinDialogHelper.WinConfirmDialogParam();
        param.msgTxt = title;
        param.onOK = new Runnable() {

            @Override
            public void run() {
                // When OK is pressed, the order is placed only if a page tagged with this position
                // is still in the pager. The item id is looked up at that moment, so it reflects
                // the adapter's items at confirm time.
                View view = mViewPager.findViewWithTag(position);
                if (view != null) {
                    SpecialTicketItem item = adapter.getItem(position);
                    DoSecOrder.buy(FC_SeckillActivity.this, item.id);
                }
            }
        };
        WinDialogHelper.showConfirmDialog(this, param);

    }
    
    /**
     * Each dot starts disabled and is tagged with its page index; the dot for currentIndex is
     * marked by enabling it.
     */
    public ImageView createDot(int position, SpecialTicketItem item) {
        ImageView pointView = new ImageView(getParent());
        pointView.setPadding(10, 15, 10, 15);
        pointView.setLayoutParams(dotParams);
        pointView.setImageResource(R.drawable.wincrm_selector_seckill_dot);
       
        pointView.setEnabled(false);
        pointView.setTag(position);

        return pointView;
    }

    @Override
    protected void initTitleBar(ResourceObjTitle title) {
        super.initTitleBar(title);

        // The back button does not go back: it opens FC_CitySelectActivity, and updateCityName
        // writes the city name onto it.
        mTitleBar.setBackBtnVisiable(View.VISIBLE);
        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //弹出城市选择界面
            	startActivity(new Intent(FC_SeckillActivity.this, FC_CitySelectActivity.class));
            }
        });

    }

    protected void maybeUpdateViews() {
        // If the result is not successful, the adapter, dots and title keep their previous state
        // and only the city name is refreshed.
        Result652 result = TicketData.getResult652(null);
        if (result.success) {
            WinLog.t("maybeUpdateViews  setViews tickets count:" + result.tickets.size());

            // 过滤已经结束的活动
            List<SpecialTicketItem> items = new ArrayList<SpecialTicketItem>();
            // Items with status END are dropped, so 5 tickets with 2 ended give 3 pages and 3
            // dots.
            for (SpecialTicketItem item : result.tickets) {
                if (item.getStatus() != SpecialTicketItem.TicketStatus.END) {
                    items.add(item);
                }
            }

            System.out.println("maybeUpdateViews SpecialTicketItems size:" + items.size());
            adapter.setItems(items); // pushed data into adapter.

            // The dots are cleared before the loop, so at step i viewDots holds i dots, the size
            // check always passes, and exactly one dot is created per item.
            viewDots.clear();
            dotsLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                SpecialTicketItem ticketItem = items.get(i);
                if (viewDots.size() <= i) {
                    ImageView dot = createDot(i, ticketItem); 
                    dotsLayout.addView(dot);
                    viewDots.add(dot);
                }
            }

            // If the new list is shorter than currentIndex, e.g. index 4 with 3 items, no dot is
            // enabled and the pager position is not set here.
            if (viewDots.size() > currentIndex) {
                viewDots.get(currentIndex).setEnabled(true);
                if(adapter.getCount() > currentIndex) {
                    mViewPager.setCurrentItem(currentIndex);
                }
            }
            
            setTitle();
        }
        updateCityName();
    }

    protected void maybeUpdateEmptyView() {
        if(mEmptyView != null) {
           
            Result652 result = TicketData.getResult652(null);
           
            // First the raw ticket list decides: an empty list shows the view, and a null or
            // non-empty list hides it.
            if(result.tickets != null && result.tickets.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            // The view is forced visible whenever the adapter has no pages, e.g. every ticket has
            // ended, because the END filter can empty the adapter while result.tickets is not
            // empty.
            if(adapter != null && adapter.getCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 更新显示的城市名
     */
    public void updateCityName() {

        // Looks up the stored city code in the area data from getResult651; when no name is found,
        // a fixed prompt label is shown instead.
        Result651 result = TicketData.getResult651(null);
        String cityCode = UtilsSharedPreference.getCityCode();
        String areaName = result.getAreaNameByCode(cityCode);
        if(!TextUtils.isEmpty(areaName)) {
            mTitleBar.setBackBtnResource(areaName, null, null);
        } else {
            mTitleBar.setBackBtnResource("选择城市", null, null);
        }
    }

    private void fillImageViewWithUrl(ImageView imgView, String url) {
        if (imgView != null) {

            // getImage returns the bitmap if one is available now. The callback only asks the
            // adapter to refresh after a later download succeeds, so a page can be filled in two
            // passes.
            Bitmap bmp = TicketData.getImage(url, new TicketData.ImageDownloadCallback() {

                @Override
                public void onFinish(boolean isDownloadSuccess, String url, File cacheFile, Bitmap bmp) {
                    if (isDownloadSuccess) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // 为了使用本地沈阳的图片.
            if (url != null && url.lastIndexOf("/") != -1 && url.lastIndexOf(".") != -1) {
                String name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                for (int i = 0; i < backgroundImagesName.length; i++) {
                    if ((name != null) && name.equals(backgroundImagesName[i])) {
                        imgView.setImageResource(backgroundImagesID[i]);
                        break;
                    }
                }
            }

            if (bmp != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;

                int bmpWidth = bmp.getWidth();
                // Example: screen 1080 px, 30 dp = 90 px, bitmap 660x400. The zoom is
                // (1080-90)/660 = 1.5, giving a height of 600, while the width is set to the full
                // 1080.
                double zoom_temp = (screenWidth - UtilsScreen.dip2px(this, 30.0F)) / (double) bmpWidth;
                bmp = Bitmap.createScaledBitmap(bmp, screenWidth, (int) (bmp.getHeight() * zoom_temp), true);

                imgView.setImageBitmap(bmp);
            }
        }
    }

    private void fillTextView(View parentView, int textViewId, String text) {
        // Both the parent and the found TextView are checked, so a layout without textViewId is
        // skipped without error.
        if (parentView != null) {
            TextView textView = (TextView) parentView.findViewById(textViewId);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    private void setCurDot(int positon) {
        // Ignores indexes outside the dots and reselecting the current dot. Example: currentIndex
        // 2 and position 0 enable dot 0, disable dot 2, and set currentIndex to 0.
        if (positon < 0 || positon > viewDots.size() - 1 || currentIndex == positon) {
            return;
        }
        viewDots.get(positon).setEnabled(true);
        // The old index is checked separately because the dots may have been rebuilt shorter since
        // currentIndex was set.
        if (viewDots.size() > currentIndex) {
            viewDots.get(currentIndex).setEnabled(false);
        }
        currentIndex = positon;
    }

    private final class TicketPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // setCurDot must run first, because setTitle and the lookups below read currentIndex.
            // An out-of-range position leaves currentIndex unchanged.
            setCurDot(position);
            setTitle();

            // Re-running updateItem on the selected page restarts its countdown from the time
            // remaining now.
            View view = mViewPager.findViewWithTag(currentIndex);
            if (view != null) {
                SpecialTicketItem ticketItem = adapter.getItem(currentIndex);
                if(ticketItem != null) {
                    adapter.updateItem(view, currentIndex);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    protected void gotoDetail(String id, String treecode) {
        // The id reaches the next screen only through the shared preference key "id"; doJump
        // receives just the treecode.
        UtilsSharedPreference.setStringValue(this, "id", id);
        NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(this);
        naviTreecodeJump.doJump(treecode);
    }

    /**
     * A single instance is shared by all pages through the adapter. onFinish acts on the page at
     * currentIndex, whichever page's timer fired.
     */
    private class MyTimerCountListener implements TimerGroupView.onTimerCountListener {
        @Override
        public void onFinish() {

            System.out.println("MyTimerCountListener->onFinish");
            View view = mViewPager.findViewWithTag(currentIndex);
            System.out.println("MyTimerCountListener->onFinish; view:" + view);
            if (view != null) {
                // The refresh is posted to handler rather than done here, so updateItem runs later
                // from the message queue after this callback returns.
                Message msg = Message.obtain();
                msg.what = UPDATE_ITEM;
                msg.obj = view;
                FC_SeckillActivity.this.handler.sendMessage(msg);
            }
        }

        @Override
        public void onTimeLeft() {
        }
    }

    private class TicketAdapter extends SimpleBasePagerAdapter<SpecialTicketItem> {
        private final MyTimerCountListener timerCountListener = new MyTimerCountListener();
   
        @Override
        public Object instantiateItem(View collection, int position) {
            System.out.println("TicketAdapter->instantiateItem:" + collection + "->" + position);
            LayoutInflater inflater = LayoutInflater.from(FC_SeckillActivity.this.getParent());
            View view = inflater.inflate(R.layout.wincrm_item_seckill_layout, null);
            // This integer tag is what every findViewWithTag lookup in the activity relies on, and
            // it must stay equal to the page position.
            view.setTag(position);

            SpecialTicketItem ticketItem = getItem(position);
            if (ticketItem != null) {
                // 购买按钮
                ImageView buyTicket = (ImageView) view.findViewById(R.id.ticket_buy);
                buyTicket.setOnClickListener(buyMeListener);
                // buyMeListener reads this tag to know which page's item to buy.
                buyTicket.setTag(position);

                // 海报图片.
                String imgUrl = ticketItem.imgUrl;
                ImageView roomImageView = (ImageView) view.findViewById(R.id.film_info);
                // 跳转至商品详情页面
                final String id1 = ticketItem.id;
                final String treecode = ticketItem.treecode;
                roomImageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        gotoDetail(id1,treecode);
                    }
                });
                // Tapping the image opens the detail screen for this item's id and treecode.
                fillImageViewWithUrl(roomImageView, imgUrl);

                // 剩余套数左侧描述
                fillTextView(view, R.id.ticket_left_des, ticketItem.apartment + " " + ticketItem.area + "平米");
                fillTextView(view, R.id.ticket_left, "仅剩" + ticketItem.quantity + "套");

                // Sets the status layout and countdown before the view is added to the pager.
                updateItem(view, position);
                ((ViewPager) collection).addView(view, 0);
            }
            return view;
        }

        /**
         * Picks one overlay by status: WAITING counts down to the sale start, START counts down to
         * the sale end, END shows the ending layout and hides the remaining-count row, and any
         * other status shows the notice and disables the buy button.
         */
        public void updateItem(View view, int position) {
            System.out.println("TicketAdapter->updateItem->position:" + position);
            SpecialTicketItem ticketItem = getItem(position);
            if (ticketItem != null && view != null) {

                RelativeLayout countDownLayout = (RelativeLayout) view.findViewById(R.id.countdown_layout);
                RelativeLayout noticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
                RelativeLayout endingLayout = (RelativeLayout) view.findViewById(R.id.ending_layout);

                TimerGroupView timeCounterView = (TimerGroupView) view.findViewById(R.id.time_counter);
                TextView ticketTimeLeftDes = (TextView) view.findViewById(R.id.ticket_time_left_des); // 时间提示
                // If any of these child views is missing from the page, nothing is changed.
                if (null == countDownLayout || null == noticeLayout || null == endingLayout || null == timeCounterView
                        || null == ticketTimeLeftDes) {
                    return;
                }

                // Attaching the shared listener here means every page's countdown end leads to a
                // refresh of the current page.
                timeCounterView.setTimecountListener(timerCountListener);

                long totalSeconds = 0;  
                SpecialTicketItem.TicketStatus tiStatus = ticketItem.getStatus();
                if (tiStatus == SpecialTicketItem.TicketStatus.WAITING) {
                    // 即将抢购
                    noticeLayout.setVisibility(View.INVISIBLE);
                    endingLayout.setVisibility(View.INVISIBLE);
                    countDownLayout.setVisibility(View.VISIBLE);
                    totalSeconds = ticketItem.calcSaleSoonLeftTime() / 1000;
                    timeCounterView.setType(0);
                    // Two seconds are added: 125000 ms remaining becomes 125 s, and 127 s is
                    // passed to timeCount.
                    timeCount(totalSeconds + 2, view);
                } else if (tiStatus == SpecialTicketItem.TicketStatus.START) {
                    noticeLayout.setVisibility(View.INVISIBLE);
                    endingLayout.setVisibility(View.INVISIBLE);
                    countDownLayout.setVisibility(View.VISIBLE);
                    ticketTimeLeftDes.setText("抢票结束倒计时");
                    countDownLayout.setVisibility(View.VISIBLE);
                    totalSeconds = ticketItem.calcLeftTime() / 1000;
                    timeCounterView.setType(1);
                    // Same as the WAITING branch, but based on calcLeftTime and with counter type
                    // 1.
                    timeCount(totalSeconds + 2, view);
                } else if(tiStatus == SpecialTicketItem.TicketStatus.END) {
                    noticeLayout.setVisibility(View.INVISIBLE);
                    countDownLayout.setVisibility(View.INVISIBLE);
                    endingLayout.setVisibility(View.VISIBLE);
                    
                    ImageView buyTicket = (ImageView) view.findViewById(R.id.ticket_buy);
                    buyTicket.setImageResource(R.drawable.wincrm_btn_prod_ticket_buy_unstarted);
                    // 剩余套数左侧描述隐藏
                    view.findViewById(R.id.ticket_left_layout).setVisibility(View.INVISIBLE);
                    
                } else {
                    countDownLayout.setVisibility(View.INVISIBLE);
                    endingLayout.setVisibility(View.INVISIBLE);
                    noticeLayout.setVisibility(View.VISIBLE);
                    
                    ImageView buyTicket = (ImageView) view.findViewById(R.id.ticket_buy);
                    buyTicket.setImageResource(R.drawable.wincrm_btn_prod_ticket_buy_unstarted);
                    buyTicket.setEnabled(false);
                }
            }
        }

        /**
         * Splits seconds into hours, minutes and seconds: 3727 s gives 62 min, so hour 1, min 2,
         * second 7. totalSeconds is cast to int before dividing, so the value must fit in an int.
         */
        public void timeCount(long totalSeconds, View view) {
            TimerGroupView timeCounterView = (TimerGroupView) view.findViewById(R.id.time_counter);
            if (timerCountListener != null) {
                int hour = 0;
                int second = 0;
                int min = (int) totalSeconds / 60;
                hour = min / 60;
                min = min % 60;
                second = (int) totalSeconds % 60;
                // Because updateItem can run many times on the same page view, the counter is
                // stopped and reinitialised before each new start.
                timeCounterView.stopCount();
                timeCounterView.initView();
                timeCounterView.hideSecond();
                timeCounterView.startCount(hour, min, second, 0);
            }
        }

    }

    /**
     * If some data have changed, update UI.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both watched actions lead to the same full reload of the pages, the dots and the
            // empty view.
            if (intent != null && (TextUtils.equals(intent.getAction(), "TICKET_FILM_UPDATED_652") || TextUtils
                    .equals(intent.getAction(), "TICKET_FILM_NOTIFY_652"))) {
                maybeUpdateViews();
                maybeUpdateEmptyView();
            }
        };
    };

    private final View.OnClickListener buyMeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ticket_buy) {
                // The position comes from the Integer tag set in instantiateItem; with no tag, no
                // purchase starts.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    buy(position);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
       // Unregisters before super.onDestroy so the receiver stops calling into this activity's
       // views.
       LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void updateCurrentView() {}

    @Override
    protected void onResourceDownloadSuccess() {
        // Clears the progress dialog and reapplies the title once the resource download finishes.
        hideProgressDialog();
        setTitle();
    }

    public void setTitle() {
        // The title is set only while the page at currentIndex is attached and has an item, and
        // the text is the static SpecialTicketItem.name, the same on every page.
        View view = mViewPager.findViewWithTag(currentIndex);
        if (view != null) {
            SpecialTicketItem ticketItem = adapter.getItem(currentIndex);
            if (ticketItem != null && mTitleBar != null) {
                ticketItem = adapter.getItem(currentIndex);
                mTitleBar.setTitle(SpecialTicketItem.name);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored city code is read again on each resume, e.g. after coming back from the city
        // screen that the back button opens.
        updateCityName();
        setTitle();
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ITEM:
                    View view = (View) msg.obj;
                    // The view came from msg.obj, but its status is taken from the item at
                    // currentIndex at the time the message is handled.
                    adapter.updateItem(view, currentIndex);
                    break;
            }

        }
    };

    @Override
    public void onCitySelected(AreaProvince areaProvince, AreaCity areaCity) {
        
    }
}
