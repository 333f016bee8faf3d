package net.zenvotro.wincrm.frame.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The article and user-post screens: lists, comments and likes, collections and posting a photo.
 */
public class ArticleScreensTest extends ContentTestBase {

    @Test
    public void comments_areListedAndANewOneIsPosted() throws Exception {
        signIn();
        JSONArray comments = serverList("content", "comments");
        comments.put(new JSONObject().put("targetid", "a1001").put("targettype", "0").put("votetype", "0")
                .put("name", "Ann").put("time", "2026-03-01 10:00:00").put("content", "Lovely tips"));
        // as the article toolbar's comment button opens it
        Intent intent = new Intent(app, ShowInfosListActivity.class)
                .putExtra("id", "a1001").putExtra("targettype", "0").putExtra("votetype", "0");
        ShowInfosListActivity a = open(ShowInfosListActivity.class, intent);
        waitFor(() -> rows(a.findViewById(R.id.lv)).contains("Lovely tips"));

        type(a, R.id.edt, "Works for me");
        click(a, R.id.report);
        waitFor(() -> rows(a.findViewById(R.id.lv)).contains("Works for me"));
        JSONObject posted = comments.getJSONObject(comments.length() - 1);
        assertEquals("Works for me", posted.getString("content"));
        assertEquals("c1001", posted.getString("userId"));
        assertTrue(text(a, R.id.edt).isEmpty());
    }
}
