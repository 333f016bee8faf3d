/*
 * Lets the signed-in member edit their profile: name, gender, province and city, birthday,
 * university, college, major, entry year and avatar. onCreate makes sure area data is loaded,
 * builds the title bar and views, then fills the form from the user manager's current info. For
 * the avatar, a bottom menu opens the gallery or the camera, the picked image goes through the
 * system crop intent, and the cropped bitmap is kept in btMap and mHeadImageData. The save button
 * compares every form value with a JSON-built copy of the stored info and stops at the first empty
 * required field. If anything changed, it sends the copy and the avatar bytes through the user
 * manager and handles the reply on the main thread through mHandler. The birthday is held as
 * yyyy-MM-dd for display and converted to yyyyMMdd when stored.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WheelCitySelector;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.BottomMenuWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements checkMenuListener to receive the bottom menu choice (gallery, camera or close).
 * Implements ImageLoaderCallback to receive avatars that loadHeadPic fetches through
 * mHeadImageLoader.
 */
public class FC_2206_MemberInfo_PerfectInfo
    extends WinStatBaseActivity
    implements BottomMenuWindow.checkMenuListener,
               ResourceImageLoader.ImageLoaderCallback
{
    private static final String TAG = FC_2206_MemberInfo_PerfectInfo.class.getSimpleName();

    /**
     * CAMERA_LIBRARY, TAKE_PHOTO and PHOTO_REQUEST_CUT are handled by the RESULT_OK branch of
     * onActivityResult. IMAGE_REQUEST_CODE, CAMERA_REQUEST_CODE and RESULT_REQUEST_CODE are
     * handled by its switch. The two value sets do not overlap, so each result reaches only one of
     * the two parts.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int CAMERA_LIBRARY = 1;
    /**
     * Fixed file in the external storage root. The camera writes its photo here, the TAKE_PHOTO
     * and CAMERA_REQUEST_CODE paths read it back, and getImageToView overwrites it.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    private static final int IMAGE_REQUEST_CODE = 7;
    private static final int CAMERA_REQUEST_CODE = 8;
    private static final int RESULT_REQUEST_CODE = 9;

    private Activity mContext; //Activity上下文对象
    private BottomMenuWindow mBottomMenuWindow; // 底部菜单

    //titleBar
    private TitleBarView mTitleBar;
    private ImageView mPhoto;  // 头像控件
    public static final int MEMBER_INFO = 10;
    public static final int SCORE_FOR_GIFT = 11;

    /**
     * Both ids are seeded from the stored user info, replaced only by the WheelCitySelector
     * callback, and compared against the stored values when saving.
     */
    private String mProvinceId; //地域id
    private String mCityId;     //地域id

    private ProgressDialog mProgressDialog; //等待对话框
    private AreaDBWrapper mDBWrapper;
    private IWinUserManager mUserMgr;

    // 裁剪图片
    private static final int PHOTO_REQUEST_CUT = 4;

    // 需要的控件
    private EditText metName;
    private Spinner mspGender;
    private TextView mtvCity;
    private TextView mtvBirthDay;  //YYYY-MM-DD
    private EditText metUniversity;
    private EditText metCollege;
    private EditText metMajor;
    private Spinner mspEnterYear;
    // 是否修改了头像
    private boolean mUpdateHeadImg = false;
    /**
     * Bytes of the last cropped bitmap, or null until a crop finishes. Passed as-is to
     * updateUserInfo together with mUploadFileName.
     */
    private byte[] mHeadImageData = null;

    /**
     * Set to a random UUID plus ".png" on each crop, and left empty when no new avatar was chosen.
     */
    private String mUploadFileName = "";
    /**
     * Marks the save as changed when a new avatar was cropped. While false, the outgoing copy has
     * its headPic cleared.
     */
    private boolean mUpdateHeadImage = false;
    private ResourceImageLoader mHeadImageLoader;
    /**
     * Created during activity construction, which runs on the main thread, so its posts run on the
     * main thread.
     */
    private Handler mHandler = new Handler();

    // 性别对应的字符
    private int[] sGenderId = new int[]
    { R.string.user_gender_male, R.string.user_gender_female };

    // 生日弹出Dialog
    private Dialog mDateDialog;
    /**
     * Birthday in SHOWFORMAT as shown on screen. It is replaced by changeToShowFormat on load and
     * by the date picker callback.
     */
    private String mBirthDay = "1995-06-11";
    private String DEFAULTDBDAY = "19950611";
    private static String DEFAULTSHOWDAY = "1995-06-11";
    private static String SHOWFORMAT = "yyyy-MM-dd";
    private static String DBFORMAT="yyyyMMdd";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_fc2206_perfect_layout);

        //保存上下文对象
        mContext = this;

        setPageInfo("FC_2206", null, null);

        //设置界面描述
        setPageDesp(getString(R.string.member_info_title));

        //获取地域信息
        mDBWrapper = AreaDBWrapper.getInstance(null);
        List<AreaCity> citylist = mDBWrapper.getCities();
        // With no cities in the area database, AreaManager is pointed at the bundled province and
        // city file before the selector is used.
        if (citylist.size() == 0)
        {
            AreaManager am = AreaManager.getInstance(this);
            am.setAreaFiles(new String[] { "/afiles/province_city.txt" });
        }

        mUserMgr = WinUserManagerHelper.getUserManager(this);

        //设置头像加载器
        mHeadImageLoader = new ResourceImageLoader(this);
        // The callback is registered before initView, because initView may already call
        // loadHeadPic.
        mHeadImageLoader.setImageLoaderCallback(this);

        //initTitleBar
        initTitleBar();

        //初始化视图
        initView();

        //初始化是否需要更新头像
        mUpdateHeadImg = false;

        //获取消费者信息
        updateDataFromUserInfo();
    }

    @Override
    public void onBackPressed()
    {
        // super is not called; NaviEngine handles the back step, and the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        NaviEngine.doJumpBack(mContext);
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses a still-open upload dialog so its window does not outlive the activity.
        hideProgressDialog();

        mDBWrapper = null;

        // Frees both bitmaps owned by this screen: the last cropped avatar and the cached default
        // avatar.
        if (btMap != null && !btMap.isRecycled())
        {
            btMap.recycle();
            btMap = null;
        }

        if (mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
            mBitmap = null;
        }

        super.onDestroy();
    }

    private Bitmap mBitmap;

    /**
     * 获取默认头像图片
     *
     * @return Bitmap
     */
    private Bitmap getDefaultHeadPic()
    {
        if (mBitmap != null)
        {
            return mBitmap;
        }
        else
        {
            try
            {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.component_img_mmbr_avatar_user);
            }
            catch (OutOfMemoryError e)
            {
                WinLog.e(e);
            }
        }

        return mBitmap;
    }

    /**
     * 初始化视图
     */
    public void initView()
    {
        findViewById(R.id.user_infos_save).setOnClickListener(
            new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    WinStatUtils.AddClickEvent(mContext, "FC-2206-UpdateUserInfo", WinCRMConstant.getFCDescription("FC-2206-UpdateUserInfo"));
                    updateUserInfoToServer();
                }
            });

        mPhoto = (ImageView)findViewById(R.id.meminfo_profile_img);

        //设置头像图片
        IWinUserInfo uinfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
        if (TextUtils.isEmpty(uinfo.getHeadPic()))
        {
            if (getDefaultHeadPic() != null)
            {
                // Reads mBirthDay's sibling mBitmap directly, since the call above has just filled
                // it; the round-corner copy is what gets displayed.
                mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(mBitmap));
            }
        }
        else
        {
            loadHeadPic(this, mHeadImageLoader);
        }

        findViewById(R.id.user_headpic_layout).setOnClickListener(
            new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    WinStatUtils.AddClickEvent(mContext, "FH_MY_INFO_EDIT_PHOTO", mContext.getString(R.string.FH_MY_INFO_EDIT_PHOTO));
                    showWindow();
                }
            });

        metName = (EditText)findViewById(R.id.user_name);

        mspGender = (Spinner)findViewById(R.id.user_gender);
        // Item positions line up with sGenderId, which updateUserInfoToServer relies on when it
        // maps position 0 to male.
        mspGender.setAdapter(new SpinnerAdapter(this, R.layout.wincrm_item_spinner_layout, new String[] {
                                                    getString(sGenderId[0]), getString(sGenderId[1])}));

        mtvCity = (TextView)findViewById(R.id.user_loc);
        mtvBirthDay = (TextView)findViewById(R.id.user_birthday);

        metUniversity = (EditText)findViewById(R.id.user_university);
        metCollege = (EditText)findViewById(R.id.user_college);
        metMajor = (EditText)findViewById(R.id.user_major);

        mspEnterYear = (Spinner)findViewById(R.id.user_enteryear);
        // Lists the last ten years newest first. If the current year is Y, index 0 is Y and index
        // 9 is Y-9; updateDataFromUserInfo uses the same arithmetic to preselect.
        String years[] = new String[10];
        int i = Calendar.getInstance().get(Calendar.YEAR);
        for (int j = 0; j < 10; j++)
        {
            years[j] = "" + (i - j);
        }
        mspEnterYear.setAdapter(new SpinnerAdapter(this, R.layout.wincrm_item_spinner_layout, years));

        findViewById(R.id.user_loc_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                // The current ids are passed in, and onOk writes back the chosen label and ids.
                // This callback is the only place the location fields change after loading.
                new WheelCitySelector(mContext, mDBWrapper, mtvCity, mProvinceId, mCityId, new WheelCitySelector.citySelected() {

                    @Override
                    public void onOk(String provinceId, String cityId, String strLocation)
                    {
                        mtvCity.setText(strLocation);
                        mProvinceId = provinceId;
                        mCityId = cityId;
                    }
                }).show();
            }
        });

        findViewById(R.id.user_birthday_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                // Parses the current mBirthDay so the picker opens on it the first time it is
                // shown.
                Calendar c=getCalendar(SHOWFORMAT,mBirthDay);
                showDateDialog(c);
            }
        });
    }

    /**
     * 加载用户头像
     *
     * @param newContext
     * @param resourceImageLoader
     */
    public static void loadHeadPic(Context newContext, ResourceImageLoader resourceImageLoader)
    {
        // Reads the stored avatar URL and, if it is non-empty, asks the loader for it as a
        // one-item list. The bitmap arrives later through the callback registered on that loader.
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(newContext).getUserInfo();

        if (userInfo != null)
        {
            String path = userInfo.getHeadPic();
            if (path != null && !path.equals(""))
            {
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(path);
                resourceImageLoader.loadImageByUrl(urls, (ImageSize)null, (DisplayImageOptions)null);
            }
        }
    }
    /**
     * 按指定格式解析日期，解析失败返回null
     * @return Calendar
     */
    private static Calendar  getCalendar(String format,String str) {
        // Returns the current time for null or empty text, null when parsing fails, and otherwise
        // a Calendar set to the parsed date. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over instead of failing.
        Calendar mCalendar=null;
        if (TextUtils.isEmpty(str))
        {
            mCalendar=Calendar.getInstance();
        }
        else
        {
            SimpleDateFormat   sdf = new SimpleDateFormat(format);
            Date d;
            try
            {
                d = sdf.parse(str);
                mCalendar = Calendar.getInstance();
                mCalendar.setTime(d);
            }
            catch (ParseException e)
            {
                WinLog.e(e);
            }
        }
        return mCalendar;
    }

    /**
     * Converts yyyyMMdd text to yyyy-MM-dd. For example, DEFAULTDBDAY becomes the same text as
     * DEFAULTSHOWDAY. Null or empty input yields today's date, and unparseable input yields
     * DEFAULTSHOWDAY.
     */
    public static String changeToShowFormat(String str){
        Calendar c=getCalendar(DBFORMAT, str);
        String showDate;
        if (c!=null)
        {
            SimpleDateFormat   sdf = new SimpleDateFormat(SHOWFORMAT);
            showDate = sdf.format(c.getTime());
        }
        else
        {
            showDate = DEFAULTSHOWDAY;
        }
        return showDate;
    }
    /**
     * Inverse of changeToShowFormat: yyyy-MM-dd in, yyyyMMdd out. Empty text gives today, and a
     * parse failure gives DEFAULTDBDAY.
     */
    private String changeToDBFormat(String str){
        Calendar c=getCalendar(SHOWFORMAT, str);
        String showDate;
        if (c!=null)
        {
            SimpleDateFormat   sdf = new SimpleDateFormat(DBFORMAT);
            showDate = sdf.format(c.getTime());
        }
        else
        {
            showDate = DEFAULTDBDAY;
        }
        return showDate;
    }
    /**
     * The dialog is built only once, so the initial date comes from the first call; later calls
     * reuse it and the picker keeps its own last state.
     */
    private void showDateDialog(Calendar c)
    {
        if (mDateDialog == null)
        {
            mDateDialog =
                    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)
                            {
                                // DatePicker months are zero-based, hence +1. For example, year
                                // 2001, month 1, day 3 gives "2001-02-03".
                                mBirthDay = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                                mtvBirthDay.setText(mBirthDay);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        }
        mDateDialog.show();
    }
    private Bitmap btMap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // First stage: gallery pick, camera capture and crop results. Only RESULT_OK is acted on
        // here.
        if (resultCode == RESULT_OK)
        {
            // 图片拍库选择 结果
            if (requestCode == CAMERA_LIBRARY)
            {
                if (data != null)
                {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    crop(uri);
                }
            }
            else if (requestCode == TAKE_PHOTO)
            {
                // 得到图片的全路径
                File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                Uri selectimguri = Uri.fromFile(tempFile);
                crop(selectimguri);
            }
            else if (requestCode == PHOTO_REQUEST_CUT)
            {
                // 从剪切图片返回的数据
                if (data != null)
                {
                    mUpdateHeadImage = true;

                    // Frees the previous crop before the field is overwritten.
                    if (btMap != null && !btMap.isRecycled())
                    {
                        btMap.recycle();
                    }

                    // Present because crop requested return-data. mHeadImageData and
                    // mUploadFileName are refreshed together for the next save.
                    btMap = data.getParcelableExtra("data");
                    mHeadImageData = UtilsBitmap.getByteFromBitmap(btMap);
                    mUploadFileName = UUID.randomUUID().toString() + ".png";

                    mUpdateHeadImg = true;

                    // Posted, so the rounded image is applied on the main thread after
                    // onActivityResult returns.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(btMap));
                        }
                    });
                }
            }
        }

        // Second stage: any non-canceled result for the zoom and crop flow started by
        // startPhotoZoom and the older camera code.
        if (resultCode != RESULT_CANCELED)
        {
            switch (requestCode)
            {
                case IMAGE_REQUEST_CODE:
                    if (data != null)
                    {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // Without mounted external storage, the captured file cannot be read, so a
                    // toast is shown instead of cropping. Both paths leave through a break.
                    if (hasSdcard())
                    {
                        File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                        break;
                    }
                    else
                    {
                        WinToast.show(mContext, R.string.no_sdcard_for_imgs);
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null)
                    {
                        try
                        {
                            // IOException from recreating the shared file is logged, and the
                            // result is dropped.
                            getImageToView(data);
                        }
                        catch (IOException e)
                        {
                            WinLog.e(e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 系统的剪切功能
     * @param uri
     */
    public void startPhotoZoom(Uri uri)
    {
        // Asks the system crop activity for a square 90x90 bitmap returned in the result intent.
        // It is started directly rather than through NaviEngine, and its result arrives as
        // RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 90);
        intent.putExtra("outputY", 90);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     * @param data
     * @throws IOException
     */
    private void getImageToView(Intent data) throws IOException
    {
        // Shows the cropped bitmap without rounding and writes it as JPEG at quality 100 to the
        // shared file. The stream is closed in finally even when compress or flush fails.
        Bundle extras = data.getExtras();
        if (extras != null)
        { //拿到剪切数据
            Bitmap photo = extras.getParcelable("data");
            mPhoto.setImageBitmap(photo); //设置到imageview上

            //保存到手机客户端上
            File file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
            // Deleting first makes createNewFile start from an empty file; createNewFile may throw
            // IOException to the caller.
            file.delete();
            file.createNewFile();
            FileOutputStream outputStream = null;
            try
            {
                outputStream = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }
            finally
            {
                UtilsClose.close(outputStream);
            }
        }
    }

    /**
     * 上传用户资料
     */
    private void updateUserInfoToServer()
    {
        // 判断客户信息有无改变
        IWinUserInfo olduserinfo = mUserMgr.getUserInfo();
        // Edits go to an object built from the stored info's JSON text, not to the stored info
        // itself. The stored info is only replaced after the server reply.
        String olduserinfostr = olduserinfo.toJSON().toString();
        IWinUserInfo uinfo = WinUserManagerHelper.newUserInfoByJson(mContext, olduserinfostr);

        // 标记客户信息是否有改变
        boolean updated = false;

        if (mUpdateHeadImage)
        {
            updated = true;
        }
        else
        {
            // With no new avatar, headPic is blanked in the outgoing copy; this does not by itself
            // count as a change.
            uinfo.put("headPic", "");
        }

        // 姓名
        String name = metName.getText().toString();
        // Name, university, college and major are required, checked in that order. The first empty
        // one shows a hint dialog and returns before anything is sent. Whitespace-only text passes
        // this check and is stored trimmed.
        if (TextUtils.isEmpty(name))
        {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = getString(R.string.member_hint_name);
            WinDialogHelper.showMessageDialog(mContext, wdp);
            return;
        }
        else
        {
            // A missing stored value counts as a change, and the comparison uses the trimmed text.
            if (uinfo.getString("lastName") == null || !uinfo.getString("lastName").equals(name.trim()))
            {
                uinfo.put("lastName", name.trim());
                updated = true;
            }
        }


        // 性别
        int genderPosition = mspGender.getSelectedItemPosition();
        // Spinner position 0 maps to the male database string, and any other position to the
        // female one.
        String sGender = getString((genderPosition==0 ? R.string.user_gender_male_fromdb: R.string.user_gender_female_fromdb));
        if (TextUtils.isEmpty(uinfo.getString("gender")))
        {
            uinfo.put("gender", sGender);
            updated = true;
        }
        else
        {
            if (!uinfo.getString("gender").equals(sGender))
            {
                uinfo.put("gender", sGender);
                updated = true;
            }
        }
        // 地域
        if (!TextUtils.equals(mProvinceId, uinfo.getString("provinceId")) || !TextUtils.equals(mCityId, uinfo.getString("cityId")))
        {
            updated = true;
            uinfo.put("provinceId", mProvinceId);
            uinfo.put("cityId", mCityId);
        }

        // 学校
        String university = metUniversity.getText().toString();
        if (TextUtils.isEmpty(university))
        {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = getString(R.string.member_hint_university);
            WinDialogHelper.showMessageDialog(mContext, wdp);
            return;
        }
        else
        {
            if (uinfo.getString("custUniversity") == null || !uinfo.getString("custUniversity").equals(university.trim()))
            {
                uinfo.put("custUniversity", university.trim());
                updated = true;
            }
        }

        // 学院
        String college = metCollege.getText().toString();
        if (TextUtils.isEmpty(college))
        {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = getString(R.string.member_hint_college);
            WinDialogHelper.showMessageDialog(mContext, wdp);
            return;
        }
        else
        {
            if (uinfo.getString("custCollege") == null || !uinfo.getString("custCollege").equals(college.trim()))
            {
                uinfo.put("custCollege", college.trim());
                updated = true;
            }
        }

        // 专业
        String major = metMajor.getText().toString();
        if (TextUtils.isEmpty(major))
        {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = getString(R.string.member_hint_major);
            WinDialogHelper.showMessageDialog(mContext, wdp);
            return;
        }
        else
        {
            if (uinfo.getString("custMajors") == null || !uinfo.getString("custMajors").equals(major.trim()))
            {
                uinfo.put("custMajors", major.trim());
                updated = true;
            }
        }

        // 入学年份
        if (mspEnterYear.getSelectedItem() != null && mspEnterYear.getSelectedItem().toString() != null)
        {
            String enteryear = mspEnterYear.getSelectedItem().toString().trim();
            if (uinfo.getString("custEnterYear") == null || !uinfo.getString("custEnterYear").equals(enteryear))
            {
                uinfo.put("custEnterYear", enteryear);
                updated = true;
            }
        }
        // 生日
        if (!TextUtils.equals(changeToDBFormat(mBirthDay), uinfo.getString("birthday")))
        {
            uinfo.put("birthday", changeToDBFormat(mBirthDay));
            updated = true;
        }

        // Nothing is sent unless at least one field or the avatar changed; otherwise a toast
        // reports no update.
        if (updated)
        {
            WinLog.t("begin update the user info");

            // The last argument makes the wait dialog cancelable by the user.
            showProgressDialog();
            mUserMgr.updateUserInfo(uinfo.toJSON(), mHeadImageData, mUploadFileName,
                                    new IRequestListener() {

                @Override
                public void onUserRequestResult(Response response, String msg, Object result)
                {
                    // Response values are copied into finals and all UI work is posted to
                    // mHandler. Dialogs and views are then touched on the main thread, whichever
                    // thread invokes the listener.
                    final String content = response.mContent;
                    final int error = response.mError;
                    final String smessage = msg;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            hideProgressDialog();
                            // An error code of 0 means success; any other value goes to the error
                            // dialog branch.
                            if (error == 0)
                            {
                                // 存储用户信息
                                try
                                {
                                    JSONObject jsonResp = new JSONObject(content);
                                    if (jsonResp.has("customer"))
                                    {
                                        JSONArray jsonComstomers = jsonResp.getJSONArray("customer");
                                        // Stores the raw customer array from the reply;
                                        // updateUserInfo below stores again after merging fields.
                                        mUserMgr.storeUserInfoDirect(mContext, jsonComstomers.toString());
                                    }
                                }
                                catch (JSONException e)
                                {
                                    WinLog.e(e);
                                }

                                // The cropped bitmap is recycled once the upload is accepted.
                                if (btMap != null && !btMap.isRecycled())
                                {
                                    btMap.recycle();
                                }

                                updateUserInfo(content);

                                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                wdp.msgTxt = getString(R.string.member_info_update_ok);
                                // RESULT_OK is set and the screen left only after the user
                                // confirms the success dialog.
                                wdp.onOK = new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        mContext.setResult(RESULT_OK);
                                        NaviEngine.doJumpBack(mContext);
                                    }
                                };
                                WinDialogHelper.showMessageDialog(mContext, wdp);
                            }
                            else
                            {
                                // Prefers the app's own text for the error code and falls back to
                                // the listener's message when there is none.
                                String msg = ErrorInfoConstants.getDescByErrorId(mContext, error);
                                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                if (TextUtils.isEmpty(msg))
                                {
                                    msg = smessage;
                                }

                                wdp.msgTxt = msg;

                                WinDialogHelper.showMessageDialog(mContext, wdp);
                            }
                        }
                    });
                }
            });
        }
        else
        {
            WinToast.show(this, getString(R.string.member_info_no_update));


        }
    }

    /**
     * Copies seven fields from the first element of the reply's customer array into the manager's
     * current info, stores it, then reloads the avatar. getString throws on a missing key, and the
     * catch then skips the remaining puts and the store.
     */
    private void updateUserInfo(String content)
    {
        // 更新本地数据
        try
        {
            JSONObject jobjt = new JSONObject(content);
            JSONArray array = new JSONArray(jobjt.getString("customer"));
            IWinUserInfo uinfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
            uinfo.put("headPic", array.getJSONObject(0).getString("headPic"));
            uinfo.put("custMajors", array.getJSONObject(0).getString("custMajors"));
            uinfo.put("custUniversity", array.getJSONObject(0).getString("custUniversity"));
            uinfo.put("custCollege", array.getJSONObject(0).getString("custCollege"));
            uinfo.put("custEnterYear", array.getJSONObject(0).getString("custEnterYear"));
            uinfo.put("gender", array.getJSONObject(0).getString("gender"));
            uinfo.put("lastName", array.getJSONObject(0).getString("lastName"));
            mUserMgr.storeUserInfoDirect(mContext, WinUserManagerHelper.getUserManager(mContext).getUserInfo().toJSON().toString());
            loadHeadPic(mContext, mHeadImageLoader);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private void updateDataFromUserInfo()
    {
        // 数据载入界面
        IWinUserInfo uinfo = mUserMgr.getUserInfo();

        // 头像
        if (TextUtils.isEmpty(uinfo.getHeadPic()))
        {
            if (getDefaultHeadPic() != null)
            {
                mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(mBitmap));
            }
        }
        else
        {
            loadHeadPic(this, mHeadImageLoader);
        }
        // 姓名
        String name = uinfo.getString("lastName");
        if (!TextUtils.isEmpty(name))
        {
            metName.setText(name);
        }

        // 性别
        int genderId = R.string.user_gender_male;
        // Any stored value other than the female database string, including none, selects male.
        if (!TextUtils.isEmpty(uinfo.getString("gender")))
        {
            if (uinfo.getString("gender").equals(getString(R.string.user_gender_female_fromdb)))
            {
                genderId = R.string.user_gender_female;
            }
        }
        for (int i = 0; i < sGenderId.length; i++)
        {
            if (sGenderId[i] == genderId)
            {
                mspGender.setSelection(i, true);
                break;
            }
        }

        // 地域
        mProvinceId = uinfo.getString("provinceId");
        mCityId = uinfo.getString("cityId");
        String strLocation = "";
        // Builds "province city" from the area database. With only a city, the label starts with a
        // space; unknown ids contribute nothing.
        if (!TextUtils.isEmpty(mProvinceId))
        {
            String dbProvince = mDBWrapper.getProvinceNameById(mProvinceId);
            if (TextUtils.isEmpty(dbProvince))
            {
                strLocation = "";
            }
            else
            {
                strLocation = dbProvince;
            }
        }

        if (!TextUtils.isEmpty(mCityId))
        {
            String dbCity = mDBWrapper.getCityNameById(mCityId);
            strLocation += TextUtils.isEmpty(dbCity) ? "" : (" " + dbCity);
        }
        mtvCity.setText(strLocation);

        // 学校
        String university = uinfo.getString("custUniversity");
        if (!TextUtils.isEmpty(university))
        {
            metUniversity.setText(university);
        }
        else
        {
            metUniversity.setHint(R.string.member_hint_university);
        }

        // 学院
        String college = uinfo.getString("custCollege");
        if (!TextUtils.isEmpty(college))
        {
            metCollege.setText(college);
        }
        else
        {
            metCollege.setHint(R.string.member_hint_college);
        }

        // 专业
        String major = uinfo.getString("custMajors");
        if (!TextUtils.isEmpty(major))
        {
            metMajor.setText(major);
        }
        else
        {
            metMajor.setHint(R.string.member_hint_major);
        }

        // 入学年份
        String enteryear = uinfo.getString("custEnterYear");
        if (!TextUtils.isEmpty(enteryear))
        {
            int curyear = Calendar.getInstance().get(Calendar.YEAR);
            // Only a year within the last ten matches an item. An older or unknown year makes no
            // selection call, and the spinner keeps its current item.
            for (int year = 0; year < 10; year++)
            {
                if (enteryear.equals("" + (curyear - year)))
                {
                    mspEnterYear.setSelection(year, true);
                }
            }
        }
        else
        {
            mspEnterYear.setSelection(0, true);
        }

        // 生日
        mBirthDay = changeToShowFormat(uinfo.getString("birthday"));
        mtvBirthDay.setText(mBirthDay);
    }

    /**
     * 弹出底部菜单
     */
    private void showWindow()
    {
        // Toggles the menu: closes it if showing, and otherwise builds a new BottomMenuWindow and
        // shows it.
        if (mBottomMenuWindow != null)
        {
            if (mBottomMenuWindow.isShowing())
            {
                closeBottomMenuWindow();
            }
            else
            {
                initBottomMenuWindow();
            }
        }
        else
        {
            initBottomMenuWindow();
        }
    }

    /**
     * 底部菜单加载窗口
     */
    private void initBottomMenuWindow()
    {
        mBottomMenuWindow = new BottomMenuWindow(this);
        mBottomMenuWindow.setListener(this);
        mBottomMenuWindow.setOutsideTouchable(false);
        mBottomMenuWindow.setAnimationStyle(R.style.add_vacc_dlg_anim);
        // Anchored to bottom_layout at the bottom edge. Outside touches are not set to dismiss it.
        mBottomMenuWindow.showAtLocation((View) findViewById(R.id.bottom_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 关闭底部菜单窗口
     */
    private void closeBottomMenuWindow()
    {
        if (mBottomMenuWindow != null)
        {
            mBottomMenuWindow.dismiss();
        }
    }

    @Override
    public void checkPosition(int position)
    {
        // Position 0 opens the gallery (CAMERA_LIBRARY), 1 opens the camera writing to the fixed
        // file (TAKE_PHOTO), and 3 closes the menu. Any other position does nothing.
        if (position == 0)
        {
            Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            it.setType("image/*");
            NaviEngine.doJumpForwardWithResult(this, it, CAMERA_LIBRARY);
        }
        else if (position == 1)
        {
            Intent inten = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            inten.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME)));
            NaviEngine.doJumpForwardWithResult(this, inten, TAKE_PHOTO);
        }
        else if (position == 3)
        {
            closeBottomMenuWindow();
        }
    }

    /**
     * Square 250x250 PNG crop with face detection off. return-data puts the bitmap in the "data"
     * extra that the PHOTO_REQUEST_CUT branch reads.
     */
    private void crop(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "PNG");

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        NaviEngine.doJumpForwardWithResult(this, intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断SD卡是否已挂载
     * @return boolean true:已挂载 false:未挂载
     */
    private boolean hasSdcard()
    {
        // Only the MEDIA_MOUNTED state counts; read-only or absent storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void initTitleBar()
    {
        mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.member_info_title));
        // The back button behaves like onBackPressed: it sets RESULT_CANCELED and jumps back
        // through NaviEngine.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                mContext.setResult(RESULT_CANCELED);
                NaviEngine.doJumpBack(mContext);
            }
        };

        mTitleBar.setBackListener(listener);
        mTitleBar.setBackBtnVisiable(View.VISIBLE);
        mTitleBar.setRightBtnVisiable(View.VISIBLE);

        Drawable img = getResources().getDrawable(R.drawable.wincrm_bg_titlebar_right_modify_iphone);
        mTitleBar.setRightBtnResource("", img, img);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
                public void onClick(View v)
            {
                // Navigates by a tree code through NaviTreecodeJump, which needs this activity as
                // its context.
                NaviTreecodeJump jumper = new net.zenvotro.component.naviengine.NaviTreecodeJump(FC_2206_MemberInfo_PerfectInfo.this); //页面跳转需要依赖上下文。
                jumper.doJump("genghuanshoujitu");
            }
        });

        mTitleBar.setRightBtnEnabled(true);
    }

    /**
     * 显示修改资料等待对话框
     */
    private void showProgressDialog()
    {
        // Arguments are context, no title, the wait message, indeterminate and cancelable.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.member_info_update_wait), true, true);
    }

    /**
     * 隐藏修改资料等待对话框
     */
    private void hideProgressDialog()
    {
        // The field is cleared only when the dialog was showing, so hiding twice is harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onLoadJobComplete(int resultcode) {
    }

    @Override
    public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        if (loadedImage != null)
        {
            if (mUpdateHeadImg)
            {
                mUpdateHeadImg = false;
            }
            else
            {
                mPhoto.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(loadedImage));
            }
        }
    }

    /**
     * Styles only the closed spinner's view. ArrayAdapter's dropdown still uses the layout id
     * passed to the constructor.
     */
    private static class SpinnerAdapter extends ArrayAdapter<String>
    {
        String[] items = new String[0];
        Context context;

        public SpinnerAdapter(Context context, int textViewResourceId, String[] objects)
        {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {

                // Always inflates the platform spinner item layout, whatever id the constructor
                // received; its text view has the id text1.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tv = (TextView)convertView.findViewById(android.R.id.text1);
            tv.setText(items[position]);
            // Opaque dark grey, 16 sp text (setTextSize with one argument uses sp), and padding in
            // pixels.
            tv.setTextColor(0xFF515151);
            tv.setTextSize(16);
            tv.setPadding(20, 16, 20, 16);
            return convertView;
        }
    }
}
