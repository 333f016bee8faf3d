/*
 * Callback QATabBar uses to report the newly selected tab's index and id.
 */
package net.zenvotro.wincrm.frame.qa2;

public interface QATabBarListener {

    void onSelect(int index, String id);

}
