package net.zenvotro.component.libadapter.wincontact;

/**
 * One entry of a contact to save: its kind (phone, email), the Android contact type number of that
 * kind (2 = mobile phone) and its value.
 */
public class ContactAttribute {

    private ContactMimeType mAttriType;
    /**
     * Read against mAttriType: the same number names different types for a phone and an email.
     */
    private int mType;
    private String mValue;

    public void setAttriType(ContactMimeType attriType) {
        mAttriType = attriType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
