package net.zenvotro.wincrm.frame.newsmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import net.zenvotro.component.resmgr.db.TreeCodeFavoriteRecord;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The news screens: a tag's news (protocol 331) opened and kept in the history, a search, the
 * saved news and the saved menu entries (the app's own news database).
 */
public class NewsTest extends ContentTestBase {

    private static void news(String id, String tag, String title) throws Exception {
        serverList("content", "news").put(new JSONObject().put("aticleId", id).put("tag", tag).put("title", title)
                .put("summary", title + " in short").put("url", "http://127.0.0.1:38080/web/news/" + id + ".html"));
    }

    @Test
    public void fc4500_listsTheTagsNewsAndTheOpenedOneGoesToTheHistory() throws Exception {
        signIn();
        news("n1", "skin", "Serum basics");
        news("n2", "hair", "Hair oils");
        FC_4500_NewsActivity a = openNode(FC_4500_NewsActivity.class,
                node("t4500", "FC_4500", "", new JSONObject().put("spec", "skin")));
        View list = a.findViewById(R.id.list);
        waitFor(() -> rowTexts(list).contains("Serum basics"));
        assertFalse(rowTexts(list).contains("Hair oils"));

        a.mListView.performItemClick(null, 2, 2);
        Intent web = waitForScreen(a);
        assertEquals("net.zenvotro.wincrm.wincordova.WebContentActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:38080/web/news/n1.html", web.getStringExtra("contentdir"));

        FC_2E00_MyBrowseHistory h = openNode(FC_2E00_MyBrowseHistory.class, node("t2E00", "FC_2E00", "", null));
        waitFor(() -> rowTexts(h.findViewById(R.id.list)).contains("Serum basics"));
    }

    @Test
    public void fc4500_anArticleWhosePageCannotBeFoundOpensAsAWebPage() throws Exception {
        signIn();
        news("n6", "skin", "Night cream");
        FC_4500_NewsActivity a = openNode(FC_4500_NewsActivity.class,
                node("t4500s", "FC_4500", "", new JSONObject().put("spec", "skin").put("sapcode", "t_gone")));
        View list = a.findViewById(R.id.list);
        waitFor(() -> rowTexts(list).contains("Night cream"));

        a.mListView.performItemClick(null, 2, 2);
        Intent web = waitForScreen(a);
        assertEquals("http://127.0.0.1:38080/web/news/n6.html", web.getStringExtra("contentdir"));
    }

    @Test
    public void fc4501_findsNewsByTheWordsTyped() throws Exception {
        signIn();
        news("n3", "skin", "Winter lip care");
        news("n4", "skin", "Summer sun care");
        FC_4501_SearchNewsActivity a = openNode(FC_4501_SearchNewsActivity.class, node("t4501", "FC_4501", "", null));
        type(a, R.id.fc_4501_search_et, "Winter");
        click(a, R.id.fc_4501_search_btn);
        waitFor(() -> rowTexts(a.findViewById(R.id.list)).contains("Winter lip care"));
        assertFalse(rowTexts(a.findViewById(R.id.list)).contains("Summer sun care"));
    }

    @Test
    public void favourites_listTheSavedNewsAndMenuEntries() throws Exception {
        signIn();
        // as the news page's collect button saves one
        ArticleModel saved = new ArticleModel();
        saved.instance(new JSONObject().put("aticleId", "n5").put("title", "Kept for later").toString());
        assertTrue(NewsManager.getNewsManager(app).saveArticle(saved, "2026-03-01 10:00:00") > 0);
        FC_2D00_MyFavorites a = openNode(FC_2D00_MyFavorites.class, node("t2D00", "FC_2D00", "", null));
        waitFor(() -> rowTexts(a.findViewById(R.id.list)).contains("Kept for later"));

        // a menu entry kept with the collect button of a web page
        FC_4500_NewsActivity kept = openNode(FC_4500_NewsActivity.class,
                node("t_kept", "FC_4500", "", new JSONObject().put("resname", "Kept entry")));
        waitFor(() -> kept.getResourceObj() != null);
        new TreeCodeFavoriteRecord().addToTable("t_kept");
        FC_2D10_MyFavorites f = openNode(FC_2D10_MyFavorites.class, node("t2D10", "FC_2D10", "", null));
        waitFor(() -> rowTexts(f.findViewById(R.id.list)).contains("Kept entry"));
    }
}
