package net.zenvotro.winbase.areas;

import java.io.Serializable;

/**
 * What every area level (province, city, county) has: its code, its name and the name's pinyin.
 */
public class AreaBase implements Serializable {

    /**
     * Kept fixed so that areas serialized earlier still read back while the set of fields stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    protected String code;
    protected String name;
    protected String pinyin;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
