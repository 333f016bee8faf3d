/*
 * One record of an M157Result page: five string fields marked with JsonColumn, of which only url
 * is marked opt = true.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M157ResultItem extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String readtime;

    @JsonColumn
    public String expiretime;

    @JsonColumn
    public String itemid;

    @JsonColumn(opt = true)
    public String url;

    @JsonColumn
    public String point;


}
