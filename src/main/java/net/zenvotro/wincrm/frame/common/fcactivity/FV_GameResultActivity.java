/*
 * Shows a full-screen game result page whose background and title follow the integer game_result
 * extra. A value of 0 gives the success image and a congratulations title, and 1 gives the
 * game-over image and title. A value of -1, the default when the extra is missing, gets neither.
 * Back navigation goes through NaviEngine.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;

public class FV_GameResultActivity extends ResourceDownloaderBaseActivity {

    /**
     * Indexed by the game_result extra: 0 for success, 1 for game over.
     */
    private int[] images = {R.drawable.wincrm_bg_game_success,R.drawable.wincrm_bg_game_over};

    private Activity mActivity;

    private static final String GAME_OVER = "GAME OVER";

    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // -1 is MATCH_PARENT, so the layout fills the window in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setLayoutParams(params);
        flag = mActivity.getIntent().getIntExtra("game_result",-1);
        if (flag != -1)
        layout.setBackgroundResource(images[flag]);
        mTitleBarView = new TitleBarView(this, null);
        layout.addView(mTitleBarView);
        setContentView(layout);
        initTitleBar();
    }

    protected void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        if (flag == 0) {
            mTitleBarView.setTitle(getString(R.string.congratulations));
        } else if (flag == 1) {
            mTitleBarView.setTitle(GAME_OVER);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    public void updateCurrentView() {
    }

}
