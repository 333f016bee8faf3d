/*
 * Identifies the running app group by comparing WinBase's group string with four fixed names. Each
 * check reads the group afresh, and isRetail is true for any of the four.
 */
package net.zenvotro.component;

import net.zenvotro.winbase.WinBase;

public class Project {

    public static final String WINRETAILSALER = "winretailsaler"; //导购员
    public static final String WINRETAILDEALER = "winretaildealer"; //经销商
    public static final String WINRETAILSR = "winretailsr"; //销代
    public static final String BRILAREX = "brilarex"; //品牌

    /**
     * The group is not cached, so a change in WinBase is seen by the next check.
     */
    private static String getGroupName() {
        return WinBase.getGroupString();
    }

    /**
     * 是否是导购员
     *
     * @return
     */
    public static boolean isWinretailsaler() {
        return WINRETAILSALER.equals(getGroupName());
    }

    /**
     * 是否是经销商
     *
     * @return
     */
    public static boolean isWinretaildealer() {
        return WINRETAILDEALER.equals(getGroupName());
    }

    /**
     * 是否是销代
     *
     * @return
     */
    public static boolean isWinretailsr() {
        return WINRETAILSR.equals(getGroupName());
    }


    /**
     * 是否是Retail项目
     *
     * @return
     */
    public static boolean isRetail() {
        String groupName = getGroupName();
        // Calling equals on the constants means a null group simply yields false.
        return WINRETAILSALER.equals(groupName)
                || WINRETAILDEALER.equals(groupName)
                || WINRETAILSR.equals(groupName)
                || BRILAREX.equals(groupName);
    }
}
