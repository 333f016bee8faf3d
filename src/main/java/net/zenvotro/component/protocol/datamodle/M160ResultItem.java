/*
 * One M160Result record: changetime and status use plain JsonColumn, while title, pointdesc and
 * picurl are marked opt = true, and all are kept as strings.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M160ResultItem extends JsonModel{

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String changetime;

    @JsonColumn
    public String status;

    @JsonColumn(opt = true)
    public String title;

    @JsonColumn(opt = true)
    public String pointdesc;

    @JsonColumn(opt = true)
    public String picurl;
}
