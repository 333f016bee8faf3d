/*
 * Ten @JsonColumn string fields describing one record of the 361 reply. Numeric-looking values
 * such as price and scannum are kept as strings, so callers must parse them.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * 点击反馈
 */
public class M361ResponseItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String activename;

    @JsonColumn
    public String activestate;

    @JsonColumn
    public String confirmnum;

    @JsonColumn
    public String instore;

    @JsonColumn
    public String expirydate;

    @JsonColumn
    public String price;

    @JsonColumn
    public String dealername;

    @JsonColumn
    public String scannum;

    @JsonColumn
    public String code;

    @JsonColumn
    public String sku;

}
