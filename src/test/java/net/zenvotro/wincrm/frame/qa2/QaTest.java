package net.zenvotro.wincrm.frame.qa2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.zenvotro.component.protocol.datamodle.Item379;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.ContentTestBase;
import net.zenvotro.wincrm.frame.ecommerce.activity.FC_3100_ProductShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Questions and answers (protocol 379): the hot and own question lists, an answer and liking
 * it (428), asking a question (442), the search, the tab containers and the quiz list (339).
 */
public class QaTest extends ContentTestBase {

    private static JSONObject question(String id, String title, String answer, String like, String user) throws Exception {
        JSONObject q = new JSONObject().put("itemId", id).put("title", title).put("cont", title + "?")
                .put("created", "2026-03-01 10:00:00").put("like", like).put("userId", user).put("answer", answer)
                .put("answerCreated", "2026-03-02 10:00:00");
        serverList("content", "questions").put(q);
        return q;
    }

    @Test
    public void fcC100_listsHotQuestionsAndShowsAnAnswerThatCanBeLiked() throws Exception {
        signIn();
        JSONObject q = question("q901", "How often to exfoliate skin", "Twice a week is enough", "4", "c2");
        question("q902", "Which exfoliate scrub suits dry skin", "", "1", "c3");
        // the right button of the node asks a new question
        JSONObject ask = new JSONObject().put("treecode", "t_c100_ask").put("ptreecode", "t_c100").put("fc", "FC_C300")
                .put("resname", "Ask").put("isleaf", "T").put("title", new JSONObject().put("name", "Ask"))
                .put("action", new JSONObject().put("type", "execute"));
        FCC100HotQuestionActivity a = openNode(FCC100HotQuestionActivity.class, node("t_c100", "FC_C100", "",
                new JSONObject().put("title", new JSONObject().put("name", "Questions")
                        .put("right", new JSONObject().put("items", new JSONArray().put(ask))))));
        View list = a.findViewById(R.id.questionList);
        waitFor(() -> rowTexts(list).contains("How often to exfoliate skin (4)"));

        int row = 0;
        while (!(a.listView.getItemAtPosition(row) instanceof Item379)
                || !"q901".equals(((Item379) a.listView.getItemAtPosition(row)).itemId)) {
            row++;
        }
        a.listView.performItemClick(null, row, row);
        FCC110ViewAnswerActivity v = open(FCC110ViewAnswerActivity.class, waitForScreen(a));
        waitFor(() -> text(v, R.id.qa_answer_text).contains("Twice a week is enough"));
        assertTrue(rowTexts(v.findViewById(R.id.qa_list_relates)).contains("Which exfoliate scrub suits dry skin"));
        // the title's right button likes the question
        net.zenvotro.component.widget.TitleBarView bar = (net.zenvotro.component.widget.TitleBarView) v.findViewById(R.id.title_bar);
        assertEquals("Ask|", shown(bar.getRightButton()));
        click(bar.getRightButton().getChildAt(0));
        waitFor(() -> "5".equals(q.optString("like")));
    }

    @Test
    public void fcC300_asksAQuestionThatIsListedUnderMyQuestions() throws Exception {
        signIn();
        FCC300QANewActivity a = openNode(FCC300QANewActivity.class, node("t_c300", "FC_C300", "", null));
        type(a, R.id.inputTitle, "Can I use retinol in summer");
        type(a, R.id.inputDetail, "My skin is sensitive");
        click(a, R.id.buttonSubmit);
        waitFor(() -> a.isFinishing());
        JSONArray all = serverList("content", "questions");
        JSONObject asked = all.getJSONObject(all.length() - 1);
        assertEquals("My skin is sensitive", asked.getString("cont"));
        assertEquals("c1001", asked.getString("userId"));

        FCC200MyQuestionActivity mine = openNode(FCC200MyQuestionActivity.class, node("t_c200", "FC_C200", "", null));
        waitFor(() -> rowTexts(mine.findViewById(R.id.questionList)).contains("Can I use retinol in summer"));
        assertTrue(rowTexts(mine.findViewById(R.id.questionList)).contains(app.getString(R.string.qa_not_answer)));
    }

