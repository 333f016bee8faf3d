package net.zenvotro.component.protocol.datamodle;

/**
 * One article filter: a request key and its value (sent as {key: value} by protocol 331) and the
 * text its tab shows.
 */
public class ArticleExtension {

    private String key;
    private String value;
    private String showTxt;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getShowTxt() {
        return showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    /**
     * Built from key and value only, so two extensions for the same filter give the same text;
     * the news cache uses it as the list's tag, e.g. "tag=sport".
     */
    @Override
    public String toString() {
        // A null key or value prints as "null", e.g. "tag=null". Changing showTxt never changes
        // the tag.
        return key + "=" + value;
    }
}
