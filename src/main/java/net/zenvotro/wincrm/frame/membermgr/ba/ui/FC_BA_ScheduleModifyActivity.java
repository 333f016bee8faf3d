/*
 * Lets a user add, update or delete one schedule entry made of a date range, a start and end hour,
 * and a counter picked from a popup list. onCreate binds the views, reads the operation code and
 * an optional BaSchedule from the intent extras, builds the counter list, then sets enabled states
 * and text. The date and hour pickers share mYear, mMonth, mDay, mHour and mMinute, and write
 * their results into the text views, which hold the values later sent. The confirm button
 * validates and calls reqWp448FromSer, and the title bar's right button sends a delete; results
 * come back to listener, which on success sets RESULT_OK and jumps back.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BaSchedule;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.Counters;
import net.zenvotro.component.protocol.datamodle.DataCache;
import net.zenvotro.component.protocol.datamodle.MemberBiz;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_BA_ScheduleModifyActivity extends BaseWinstatActivity implements View.OnClickListener{
	
	/**
	 * Appended to whole hours for display and stripped with replace before parsing or sending, so
	 * every hour view holds text such as "09:00".
	 */
	private static final String TIMETAG = ":00";
	/**
	 * Read from the OPERATECODE extra and compared against SCHE_ADD_CODE and SCHE_UPDATE_CODE;
	 * stays 0, meaning add, when the intent has no extras.
	 */
	private int mOperCode = 0; // 0-add;1-modify
	/* mark 入參*/
	public static final String OPERATECODE = "operatecode";
	public static final String BASCHEDULE = "BaSchedule";
	/* 預約操作後返回狀態名稱*/
	public static final int SCHE_ADD_CODE = 0;
	/**
	 * Also passed as the last argument of reqWp448FromSer; SCHE_UPDATE_CODE is sent by the confirm
	 * button in update mode.
	 */
	public static final int SCHE_UPDATE_CODE = 1;
	/**
	 * Sent only by the title bar's right button.
	 */
	public static final int SCHE_DEL_CODE = 2;
	
	/**
	 * Null means a new entry filled with today's date and the current hour; otherwise it supplies
	 * the schedule id, dates, hours and counter.
	 */
	private BaSchedule mBaSche;
	
	private TitleBarView mTitleBarViwe;
	private TextView mStartTv,mEndTv,mCounterTv,mExistStartTv,mExistEndTv,mAlertTv;
	private Button mOperBt;
	private LayoutInflater mInflater;
	/**
	 * The month is 0-based, as the Calendar and DatePickerDialog values are, and updateDisplay
	 * adds 1 when showing it.
	 */
	private int mYear, mMonth, mDay;
	private int mHour;
	private int mMinute;
	private ListView mCounterLv;
	private MemberBiz mMberBiz;
	/**
	 * Read live by the popup adapter and the item click listener, so list positions and adapter
	 * positions match.
	 */
	private List<Counters> mCounterslist;
	private PopupWindow mPop;
	/**
	 * The counter id that is sent; it comes from mBaSche or from a popup choice and stays null if
	 * neither sets it.
	 */
	private String mSelectCounterID;
	private BainfoModel mBainfo;
	
	MemberBiz.ResultListener listener = new MemberBiz.ResultListener() {

		@Override
		public void onResults(int type, Object obj) {
			// The progress dialog is hidden for every callback type, but only type 448 is handled.
			hideProgressDialog();
			switch(type) {
			case 448:
				if (null != obj) {
					Response resp = (Response) obj;
					// mError 0 is success; each listed code shows its own string resource and any
					// other value shows the generic failure text.
					switch(resp.mError) {
					case 0:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_operate_sucess));
						// The result is set before jumping back so the caller receives RESULT_OK.
						setResult(RESULT_OK);
						NaviEngine.doJumpBack(FC_BA_ScheduleModifyActivity.this);
						break;
					case 44802:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_error_44802));
						break;
					case 44803:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_error_44803));
						break;
					case 44805:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_error_44805));
						break;
					case 44806:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_error_44806));
						break;
					case 44807:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_oldhistory_warning));
						break;
					default:
						toastInUi(getString(R.string.mmbr_loreal_ba_sche_operate_fail));
						break;
					}
				} else{
					// A null response counts as a failure.
					toastInUi(getString(R.string.mmbr_loreal_ba_sche_operate_fail));
				}
				break;
				default:
					break;
			}
		
		}
	};
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_schedulemodify_layout);
        // Order matters: init needs no views, but initPop inside it creates mCounterLv, which
        // initClick uses; initView needs mOperCode and mBaSche from init.
        findViewById();
        init();
        initView();
        initClick();
        this.setPageId("FC_BA_Schedule_Edit");
        setLorealBaid();
    }
    
    private void findViewById(){
    	mTitleBarViwe = (TitleBarView) findViewById(R.id.title_bar);
    	mStartTv = (TextView) findViewById(R.id.sche_modify_start);
    	mEndTv = (TextView) findViewById(R.id.sche_modify_end);
    	mCounterTv = (TextView) findViewById(R.id.sche_modify_select_counter);
    	mExistStartTv = (TextView) findViewById(R.id.sche_modify_baexist_start);
    	mExistEndTv = (TextView) findViewById(R.id.sche_modify_baexist_end);
    	mAlertTv = (TextView) findViewById(R.id.sche_alert);
    	mOperBt = (Button) findViewById(R.id.sche_operate);
    }
    
    private void init(){
    	Bundle bundle= this.getIntent().getExtras();
    	if(bundle != null){
    		mOperCode = bundle.getInt(OPERATECODE);
    		mBaSche = (BaSchedule) bundle.getSerializable(BASCHEDULE);
    	}
    	mInflater = LayoutInflater.from(this);
    	mBainfo = DataCache.getInstance().getBainfo();
    	if(mBainfo !=null){
    		mCounterslist = mBainfo.getCounters();	
    	}
    	// Fallback when the cached info has no counters: the list holds only this schedule's own
    	// counter, or stays empty when there is no schedule.
    	if(mCounterslist== null){
    		// 该处只需要该ba的counter
    		mCounterslist = new ArrayList<Counters>();
    		if(mBaSche != null){
    			Counters counter = new Counters(mBaSche.getCounterID(),mBaSche.getCounterName());
    			mCounterslist.add(counter);
    		}
    	}
    	initPop();
    	mMberBiz = MemberBiz.getInstance();
    	// Today's date and the current hour are the defaults; mMinute stays 0 until a time picker
    	// sets it.
    	final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
    }
    
    
    private void initView(){
    	
    	mTitleBarViwe.setRightBtnVisiable(View.VISIBLE);
    	// set title
    	mTitleBarViwe.setTitle(getString(R.string.mmbr_loreal_ba_sche_title));
    	mTitleBarViwe.setRightBtnTitle(getString(R.string.del));
    	// In update mode the date range is locked, so only the counter and hours can change.
    	if(mOperCode == SCHE_UPDATE_CODE){
    		mStartTv.setEnabled(false);
    		mEndTv.setEnabled(false);
    		// 设置button
    		mOperBt.setText(getString(R.string.mmbr_loreal_ba_sche_confirm_update));
    	}else{
    		mStartTv.setEnabled(true);
    		mEndTv.setEnabled(true);
    		mOperBt.setText(getString(R.string.mmbr_loreal_ba_sche_confirm_add));
    	}
    	
    	// 设置页面显示内容
    	if(mBaSche == null){
    		// With no schedule, both dates show today, both hours show the current hour and the
    		// delete button is hidden.
    		updateDisplay(mStartTv);
    		updateDisplay(mEndTv);
    		mExistStartTv.setText(String.valueOf(mHour)+TIMETAG);
    		mExistEndTv.setText(String.valueOf(mHour)+TIMETAG);
    		mTitleBarViwe.setRightBtnVisiable(View.GONE);
    	}else{
    		 // 该预约未被预约, 可执行操作
    		if(TextUtils.isEmpty(mBaSche.getReserveID()) && mBaSche.isAbleDel()){
    		// The entry is editable only when it has no reserve id and isAbleDel is true.
    		mCounterTv.setEnabled(true);
        	mExistStartTv.setEnabled(true);
        	mExistEndTv.setEnabled(true);
        	mOperBt.setEnabled(true);
        	mOperBt.setBackgroundColor(getResources().getColor(R.color.bg_color_golden));
        	mTitleBarViwe.setRightBtnEnabled(true);
        	mAlertTv.setVisibility(View.GONE);
    		}else{
    			// Otherwise every input and both buttons are disabled; the alert shows the
    			// isAbleDel warning first, and the reserved warning only when deletion is allowed.
    			mCounterTv.setEnabled(false);
            	mExistStartTv.setEnabled(false);
            	mExistEndTv.setEnabled(false);
            	mOperBt.setEnabled(false);
            	mOperBt.setBackgroundColor(getResources().getColor(R.color.grey));
            	mTitleBarViwe.setRightBtnEnabled(false);
            	if(!mBaSche.isAbleDel()){
            		mAlertTv.setText(R.string.mmbr_loreal_ba_sche_oldhistory_warning);
            	}else{
            		mAlertTv.setText(R.string.mmbr_loreal_ba_sche_hasappoint_warning);
            	}
            	mAlertTv.setVisibility(View.VISIBLE);
    		}
    		if(!TextUtils.isEmpty(mBaSche.getDate())){
    			mStartTv.setText(mBaSche.getDate());
    			mEndTv.setText(mBaSche.getDate());
    			// The date is read as yyyy-MM-dd: characters 0 to 3 are the year, 5 to 6 the month
    			// and 8 to 9 the day; onClick re-reads the shown text before any picker opens.
    			mYear = Integer.parseInt(mBaSche.getDate().substring(0, 4));
    			mMonth = Integer.parseInt(mBaSche.getDate().substring(5,7));
    			mDay = Integer.parseInt(mBaSche.getDate().substring(8, 10));
    		}else{
    			updateDisplay(mStartTv);
    			updateDisplay(mEndTv);
    		}
    		if(!TextUtils.isEmpty(mBaSche.getTime())){
    			try{
    				// The time string supplies the start hour from characters 0 to 1 and the end
    				// hour from 3 to 4, so "09-18" shows "09:00" and "18:00"; a shorter string
    				// throws and both fall back to the current hour.
    				mExistStartTv.setText(mBaSche.getTime().substring(0, 2)+TIMETAG);
    				mExistEndTv.setText(mBaSche.getTime().substring(3, 5)+TIMETAG);
    			}catch (Exception e){
    				WinLog.e(e);
    				mExistStartTv.setText(String.valueOf(mHour)+TIMETAG);
    				mExistEndTv.setText(String.valueOf(mHour)+TIMETAG);
    			}
    		}else{
    			mExistStartTv.setText(String.valueOf(mHour)+TIMETAG);
    			mExistEndTv.setText(String.valueOf(mHour)+TIMETAG);
    		}
    		mSelectCounterID = mBaSche.getCounterID();
    		// A null counter name shows as empty text, which verifyInput then rejects.
    		mCounterTv.setText(mBaSche.getCounterName()!= null? mBaSche.getCounterName():"");
    	}
    	
    	
    	
    }
    
    private void initClick(){
    	
    	mTitleBarViwe.setBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(FC_BA_ScheduleModifyActivity.this);
			}
		});
    	
    	mTitleBarViwe.setRightBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delete sends the current field values with SCHE_DEL_CODE and only runs when a
				// schedule exists.
				if(mBaSche != null){
				mMberBiz.reqWp448FromSer(mSelectCounterID, mBaSche.getScheduleID(), mStartTv.getText().toString(),
						mEndTv.getText().toString(), 
						mExistStartTv.getText().toString().replace(TIMETAG, ""), 
						mExistEndTv.getText().toString().replace(TIMETAG, ""),SCHE_DEL_CODE);
				}
			}
		});
    	
		mStartTv.setOnClickListener(this);
		mEndTv.setOnClickListener(this);
		mCounterTv.setOnClickListener(this);
		mExistStartTv.setOnClickListener(this);
		mExistEndTv.setOnClickListener(this);
		mOperBt.setOnClickListener(this);
		
		mCounterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The popup is closed first, then the picked counter's id and name are copied for
				// sending and display.
				mPop.dismiss();
				if(mCounterslist!=null){
					mSelectCounterID = mCounterslist.get(position).getCounterID();
					mCounterTv.setText(mCounterslist.get(position).getCounterName());
				}
			}
		});
		// Paired with removeListener in onDestroy.
		mMberBiz.addListener(listener);
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.sche_modify_start){
			// sync datas
			String datesTv = mStartTv.getText().toString();
			// The shown date is parsed back into the shared fields, with the month made 0-based,
			// so the picker opens at the date on screen.
			mYear = Integer.parseInt(datesTv.substring(0, 4));
			mMonth = Integer.parseInt(datesTv.substring(5,7))-1;
			mDay = Integer.parseInt(datesTv.substring(8, 10));
			newDatePicker(mStartTv);
		}else if(id == R.id.sche_modify_end){
			String dateeTv = mEndTv.getText().toString();
			mYear = Integer.parseInt(dateeTv.substring(0, 4));
			mMonth = Integer.parseInt(dateeTv.substring(5,7))-1;
			mDay = Integer.parseInt(dateeTv.substring(8, 10));
			newDatePicker(mEndTv);
		}else if(id == R.id.sche_modify_select_counter){
				// The counter list popup is centred over the whole window.
				mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}else if(id == R.id.sche_modify_baexist_start){
			if(mBaSche != null && !TextUtils.isEmpty(mBaSche.getTime())){
				// The hour is seeded from the view only when the schedule has a time; otherwise
				// mHour keeps the current hour or the last picked one.
				mHour = Integer.valueOf(mExistStartTv.getText().toString().replace(TIMETAG, ""));
			}
			newTimePicker(mExistStartTv);
		}else if(id == R.id.sche_modify_baexist_end){
			if(mBaSche != null && !TextUtils.isEmpty(mBaSche.getTime())){
				mHour = Integer.valueOf(mExistEndTv.getText().toString().replace(TIMETAG, ""));
			}
			newTimePicker(mExistEndTv);
		}else if(id == R.id.sche_operate){
			// On failure verifyInput has already shown the reason and nothing is sent.
			if(verifyInput()){
				switch(mOperCode){
				case SCHE_ADD_CODE:
					// Adding passes a null schedule id.
					mMberBiz.reqWp448FromSer(mSelectCounterID, null, mStartTv.getText().toString(),
							mEndTv.getText().toString(), 
							mExistStartTv.getText().toString().replace(TIMETAG, ""), 
							mExistEndTv.getText().toString().replace(TIMETAG, ""),mOperCode);
					break;
				case SCHE_UPDATE_CODE:
					// Update needs an existing schedule; without one nothing is sent.
					if(mBaSche != null){
						mMberBiz.reqWp448FromSer(mSelectCounterID, mBaSche.getScheduleID(), mStartTv.getText().toString(),
								mEndTv.getText().toString(), 
								mExistStartTv.getText().toString().replace(TIMETAG, ""), 
								mExistEndTv.getText().toString().replace(TIMETAG, ""),mOperCode);
					}
					break;
				}
			}
		}
	}
	
    private void updateDisplay(TextView tv){
    	// Builds yyyy-MM-dd with zero padding, so mMonth 2 and mDay 5 give "-03-05" after the
    	// year.
    	tv.setText(
        		new StringBuilder()
    			.append(mYear + "-")
    			.append(((mMonth + 1) <10?"0"+(mMonth + 1):(mMonth + 1))+"-")
    			.append((mDay < 10) ? "0" + mDay : mDay));
    }
    
    private void newDatePicker(final TextView tv){
		// The dialog opens at the shared date fields; the chosen date overwrites them, so the next
		// picker starts there too.
		new DatePickerDialog(FC_BA_ScheduleModifyActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						updateDisplay(tv);
					}
				}, mYear, mMonth, mDay).show();
    }
    private void newTimePicker(final TextView tv){
		// A 24-hour picker; minutes are stored in mMinute but the text always ends in ":00", and
		// hours below 10 are padded, so 7 gives "07:00".
		new TimePickerDialog(FC_BA_ScheduleModifyActivity.this,
				new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						tv.setText(String.valueOf(mHour < 10?"0"+mHour+TIMETAG:mHour+TIMETAG));
					}
				}, mHour, mMinute, true).show();
  }
    
    private void initPop(){
    	View view = mInflater.inflate(R.layout.wincrm_dlg_lorealba_sche_counterselt_dialog_layout, null);
    	// A focusable, outside-touchable popup with a transparent background, so touching outside
    	// it closes it.
    	mPop = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
    	mPop.setOutsideTouchable(true);
    	mPop.setBackgroundDrawable(new ColorDrawable(0));   
    	mPop.setFocusable(true);
    	mCounterLv = (ListView) view.findViewById(R.id.schelist_counterslet_lv);
    	Adapter adapter = new Adapter();
    	mCounterLv.setAdapter(adapter);
    	
    }
    
    /**
     * Reads mCounterslist on every call, returning 0 items and no views when it is null.
     */
    class Adapter extends BaseAdapter{
    	
		@Override
		public int getCount() {
			return mCounterslist != null ? mCounterslist.size():0;
		}

		@Override
		public Counters getItem(int position) {
			return mCounterslist != null?mCounterslist.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the tag, so the layout is inflated only for new views.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_schemodify_counter_layout, null);
				holder.tv =(TextView) convertView.findViewById(R.id.counter);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(mCounterslist != null){
				holder.tv.setText(mCounterslist.get(position).getCounterName());
			}else{
				holder.tv.setText("");
			}
			return convertView;
		}
    	class ViewHolder{
    		TextView tv;
    	}

    }
    
    private boolean verifyInput(){
    	boolean ret = true;
    	// Checks run in order and the first failure wins: start date after end date, a range over
    	// 14 days, start hour not before end hour, then an empty counter.
    	if(UtilsDate.getLongFromyyyyMMdd(mStartTv.getText().toString()) >
    	UtilsDate.getLongFromyyyyMMdd(mEndTv.getText().toString())){
    		ret = false;
    		mAlertTv.setVisibility(View.VISIBLE);
    		mAlertTv.setText(getString(R.string.mmbr_loreal_ba_sche_datewarning));
    	}else if(UtilsDate.getLongFromyyyyMMdd(mEndTv.getText().toString())-
    	UtilsDate.getLongFromyyyyMMdd(mStartTv.getText().toString()) > (14L*24*60*60*1000)){
    		// at most 14 days between start and end date
    		ret = false;
    		mAlertTv.setVisibility(View.VISIBLE);
    		mAlertTv.setText(getString(R.string.mmbr_loreal_ba_sche_error_44805));
    	}
    	else if(Integer.parseInt(mExistStartTv.getText().toString().replace(TIMETAG, ""))
    			>=
    			Integer.parseInt(mExistEndTv.getText().toString().replace(TIMETAG, ""))){
    		ret = false;
    		mAlertTv.setVisibility(View.VISIBLE);
    		mAlertTv.setText(getString(R.string.mmbr_loreal_ba_sche_timewarning));
    	}else if(TextUtils.isEmpty(mCounterTv.getText().toString())){
    		ret = false;
    		mAlertTv.setVisibility(View.VISIBLE);
    		mAlertTv.setText(getString(R.string.mmbr_loreal_ba_sche_adress_null));
    	}else{
    		// On success the alert is hidden and cleared so an old message does not remain.
    		mAlertTv.setVisibility(View.GONE);
    		mAlertTv.setText("");
    	}
    	return ret;
    }
    
    @Override
    protected void onDestroy() {
    	if(listener != null){
    		// Unregisters the callback so responses that arrive after the page closes are not
    		// handled here.
    		mMberBiz.removeListener(listener);
    	}
    	super.onDestroy();
    }
    
}
