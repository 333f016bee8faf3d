package net.zenvotro.component.libadapter.wincontact;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact to save to the phone's address book: a nick name and its entries (phone numbers,
 * email addresses).
 */
public class ContactInfo {

    private String mNickName;
    /**
     * Starts empty. Entries keep the order they were added, and duplicates are kept.
     */
    private List<ContactAttribute> mAttris = new ArrayList<ContactAttribute>();

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void addAttri(ContactAttribute attri) {
        mAttris.add(attri);
    }
}
