/*
 * Opens a title-less page with a title bar and at once shows a message dialog with the
 * download-list-empty text. Dismissing that dialog or pressing the title bar's back button
 * finishes the activity, so no other content is ever shown.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.wincrm.R;

public class NurseSkinBookActivity extends WinStatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which comes right after.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_nurse_skin_book_layout);
        initTitleBar();
        showErrorDialog();
    }

    private void initTitleBar() {
        TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        titlebarview.setTitle(this.getString(R.string.nurse_care_info_title));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        titlebarview.setBackListener(listener);
    }

    public void showErrorDialog() {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = this.getString(R.string.download_list_empty);
        // Because dismissing finishes the activity, the page never stays open once the dialog is
        // gone.
        wdp.onDismiss = new Runnable() {

            @Override
            public void run() {
                finish();
            }

        };
        WinDialogHelper.showMessageDialog(NurseSkinBookActivity.this, wdp);
    }


}
