package net.zenvotro.wingui.windialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.wingui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialogs a screen opens through WinDialogHelper (two buttons, one button, no button) and the
 * waiting dialog, each shown and answered as a user would.
 */
public class WinDialogHelperTest extends AppTestBase {

    @Test
    public void eachKindIsShownAndAnswered() {
        Activity screen = open(Activity.class);
        final List<String> answers = new ArrayList<String>();

        WinDialogHelper.WinConfirmDialogParam confirm = new WinDialogHelper.WinConfirmDialogParam();
        confirm.titleTxt = "Delete";
        confirm.msgTxt = "Delete this address?";
        confirm.onOK = record(answers, "confirm ok");
        confirm.onCancel = record(answers, "confirm cancel");
        WinDialogHelper.showConfirmDialog(screen, confirm);
        // Dialogs are shown through the main looper, so queued work is run before looking.
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Delete this address?", ((TextView) shown.findViewById(R.id.dlg_cmmn_alert_msg)).getText().toString());
        // The right button is OK: it runs onOK and closes the dialog.
        shown.findViewById(R.id.win_dialog_right_btn).performClick();
        assertFalse(shown.isShowing());

        WinDialogHelper.WinMessageDialogParam message = new WinDialogHelper.WinMessageDialogParam();
        message.msgTxt = "Saved";
        message.onOK = record(answers, "message ok");
        WinDialogHelper.showMessageDialog(screen, message);
        ShadowLooper.idleMainLooper();
        // The single button runs onOK.
        ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_one_btn).performClick();

        WinDialogHelper.WinEmptyDialogParam empty = new WinDialogHelper.WinEmptyDialogParam();
        empty.msgTxt = "Please wait";
        // Cancelable, so Back can close it, which runs onDismiss.
        empty.cancelable = true;
        empty.onDismiss = record(answers, "empty dismissed");
        WinDialogHelper.showEmptyDialog(screen, empty);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();

        // Progress is shown as a percentage: 40 reads "40%".
        WinCrmProgressDialog waiting = new WinCrmProgressDialog(screen, "", "Importing");
        waiting.show();
        waiting.setProgress(40);
        assertEquals("40%", ((TextView) waiting.findViewById(R.id.progress_value)).getText().toString());
        waiting.dismiss();

        // Only the callbacks named here ran, in the order the dialogs were answered. The cancel
        // callback never ran.
        assertEquals("[confirm ok, message ok, empty dismissed]", answers.toString());
    }

    private static Runnable record(final List<String> answers, final String answer) {
        return new Runnable() {
            @Override
            public void run() {
                answers.add(answer);
            }
        };
    }
}