    @Test
    public void search_findsQuestionsByTheirTitle() throws Exception {
        signIn();
        question("q903", "Best sunscreen for children", "", "0", "c2");
        question("q904", "Night cream for oily skin", "", "0", "c2");
        QASearchActivity a = open(QASearchActivity.class, new Intent(app, QASearchActivity.class).putExtra("text", "sunscreen"));
        waitFor(() -> rowTexts(a.findViewById(R.id.qa_list_relates)).contains("Best sunscreen for children"));
        assertFalse(rowTexts(a.findViewById(R.id.qa_list_relates)).contains("Night cream"));
    }

    @Test
    public void tabContainersAndQuizList_showTheChildEntries() throws Exception {
        signIn();
        JSONArray tabs = new JSONArray()
                .put(new JSONObject().put("treecode", "tab_hot").put("fc", "FC_C100").put("resname", "Hot")
                        .put("isleaf", "T").put("title", new JSONObject().put("name", "Hot")).put("action", new JSONObject().put("type", "normal")))
                .put(new JSONObject().put("treecode", "tab_mine").put("fc", "FC_C200").put("resname", "Mine")
                        .put("isleaf", "T").put("title", new JSONObject().put("name", "Mine")).put("action", new JSONObject().put("type", "normal")));
        for (String fv : new String[] {"FV3000TabContainer", "FV3200TabContainer"}) {
            FC_3100_ProductShow a = openNode(FC_3100_ProductShow.class, node("t_" + fv, "FC_3100", fv,
                    new JSONObject().put("items", new JSONArray(tabs.toString()))));
            waitFor(() -> shown(a.findViewById(R.id.qa_tabbar)).equals("Hot|Mine|"));
        }
        server("content").put("records", new JSONObject().put("quiz7", new JSONObject().put("number", "42").put("score", "10")));
        JSONArray quizzes = new JSONArray().put(new JSONObject().put("treecode", "quiz_7").put("fc", "FC_C100").put("resname", "Skin quiz")
                .put("sapcode", "quiz7").put("resurl", "http://127.0.0.1:38080/img/quiz7.png").put("isleaf", "T")
                .put("title", new JSONObject().put("name", "Skin quiz")).put("action", new JSONObject().put("type", "normal")));
        FC_3100_ProductShow q = openNode(FC_3100_ProductShow.class, node("t_awards", "FC_3100", "FV_1000_AwardsQuestionView",
                new JSONObject().put("items", quizzes)));
        waitFor(() -> rowTexts(list(q.getWindow().getDecorView())).contains("42"));
        assertTrue(rowTexts(list(q.getWindow().getDecorView())).contains("Skin quiz"));
    }

    @Test
    public void tabContainer3200_showsEachTabsIconOnItsOwnTabWhenItsTopEntryIsATab() throws Exception {
        signIn();
        // the top entry (spec 1) is no picture view, so it is the first tab; only the second has an icon
        JSONArray tabs = new JSONArray()
                .put(new JSONObject().put("treecode", "tab_top").put("fc", "FC_C100").put("resname", "Hot")
                        .put("isleaf", "T").put("title", new JSONObject().put("name", "Hot")).put("action", new JSONObject().put("type", "normal")))
                .put(new JSONObject().put("treecode", "tab_icon").put("fc", "FC_C200").put("resname", "Mine")
                        .put("isleaf", "T").put("title", new JSONObject().put("name", "Mine")).put("action", new JSONObject().put("type", "normal")
                                .put("normal", "http://127.0.0.1:38080/shop/img/mine.png").put("press", "http://127.0.0.1:38080/shop/img/mine_s.png")));
        FC_3100_ProductShow a = openNode(FC_3100_ProductShow.class, node("t_3200_top", "FC_3100", "FV3200TabContainer",
                new JSONObject().put("spec", "1").put("items", tabs)));
        View bar = a.findViewById(R.id.qa_tabbar);
        waitFor(() -> shown(bar).equals("Hot|Mine|"));
        ImageView hot = (ImageView) ((ViewGroup) bar).getChildAt(0).findViewById(R.id.wgt_qa_tab_imageview);
        ImageView mine = (ImageView) ((ViewGroup) bar).getChildAt(1).findViewById(R.id.wgt_qa_tab_imageview);
        waitFor(() -> hot.getDrawable() != null || mine.getDrawable() != null);
        assertTrue(mine.getDrawable() != null);
        assertEquals(null, hot.getDrawable());
    }
}
