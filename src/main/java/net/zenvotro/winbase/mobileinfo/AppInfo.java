package net.zenvotro.winbase.mobileinfo;

/**
 * What an application package file declares about itself (see FileHelper.getAppInfo).
 */
public class AppInfo {
    /**
     * Set once at construction. getAppInfo always passes a name it has checked is not null.
     */
    private final String mPackageName;

    public AppInfo(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
