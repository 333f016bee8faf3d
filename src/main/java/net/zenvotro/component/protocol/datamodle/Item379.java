/*
 * Serializable item with id, creation time, title, content, status, like and answer text, each
 * annotated with JsonColumn; content maps from the key cont.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

public class Item379 implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String itemId;
    @JsonColumn(opt = true)
    public String created;
    @JsonColumn
    public String title;
    @JsonColumn(value = "cont", opt = true)
    public String content;
    @JsonColumn(opt = true)
    public String status;
    @JsonColumn(opt = true)
    public String like;
     @JsonColumn(opt = true)
    public String answer;

    /**
     * True only when status is exactly "1"; null or any other value, such as "0", gives false.
     */
    public boolean hasAnswer() {
        return TextUtils.equals("1", status);
    }
}
