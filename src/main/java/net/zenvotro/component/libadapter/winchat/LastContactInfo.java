/*
 * Holds the last message's send time, content and whether it was an image.
 */
package net.zenvotro.component.libadapter.winchat;

public class LastContactInfo {

    public String sendtime;
    public String content;
    public boolean isImage;
}
