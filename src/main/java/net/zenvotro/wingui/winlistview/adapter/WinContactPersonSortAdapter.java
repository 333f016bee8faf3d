/*
 * Shows a list of contact persons, each row with a name, a phone number and a check box, and a
 * letter header above the first person of each letter group. getView fills recycled rows through a
 * ViewHolder and uses getPositionForSelection to decide where headers go. The check box listener
 * writes the checked state back into the person model. getSelectedPerson later collects the
 * checked persons from that state.
 */
package net.zenvotro.wingui.winlistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.wincheckbox.WinCheckBox;
import net.zenvotro.wingui.wincompoundbutton.IWinCompoundButton;
import net.zenvotro.wingui.wincompoundbutton.WinCompoundBotton;
import net.zenvotro.wingui.winlistview.model.WinContactPersonModel;

/**
 * 功能描述：联系人列表自定义Adapter
 */
public class WinContactPersonSortAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself rather than a copy, so changes made to it show up once the
     * list view redraws.
     */
    private List<WinContactPersonModel> mPersons;

    public WinContactPersonSortAdapter(Context context, List<WinContactPersonModel> persons) {
        mPersons = persons;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPersons.size();
    }

    @Override
    public Object getItem(int i) {
        return mPersons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are only stable while the list order stays
        // the same.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        final WinContactPersonModel person = mPersons.get(i);
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.wingui_listview_item_contact_person, null);
            holder.mTagTv = (TextView) v.findViewById(R.id.item_tag_tv);
            holder.mNameTv = (TextView) v.findViewById(R.id.person_name_tv);
            holder.mPhoneTv = (TextView) v.findViewById(R.id.person_phone_tv);
            holder.mRadioBtn = (WinCheckBox) v.findViewById(R.id.person_select_rb);
            // The listener is attached once per inflated row and reads the person from the check
            // box tag when the event fires. This lets a recycled row be pointed at a new person
            // just by replacing the tag.
            holder.mRadioBtn.setWinOnCheckedChangeListener(new WinCompoundBotton.OnWinCheckedChangeListener() {
                @Override
                public void onStatusChange(IWinCompoundButton winswitchimpl, boolean isChecked) {
                    WinContactPersonModel person = (WinContactPersonModel) holder.mRadioBtn.getTag();
                    person.setIsChecked(isChecked);
                }
            });
            v.setTag(holder);
            holder.mRadioBtn.setTag(person);
        } else {
            holder = (ViewHolder) v.getTag();
            holder.mRadioBtn.setTag(person);
        }
        // The header letter is shown only on the first row whose letter matches. For first letters
        // "A", "A", "B" at rows 0, 1 and 2, rows 0 and 2 show a tag and row 1 hides it.
        int selection = person.getPersonFristPinYin().charAt(0);
        int positionForSelection = getPositionForSelection(selection);
        if (i == positionForSelection) {
            holder.mTagTv.setVisibility(View.VISIBLE);
            holder.mTagTv.setText(person.getPersonFristPinYin());
        } else {
            holder.mTagTv.setVisibility(View.GONE);
        }
        holder.mNameTv.setText(person.getPersonName());
        holder.mPhoneTv.setText(person.getPersonPhone());
        // The stored checked state is reapplied on every bind, so a recycled row does not keep the
        // previous person's tick.
        holder.mRadioBtn.setWinChecked(person.isChecked());
        return v;
    }

    /**
     * 返回首字母（大写）等于给定字符的第一个联系人的位置，没有则返回-1。
     */
    public int getPositionForSelection(int i) {
        // Scans linearly from the top and upper-cases each person's first letter before comparing
        // its char code with the argument. An empty pinyin string would make charAt(0) throw.
        for (int index = 0; index < mPersons.size(); index++) {
            String fristPinYin = mPersons.get(index).getPersonFristPinYin();
            char first = fristPinYin.toUpperCase().charAt(0);
            if (first == i) {
                return index;
            }
        }
        return -1;
    }

    public List<WinContactPersonModel> getSelectedPerson() {
        // Builds a new list on each call, keeping the adapter's order and including only persons
        // whose checked flag is set.
        List<WinContactPersonModel> selectedList = new ArrayList<WinContactPersonModel>();
        for (WinContactPersonModel personModel : mPersons) {
            if (personModel.isChecked()) {
                selectedList.add(personModel);
            }
        }
        return selectedList;
    }

    private class ViewHolder {
        TextView mTagTv;
        TextView mNameTv;
        TextView mPhoneTv;
        WinCheckBox mRadioBtn;
    }
}
