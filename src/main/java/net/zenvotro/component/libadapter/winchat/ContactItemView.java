/*
 * Slideable list row carrying one contact's display data in public fields, as returned by
 * WinChatHelper.getContactItem.
 */
package net.zenvotro.component.libadapter.winchat;

import net.zenvotro.component.widget.swipelistview.ListViewCompat;

public class ContactItemView extends ListViewCompat.SlideItemView {

    public String imgurl;
    public String name;
    public String time;
    public String lastMsg;
    public boolean isImage;
    public boolean hasUnRead;
    public String contactId;
    public boolean isMale;

}
