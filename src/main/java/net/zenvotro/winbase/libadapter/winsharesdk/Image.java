package net.zenvotro.winbase.libadapter.winsharesdk;

import java.io.Serializable;

/**
 * One picture handed to the share SDK in a list (ShareParam.getShareImgs); the share adapter
 * passes the list on as it is.
 */
public class Image implements Serializable {

    /**
     * Kept fixed so that a serialized list of these reads back with the same class id.
     */
    private static final long serialVersionUID = 1L;
}
