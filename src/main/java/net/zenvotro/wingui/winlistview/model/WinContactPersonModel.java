/*
 * Holds one address-book contact for a list: its name, its phone, the first pinyin letter of its
 * name, and whether it is checked. Each of these is read and written through a getter and setter
 * pair, with no checks.
 */
package net.zenvotro.wingui.winlistview.model;

/**
 * @description
 *      通讯录联系人的model
 *
 */
public class WinContactPersonModel {

    private String mPersonName;         // 应用内个人姓名
    private String mPersonPhone;        // 应用内个人电话号码
    private String mPersonFristPinYin;  // 应用内个人姓名首字母
    /**
     * Defaults to false, so a new contact starts unchecked.
     */
    private boolean mIsChecked;         // 应用内个人是否被选中

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public String getPersonName() {
        return mPersonName;
    }

    public void setPersonName(String personName) {
        mPersonName = personName;
    }

    public String getPersonPhone() {
        return mPersonPhone;
    }

    public void setPersonPhone(String personPhone) {
        mPersonPhone = personPhone;
    }

    public String getPersonFristPinYin() {
        return mPersonFristPinYin;
    }

    public void setPersonFristPinYin(String personFristPinYin) {
        mPersonFristPinYin = personFristPinYin;
    }
}
