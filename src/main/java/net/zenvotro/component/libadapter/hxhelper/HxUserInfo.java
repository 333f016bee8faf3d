package net.zenvotro.component.libadapter.hxhelper;

/**
 * The CRM user behind a chat conversation: the name shown for the chat, the user's store and the
 * customer id the chat screen is opened with.
 */
public class HxUserInfo {

    /**
     * All fields start null and the getters return them unchanged.
     */
    private String mNickName;
    private String mStoreName;
    private String mCustomerId;

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }
}
