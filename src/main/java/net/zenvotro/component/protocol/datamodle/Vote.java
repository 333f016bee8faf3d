/*
 * A Comment subtype that adds whether the current user has voted. Its constructor forwards
 * username, header and time to Comment in that order, which differs from its own parameter order.
 */
package net.zenvotro.component.protocol.datamodle;

public class Vote extends Comment {
    /**
     * 自己是否已经投过票
     */
    public boolean isOwnVote = false;

    public Vote(String username, String time, String header, boolean isOwnVote) {
        super(username, header, time, null);

        this.isOwnVote = isOwnVote;
    }

    private static final long serialVersionUID = -1687494559563897566L;

    public boolean isOwnVote() {
        return isOwnVote;
    }

    public void setOwnVote(boolean isOwnVote) {
        this.isOwnVote = isOwnVote;
    }

}
