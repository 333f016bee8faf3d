/*
 * Reply to protocol 361 holding its type and a list of feedback items.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.utils.UtilsCollections;

/**
 * 点击反馈
 */
public class M361Result implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String type;

    @JsonColumn
    public ArrayList<M361ResponseItem> feedbacks;

    /**
     * Returns the first feedback, or null when UtilsCollections.isEmpty reports the list empty.
     */
    public M361ResponseItem firstItem() {
        return !UtilsCollections.isEmpty(feedbacks) ? feedbacks.get(0) : null;
    }
}
