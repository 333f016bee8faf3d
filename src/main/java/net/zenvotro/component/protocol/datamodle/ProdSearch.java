package net.zenvotro.component.protocol.datamodle;

/**
 * One entry of the mall search history: a keyword, or a hot-word search kept as its 727 JSON.
 */
public class ProdSearch {

    /**
     * The id has only a setter and reads 0 until set.
     */
    private int id;
    private String keyword;
    /**
     * The JSON holds the hot-word search. A plain keyword entry may leave it null.
     */
    private String json;

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
