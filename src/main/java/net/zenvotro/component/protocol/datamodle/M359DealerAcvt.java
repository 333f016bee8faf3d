/*
 * Request model for a dealer's promotion activities, carrying dealer id, store name, spell and
 * page number as @JsonColumn strings.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

/**
 * 经销商促销活动
 */
public class M359DealerAcvt extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String dealerid = "";

    @JsonColumn
    public String storename = "";

    @JsonColumn
    public String spell = "";

    @JsonColumn
    public String pageno = "";

    public M359DealerAcvt() {
    }

    /**
     * The store argument fills storename. Every field starts as an empty string, so only a null
     * argument leaves a field null.
     */
    public M359DealerAcvt(String dealerid, String store, String spell, String pageno) {
        this.dealerid = dealerid;
        this.storename = store;
        this.spell = spell;
        this.pageno = pageno;
    }
}
