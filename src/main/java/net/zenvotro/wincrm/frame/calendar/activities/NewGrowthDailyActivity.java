/*
 * Screen for creating or editing one growth log entry with text, weight, height, a picture and a
 * record date. initData fills the form from a GrowthLog passed in the intent, or starts a new
 * entry dated now. The picture comes from the camera or the gallery through onActivityResult and
 * setPic, which track the current, previous and original picture paths so that replaced files are
 * deleted. saveGrowthLog validates the form, stores it through GrowthLogLogic and forwards to
 * ShareListActivity with generated share text. onDestroy then deletes the files that the entry no
 * longer references, depending on whether the entry was saved.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsStorage;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;

/**
 * Acts as the click listener for the picture, the date label and the save button, all dispatched
 * in onClick.
 */
public class NewGrowthDailyActivity extends GrowthBaseActivity implements View.OnClickListener{
    
    private static final String TAG = NewGrowthDailyActivity.class.getSimpleName();
    private TitleBarView mTitleBar;
    private ImageView mPicIv;
    private EditText mContentEt, mWeightEt;
    private EditText mHeightEt;
    private TextView mRecordDateTv;
    
    private Calendar mCalendar;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private final int IMAGE_CODE = 101;
    private final int CAPTURE_CODE = 100;
    /**
     * Picture path of the entry being edited. setPic never deletes it, and onDestroy removes it
     * only after a save has replaced it.
     */
    private String initPicPath;
    /**
     * Path of the picture currently shown. The next setPic deletes it unless it is initPicPath.
     */
    private String prePicPath;
    /**
     * Path to be stored with the entry. It is set before a camera launch so the camera writes
     * there, and reset to prePicPath when a pick is cancelled.
     */
    private String mPicPath;
    private Bitmap mBitmap;
    /**
     * Chooses which files onDestroy deletes.
     */
    private boolean mSaved = false;
    private GrowthLog mGrowthLog;
    private String mRecordDate = "";
    /**
     * Time of the last onDateSet callback, used to drop a repeat that arrives within 30 ms.
     */
    private long preDate = 0;
    private GrowthLogLogic mGLLogic;
    public static final String SHARE_LOG = "share_log";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cldr_new_event_layout);
       
        // Shared logic instance used both to save the entry and to compute day counts in the date
        // dialog.
        mGLLogic = GrowthLogLogic.getInstance();
        // Must run after setContentView, because initView looks up views from that layout.
        initView();
    }
    
    private void initView() {
        mPicIv = (ImageView) findViewById(R.id.calendar_new_event_img);
        mPicIv.setOnClickListener(this);
        mContentEt = (EditText) findViewById(R.id.calendar_new_event_content);
        mHeightEt = (EditText) findViewById(R.id.calendar_new_event_height);
        mWeightEt= (EditText) findViewById(R.id.calendar_new_event_weight);
        
        mRecordDateTv = (TextView) findViewById(R.id.calendar_new_event_recordDate);
        mRecordDateTv.setOnClickListener(this);
        
        findViewById(R.id.calendar_new_event_save_btn).setOnClickListener(this);
        
        // Runs after the views are found, because initData writes into them and setPic reads the
        // picture view's size.
        initData();
        initTitleBar();
    }
    
    private void initTitleBar(){
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setBackColor(0xFFFFFFFF);
        mTitleBar.setTitle(getPageDesp());
        mTitleBar.setTitleColor(0xFFFFFFFF);
        mTitleBar.setBackTitle("");
        mTitleBar.setRightBtnVisiable(View.GONE);
        // The title-bar back button takes the same NaviEngine.doJumpBack path as the hardware back
        // key in onKeyDown.
        mTitleBar.setBackListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(NewGrowthDailyActivity.this);
            }
        });
    }

    private void initData() {
        mCalendar = Calendar.getInstance();
        // A null extra means a new entry, so mCalendar stays at the current time.
        mGrowthLog = (GrowthLog) getIntent().getSerializableExtra("intent_key_growth");
        if (mGrowthLog != null) {
            mCalendar.setTime(UtilsDate.stringtoDate(mGrowthLog.getRecordTime(), "yyyy-MM-dd"));
            mContentEt.setText(mGrowthLog.getContent());
            setWeight(mGrowthLog.getWeight());
            setHeight(mGrowthLog.getHeight());
            
            initPicPath = mGrowthLog.getPicUrl();
            if (initPicPath != null) {
                setPic(new File(initPicPath));
            }
        }
 
        // Only minutes, seconds and milliseconds are cleared. mCalendar then serves as the latest
        // date the date dialog accepts.
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        mRecordDate = UtilsDate.getyyyyMMdd(mCalendar.getTimeInMillis());
        mRecordDateTv.setText(UtilsDate.getChineDate(mCalendar.getTime()));
    }
   
    private void setHeight(float Height) {
        // Zero or negative values leave the field blank, and saveGrowthLog reads a blank field
        // back as 0.
        if(Height > 0){
            // Float concatenation renders 50 as "50.0" and 52.5 as "52.5".
            mHeightEt.setText("" + Height);
        }
    }

    private void setWeight(float Weight) {
        if(Weight > 0){
            mWeightEt.setText("" + Weight);
        }
    }
    
    private void saveGrowthLog() {
        String content = mContentEt.getText().toString();
        String weightTexts = mWeightEt.getText().toString().trim();
        float weight = 0;
        String heightTexts = mHeightEt.getText().toString().trim();
        float height = 0;
        // Blank fields stay 0. Text that does not parse, such as "abc", shows a toast and aborts
        // the save.
        try {
            if (!"".equals(weightTexts))
                weight = Float.parseFloat(weightTexts);
            if (!"".equals(heightTexts))
                height = Float.parseFloat(heightTexts);
        }catch (NumberFormatException e) {
            WinLog.e(e);
            WinToast.show(this, R.string.calendar_err_weight_height);
            return;
        }
        
        // An entry is rejected only when it has no text, no picture, and both numbers are 0. A
        // typed "0" counts as empty.
        if ((content == null || content.trim().length() == 0) && weight == 0 && height == 0 && mPicPath == null) {
            WinToast.show(this, R.string.calendar_empty_growthlog);
            return;
        }
        
        // When editing, the loaded object is updated in place, so saveOrUpdGrowthLog receives the
        // same record it was given.
        if(mGrowthLog == null){
            mGrowthLog = new GrowthLog();
        }
        mGrowthLog.setContent(content);
        mGrowthLog.setWeight(weight);
        mGrowthLog.setHeight(height);
        mGrowthLog.setPicUrl(mPicPath);
        mGrowthLog.setRecordTime(mRecordDate);
        boolean saveRet = mGLLogic.saveOrUpdGrowthLog(mGrowthLog, mUser, mChild);
        if (saveRet) {
            WinToast.show(this, R.string.calendar_save_growthlog_succ);
            // Set before the forward-and-finish jump, so onDestroy keeps the new picture and
            // removes the replaced original.
            mSaved = true;
            Intent intent = new Intent(this, ShareListActivity.class);
            intent.putExtra("isRequest392", false);
            intent.putExtra("sharecontent", getShareTxt());
            intent.putExtra("imgPath", mPicPath);
            NaviEngine.doJumpForwardFinish(this, intent);
        } else {
            WinToast.show(this, R.string.calendar_save_growthlog_fail);
        }
    }
    
    /**
     * Builds the share text in this order: the content, a newline only if there is content, the
     * record time, the day-count text, then height and weight only when positive. The result is
     * wrapped in a format string. For example, content "First steps", height 75.0 and weight 0
     * give "First steps\n" + record time + days text + height label "75.0" + unit.
     */
    private String getShareTxt(){
        StringBuffer buff = new StringBuffer();
        if(!TextUtils.isEmpty(mGrowthLog.getContent())){
            buff.append(mGrowthLog.getContent());
        }
        if(buff.length() > 0){
            buff.append("\n");
        }
        buff.append(mGrowthLog.getRecordTime()).append(" ").append(getString(R.string.calendar_days_of2, mGrowthLog.getDayOf())).append(" ");
        if(mGrowthLog.getHeight() > 0){
            buff.append(getString(R.string.calendar_height)).append(mGrowthLog.getHeight()).append(getString(R.string.calendar_height_unit));
        }
        if(mGrowthLog.getWeight() > 0){
            buff.append(getString(R.string.calendar_weight)).append(mGrowthLog.getWeight()).append(getString(R.string.calendar_weight_unit));
        }
        return getString(R.string.calendar_growth_log_share_txt, buff.toString());
    }
    
    @Override
    protected String getFcCode() {
        return "FC_B110";
    }

    @Override
    public void onClick(View v) {
        // Picture and save clicks log a statistics event before acting. Date clicks log none.
        int viewId = v.getId();
        if (viewId == R.id.calendar_new_event_img) {
        	WinStatUtils.AddClickEvent(NewGrowthDailyActivity.this,"FC_B111",WinCRMConstant.getFCDescription("FC_B111"));
            showSelectPicDialog();
            
        } else if (viewId == R.id.calendar_new_event_recordDate) {
            showDateDialog();
            
        } else if (viewId == R.id.calendar_new_event_save_btn) {
        	WinStatUtils.AddClickEvent(NewGrowthDailyActivity.this,"FC_B112",WinCRMConstant.getFCDescription("FC_B112"));
            saveGrowthLog();
        }
    }
    
    private void showSelectPicDialog() {
        String[] getWays = getResources().getStringArray(R.array.pic_get_ways);
        WinDialogHelper.showSelectDialog(this, getWays,
                new android.content.DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            // A fresh timestamped path is chosen before launching, so the
                            // CAPTURE_CODE result can load the file the camera wrote. The case
                            // numbers follow the order of the pic_get_ways array.
                            mPicPath = DirConstants.GROWTHLOG_PIC_DIR + System.currentTimeMillis() + ".jpg";
                            Intent intent = new Intent();
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPicPath)));
                            NaviEngine.doJumpForwardWithResult(NewGrowthDailyActivity.this, intent, CAPTURE_CODE);
                            break;
                            
                        case 1:
                            Intent in = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            NaviEngine.doJumpForwardWithResult(NewGrowthDailyActivity.this, in, IMAGE_CODE);
                            break;

                        default:
                            break;
                        }
                    }
                }, getString(R.string.pic_get_ways_title));
    }
    
    private void showDateDialog() {
        WinDialogHelper.showDataDialog(this, new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                long now = System.currentTimeMillis();
                // Calls that come within 30 ms of the previous call are ignored. preDate is
                // updated on every call, including ignored ones.
                if (now - preDate > 30) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    // Both calendars have minutes, seconds and milliseconds cleared, so a date is
                    // rejected only when it falls after mCalendar. For a new entry, mCalendar is
                    // the current time, and for an edit it is the loaded record date.
                    if (c.getTimeInMillis() > mCalendar.getTimeInMillis()) {
                        WinToast.show(NewGrowthDailyActivity.this, R.string.calendar_err_date);
                    } else {
                        String tmpDate = UtilsDate.getyyyyMMdd(c.getTimeInMillis());
                        // A date whose day count from the child's birthday is zero or less is also
                        // rejected.
                        if (mGLLogic.getDayOf(mChild.getBirthday(), tmpDate) <= 0) {
                            WinToast.show(NewGrowthDailyActivity.this, R.string.calendar_err_date);
                        } else {
                            // Only an accepted date changes mRecordDate and the label. mCalendar
                            // is left unchanged, so the upper bound stays the same.
                            mRecordDate = tmpDate;
                            mRecordDateTv.setText(UtilsDate.getChineDate(c.getTime()));
                        }
                    }
                }
                
                preDate = now;
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor = null;
        FileInputStream streamFrom = null;
        try {
            // A cancelled or failed pick restores mPicPath to the picture already shown, if any.
            if (resultCode != RESULT_OK) {
                // Without this reset, a cancelled capture would leave mPicPath pointing at a file
                // the camera never wrote.
                mPicPath = prePicPath;
                return;
            }
            
            String srcPath = null;
            String destPath = null;
            File f = null;
            long streamLen = 0;
            if (requestCode == IMAGE_CODE) {
                if (data == null) {
                    return;
                }
                
                Uri selectedImage = data.getData();
                // Resolves the picked content URI to a file path through the DATA column.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (null != cursor) {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    srcPath = cursor.getString(columnIndex);
                }
    
                // copy the picked image into the growth log folder before showing it
                f = new File(srcPath);
                String fileName = f.getName();
                // The copy keeps the source extension. For example, "IMG_1.png" gives ".png" and a
                // destination named after the current milliseconds.
                String suffix = fileName.substring(fileName.lastIndexOf("."));
                destPath = DirConstants.GROWTHLOG_PIC_DIR + System.currentTimeMillis() + suffix;
                f = new File(destPath);
                streamFrom = new FileInputStream(srcPath);
                // The stream is opened only to estimate the file size for the free-space check.
                // The copy itself goes through UtilsFile.copy.
                streamLen = streamFrom.available();
                if (!UtilsStorage.isSpaceAvailable(f.getParent(), streamLen)) {
                    WinToast.show(this, R.string.calendar_no_space_available);
                    return;
                }
                
                // The gallery file is copied, so only the copy in the growth log folder is ever
                // tracked or deleted.
                UtilsFile.copy(new File(srcPath), f);
                setPic(f);
            } else if (requestCode == CAPTURE_CODE) {
                // Loads the file that the camera wrote to the path chosen in showSelectPicDialog.
                setPic(new File(mPicPath));
            }
            
        } catch (Exception e) {
            // Any failure while resolving, copying or loading is logged, and the displayed picture
            // is left unchanged.
            WinLog.e(e);
            
        } finally {
            // Runs on every exit, including the early returns above.
            UtilsClose.close(cursor);
            UtilsClose.close(streamFrom);
        }
    }
    
    private void setPic(File f) {
        Bitmap tmp = mBitmap;
        // The bitmap is decoded to the view's measured size. The old bitmap is recycled only after
        // the new one is set, so the view never holds a recycled bitmap.
        mBitmap = UtilsBitmap.loadBitmapFromFile(f, mPicIv.getMeasuredWidth(), mPicIv.getMeasuredHeight());
        mPicIv.setImageBitmap(mBitmap);
        if (tmp != null) {
            tmp.recycle();
        }
        
        // Example: editing an entry with original A, then picking B, keeps A because it equals
        // initPicPath. Picking C next deletes B.
        if (!TextUtils.isEmpty(prePicPath) && !prePicPath.equals(initPicPath)) {
            File preFile = new File(prePicPath);
            preFile.delete();
        }
        // Both paths are set to the new picture, so the next replacement deletes this one.
        mPicPath = f.getAbsolutePath();
        prePicPath = mPicPath;
    }

    @Override
    protected void onDestroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        
        if (!mSaved) { // 没有点保存，那么删除在本页面添加的图片
            if (mPicPath != null && !mPicPath.equals(initPicPath)) {
                File f = new File(mPicPath);
                f.delete();
            }
        } else {
            // After a save that changed the picture, the original file is no longer referenced by
            // the entry and is removed. If the picture is unchanged, it is kept.
            if (initPicPath != null && !initPicPath.equals(mPicPath)) {
                File f = new File(initPicPath);
                f.delete();
            }
        }
        
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled by NaviEngine rather than the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NaviEngine.doJumpBack(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void childInfoChanged() {
		
	}

	@Override
	protected String getPageDesp() {
		return getString(R.string.calendar_add_growth_daily);
	}
}
