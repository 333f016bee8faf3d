/*
 * Builds a menu of four article categories, each with a count label, and opens the article list
 * for the tapped category. onCreate inflates the layout, looks up its views, sets click listeners
 * and creates the protocol object with this view as its callback. Each onResume then sends a new
 * request. The reply's jmap object maps category codes "2" to "5" to counts, the same codes that
 * onClick puts in the articletype extra.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol186;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ui.MasterRingArticlesActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterRingMenuView extends FVBaseView implements
        View.OnClickListener, WinProtocolBase.onResultCallback {

    private static final String TAG = MasterRingMenuView.class.getSimpleName();

    /**
     * Root of the inflated menu layout; every view lookup goes through it.
     */
    private View mMRMenuView;
    private View mCharmView;
    private TextView mCharmNumTv;
    /**
     * Count strings start at "0" and keep their last value when a reply lacks that code.
     */
    private String mCharmNum = "0";
    private View mBeautyView;
    private TextView mBeautyNumTv;
    private String mBeautyNum = "0";
    private View mFashionView;
    private TextView mFashionNumTv;
    private String mFashionNum = "0";
    private View mSpicyView;
    private TextView mSpicyNumTv;
    private String mSpicyNum = "0";
    /**
     * Key of the object in the reply that holds the per-code counts.
     */
    private static final String JMAP = "jmap";
    private WinProtocol186 mWp186;

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
        // Inflated without a parent; getLayoutView hands this root out for the host to attach.
        mMRMenuView = LayoutInflater.from(mActivity).inflate(R.layout.wincrm_item_mmbr_goddess_masterring_menu_layout, null);
        this.findViewById();
        this.initClick();
        this.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreate having run, since mWp186 is created there.
        mWp186.sendRequest(true);
    }

    private void findViewById() {
        this.mCharmView = this.mMRMenuView.findViewById(R.id.godess_master_charm);
        this.mBeautyView = this.mMRMenuView.findViewById(R.id.godess_master_beauty);
        this.mFashionView = this.mMRMenuView.findViewById(R.id.godess_master_fashion);
        this.mSpicyView = this.mMRMenuView.findViewById(R.id.godess_master_spicy);

        this.mCharmNumTv = (TextView) this.mMRMenuView.findViewById(R.id.charm_article_num);
        this.mBeautyNumTv = (TextView) this.mMRMenuView.findViewById(R.id.beauty_article_num);
        this.mFashionNumTv = (TextView) this.mMRMenuView.findViewById(R.id.fashion_article_num);
        this.mSpicyNumTv = (TextView) this.mMRMenuView.findViewById(R.id.spicy_article_num);
    }

    private void initClick() {
        this.mCharmView.setOnClickListener(this);
        this.mBeautyView.setOnClickListener(this);
        this.mFashionView.setOnClickListener(this);
        this.mSpicyView.setOnClickListener(this);
    }

    private void init() {
        // The null check keeps one protocol instance if init runs again; the callback is set
        // either way.
        if (this.mWp186 == null) {
            this.mWp186 = new WinProtocol186(this.mActivity);
        }

        this.mWp186.setCallback(this);
    }

    @Override
    public View getLayoutView() {
        return this.mMRMenuView;
    }

    @Override
    public void initView() {
    }

    @Override
    public void updateView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // Each branch puts a category code and jumps forward from the parent activity through
        // NaviEngine; a click on any other id builds the Intent but does nothing with it.
        Intent itent = new Intent(this.mActivity, MasterRingArticlesActivity.class);

        int id = v.getId();
        if (id == R.id.godess_master_charm) {
            itent.putExtra("articletype", "2");
            NaviEngine.doJumpForward(this.mActivity.getParent(), itent);
        } else if (id == R.id.godess_master_beauty) {
            itent.putExtra("articletype", "3");
            NaviEngine.doJumpForward(this.mActivity.getParent(), itent);
        } else if (id == R.id.godess_master_fashion) {
            itent.putExtra("articletype", "4");
            NaviEngine.doJumpForward(this.mActivity.getParent(), itent);
        } else if (id == R.id.godess_master_spicy) {
            itent.putExtra("articletype", "5");
            NaviEngine.doJumpForward(this.mActivity.getParent(), itent);
        }
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {

        // A non-zero mError leaves counts and labels untouched; a JSONException is logged and also
        // skips the label update.
        if (0 == response.mError) {
            try {
                JSONObject jobj = new JSONObject(response.mContent);
                if (!jobj.isNull(JMAP)) {
                    JSONObject jobj_jmap = jobj.getJSONObject(JMAP);

                    // Example: {"jmap":{"2":"15"}} sets only the charm count, so that label reads
                    // (15) and the others keep their earlier values, (0) on a first reply.
                    if (!jobj_jmap.isNull("2")) this.mCharmNum = jobj_jmap.getString("2");
                    if (!jobj_jmap.isNull("3")) this.mBeautyNum = jobj_jmap.getString("3");
                    if (!jobj_jmap.isNull("4")) this.mFashionNum = jobj_jmap.getString("4");
                    if (!jobj_jmap.isNull("5")) this.mSpicyNum = jobj_jmap.getString("5");
                }

                // Label updates are posted to the UI handler so the TextViews are changed on that
                // thread, whatever thread delivered the result.
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        MasterRingMenuView.this.mCharmNumTv.setText("(" + MasterRingMenuView.this.mCharmNum + ")");
                        MasterRingMenuView.this.mBeautyNumTv.setText("(" + MasterRingMenuView.this.mBeautyNum + ")");
                        MasterRingMenuView.this.mFashionNumTv.setText("(" + MasterRingMenuView.this.mFashionNum + ")");
                        MasterRingMenuView.this.mSpicyNumTv.setText("(" + MasterRingMenuView.this.mSpicyNum + ")");
                    }
                });
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    
    }

}
