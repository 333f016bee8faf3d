/*
 * Holds one page of M157ResultItem records as public fields marked with JsonColumn for the
 * JsonModel base class.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M157Result extends JsonModel{

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String curpage;


    @JsonColumn(opt = true)
    public ArrayList<M157ResultItem> items;

    @JsonColumn(opt = true)
    public int totalpage = 0;

    @JsonColumn(opt = true)
    public int totalcount = 0;

    /**
     * Has no JsonColumn annotation and starts false; nothing in this class sets it.
     */
    public boolean success = false;


}
