package net.zenvotro.wincrm.frame.calendar.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import java.util.Calendar;

import net.zenvotro.wincrm.R;

/**
 * Asks whether to add the paid vaccine block to the calendar (an {@link AddCostVaccView} with OK
 * and cancel); OK hands the choice to the listener.
 */
public class AddCostVaccDialog extends Dialog implements View.OnClickListener {

    public interface AddVaccDialogListener {
        void okClicked(Calendar sCalendar, Calendar eCalendar, boolean add2Calendar, boolean add2UtilsSysCalendar);
    }

    private AddVaccDialogListener mListener;
    private AddCostVaccView mVaccView;

    public AddCostVaccDialog(Activity activity, AddVaccDialogListener listener) {
        super(activity);
        mListener = listener;
        // This must come before setContentView, because requestWindowFeature throws once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_dlg_cldr_add_cost_vacc_layout);
        mVaccView = (AddCostVaccView) findViewById(R.id.add_cost_vacc_view);
        findViewById(R.id.add_cost_vacc_ok).setOnClickListener(this);
        findViewById(R.id.add_cost_vacc_cancal).setOnClickListener(this);
    }

    public void setDates(Calendar sCalendar, Calendar eCalendar) {
        mVaccView.setDates(sCalendar, eCalendar);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses first. The listener then runs with the dialog gone, reading
        // values the view still holds.
        dismiss();
        if (v.getId() == R.id.add_cost_vacc_ok) {
            // mListener must be non-null. Cancel only dismisses.
            mListener.okClicked(mVaccView.getSCalendar(), mVaccView.getECalendar(),
                    mVaccView.isAdd2Calendar(), mVaccView.isAdd2UtilsSysCalendar());
        }
    }
}
