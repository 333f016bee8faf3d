/*
 * Activity that activates a membership card: the user confirms or picks a city and submits, which
 * sends protocol 752 with the stored user id, password, mobile and the city code. The city starts
 * as the located city from the shared P396Manager, is refreshed when cities finish loading, and
 * can be replaced by the result of the city-change screen. A successful reply must carry a
 * non-empty card number; that number is written with the city into the stored user info, and the
 * activity returns RESULT_OK. Leaving without a card number logs the user out.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.WinProtocol752;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class FC_AYS_Activite_Activity extends BaseWinstatActivity implements P396Manager.P396MngListener,
        View.OnClickListener {

    private final static String TAG = FC_AYS_Activite_Activity.class.getSimpleName();

    /**
     * The resource id is cut to its low 16 bits, so the value lies in 0..65535 and is matched
     * as-is in onActivityResult.
     */
    private final static int CITY_REQUEST_CODE = R.string.city_selector_ok & 0xffff; // FragmentActivity takes 16 bits

    private P396Manager mP396Mng;

    private TextView mCityView;

    private IWinUserManager mUserMng;
    private IWinUserInfo mUserInfo;
    private AreaCity mCity;
    private String mCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ays_active_layout);

        mUserMng = WinUserManagerHelper.getUserManager(this);
        mUserInfo = mUserMng.getUserInfo();
        mP396Mng = P396Manager.getInstance();
        // Registered here and removed in onDestroy; in between, this activity receives the
        // manager's city callbacks.
        mP396Mng.addListener(this);

        initTitleBar();
        mCityView = (TextView) findViewById(R.id.ays_active_city_v);
        mCityView.setOnClickListener(this);
        // May be null before the city list loads; showCity then keeps the view's layout text, and
        // onLoadedCities fills it in later.
        mCity = mP396Mng.getLoctedCity(null);
        showCity();

        findViewById(R.id.ays_active_btn).setOnClickListener(this);
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle(getString(R.string.member_active_user));
        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NaviEngine.doJumpBack(FC_AYS_Activite_Activity.this);
            }
        });
    }

    private void showCity() {
        if (mCity != null) {
            mCityView.setText(getString(R.string.member_info_city) + mCity.getName());
        }
    }

    @Override
    protected void onDestroy() {
        // mCardNo is set only from an activation reply, so closing the screen without activating
        // logs the user out and clears the startpage_ad preference.
        if(TextUtils.isEmpty(mCardNo)) {
            mUserMng.logout(this);
            UtilsSharedPreference.setStringValue(this, "startpage_ad", "");
        }
        mP396Mng.removeListener(this);
        super.onDestroy();
    }

    /**
     * City-change notices are not acted on; only the city load and the selector result update
     * mCity.
     */
    @Override
    public void onDiffCity(AreaCity city, boolean isManualSlc) {
    }

    @Override
    public void onCityChanged(AreaCity city) {
    }

    @Override
    public void onLoadedCities(List<AreaProvince> provinces) {
        mCity = mP396Mng.getLoctedCity(null);
        showCity();
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.ays_active_btn) {
            doActive();
        } else if (vid == R.id.ays_active_city_v) {
            Intent intent = new Intent(this, FC_AYS_ChangeCityActivity.class);
            NaviEngine.doJumpForwardWithResult(this, intent, CITY_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == CITY_REQUEST_CODE) {
                if (intent != null) {
                    // The chosen city comes back as a serializable extra under this key; a result
                    // without it sets mCity to null, which doActive then rejects.
                    mCity = (AreaCity) intent.getSerializableExtra("expandablecitiesactivity.selected.city");
                    showCity();
                }
            }
        }
    }

    private void doActive() {
        // Activation needs a city; without one, only a hint is shown and no request is sent.
        if (mCity == null) {
            WinToast.show(this, R.string.member_hint_city);
        } else {
            showProgressDialog(R.string.active_pls_wait_active);
            // Uses the stored password and mobile of the user read once in onCreate.
            WinProtocol752 proto = new WinProtocol752(this,
                    mUserInfo.getId(),
                    mUserInfo.getString("password"),
                    mUserInfo.getString("mobile"),
                    mCity.getCode());
            proto.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, final Response response, String message) {
                    // The protocol result goes through a ForeTask before onEndActive touches the
                    // dialog and views.
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            onEndActive(response);

                        }
                    }.start();
                }
            });
            proto.sendRequest(true);
        }
    }

    private void onEndActive(Response resp) {
        hideProgressDialog();
        boolean isSucc = false;
        // Success needs mError 0 and a JSON body whose result object holds a non-empty cardNo, so
        // {"result":{"cardNo":""}} still fails; parse errors are logged and count as failure.
        if (resp.mError == 0) {
            try {
                JSONObject json = new JSONObject(resp.mContent);
                JSONObject result;
                if (json.has("result")) {
                    result = json.getJSONObject("result");
                    if (result.has("cardNo")) {
                        mCardNo = result.getString("cardNo");
                        if (!TextUtils.isEmpty(mCardNo)) {
                            isSucc = true;
                        } else {
                            isSucc = false;
                        }
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
                isSucc = false;
            }
        }

        if (isSucc) {
            // The card number and city are saved into the stored user info so that later screens
            // see the activated card, and the set mCardNo stops onDestroy from logging out.
            mUserInfo.put("cardNo", mCardNo);
            mUserInfo.put("cityId", mCity.getCode());
            mUserInfo.put("city", mCity.getName());
            mUserMng.storeUserInfoDirect(FC_AYS_Activite_Activity.this, mUserInfo.toJSON().toString());
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(FC_AYS_Activite_Activity.this);
        } else {
            // Failure shows the message for resp.mError, which is 0 when the request succeeded but
            // the reply lacked a card number.
            WinToast.show(this, ErrorInfoConstants.getErrMsg(resp.mError));
        }
    }

}
