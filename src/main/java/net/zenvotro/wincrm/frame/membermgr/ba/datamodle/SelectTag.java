package net.zenvotro.wincrm.frame.membermgr.ba.datamodle;

/**
 * One member tag offered in the tag picker: its text and whether it is currently chosen.
 */
public class SelectTag {

    private String content;
    /**
     * True while the tag is chosen; SelectTagsAdapter fills the cell then.
     */
    private boolean states;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isStates() {
        return states;
    }

    public void setStates(boolean states) {
        this.states = states;
    }
}
