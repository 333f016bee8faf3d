/*
 * Serializable holder for one answer view: a type, a title, and optional content, created time,
 * related Item379 entries and a list of Answer379 replies.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;

public class Result379ViewAnswer implements Serializable
{

    private static final long serialVersionUID = 1L;
    public boolean success = false;
    
    @JsonColumn
    public String type;

    /**
     * The JSON key is cont, not content.
     */
    @JsonColumn(opt = true, value ="cont")
    public String content;

    /**
     * relates and answers start as empty lists, so they are non-null unless replaced.
     */
    @JsonColumn(opt = true)
    public ArrayList<Item379> relates = new ArrayList<Item379>();

    @JsonColumn(opt = true)
    public ArrayList<Answer379> answers = new ArrayList<Answer379>();
    
    @JsonColumn
    public String title;
    
    @JsonColumn(opt = true)
    public String created;

    public static class Answer379 implements Serializable
    {
        private static final long serialVersionUID = 1L;

        @JsonColumn(opt = true)
        public String answer;

        @JsonColumn(opt = true)
        public String answerCreated;
    }

}
