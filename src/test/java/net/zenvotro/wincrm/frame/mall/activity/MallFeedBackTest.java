package net.zenvotro.wincrm.frame.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.ShopTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The mall's feedback (MallFeedBackActivity, a menu node): a question of a chosen kind is sent
 * (442) and, once the service has answered it, listed with its answer (333).
 */
public class MallFeedBackTest extends ShopTestBase {

    @Test
    public void questionIsSentAndListedWithItsAnswer() throws Exception {
        addNode("shop_feedback", "FC_MallFeedBack", "FV_1000");
        MallFeedBackActivity feedback = openNode("shop_feedback");
        click(feedback, R.id.question_style_view);
        // Item 1 of the kind dialog is the kind stored as the title "Delivery".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(feedback, R.id.question_content_et, "The parcel came late");
        type(feedback, R.id.feed_back_mobile, USER);
        click(feedback, R.id.send_question_btn);
        // The warning dialog shows once the question has been sent.
        waitFor(() -> dialogText().contains(feedback.getString(R.string.mall_feedback_warn)));

        JSONArray questions = server("content").getJSONArray("questions");
        // The question just sent is the last in the server's list.
        JSONObject sent = questions.getJSONObject(questions.length() - 1);
        assertEquals("Delivery", sent.getString("title"));
        assertEquals(CUSTOMER, sent.getString("userId"));
        // The answer is written straight into the server's question, the way the service would
        // answer it, so the answers tab has a row to list.
        sent.put("answer", "It is on its way").put("answerCreated", "2026-03-01 10:00:00");

        // The answers tab loads its list when it is selected, which is after the answer exists.
        feedback.findViewById(R.id.answer_back_rb).performClick();
        ListView list = feedback.findViewById(R.id.answer_list);
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("It is on its way", text(row(list, 0), R.id.answer_tv));
        assertEquals("The parcel came late", text(row(list, 0), R.id.ques_content_tv));
    }
}
