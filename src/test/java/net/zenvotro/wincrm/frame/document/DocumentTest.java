package net.zenvotro.wincrm.frame.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The document forms: a menu node of FC_Document shows the server's form (394) for its code; the
 * member fills it in and submits it (430), earning the form's points once.
 */
public class DocumentTest extends AppTestBase {


    private static JSONObject item(String key, String name, String type) throws Exception {
        return new JSONObject().put("itemkey", key).put("itemname", name).put("itemtype", type).put("required", "1");
    }

    private static JSONArray options(String... names) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            out.put(new JSONObject().put("itemkey", "o" + i).put("itemname", names[i]));
        }
        return out;
    }

    /** @return the first view of the type whose text is the text (any view of the type when null) */
    private static <V extends View> V find(View v, Class<V> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((android.widget.TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the server's survey form from its menu node, signed in, once its fields are made. */
    private DocumentActivity openSurvey() throws Exception {
        server("frame").put("forms", new JSONObject().put("skin1", new JSONObject().put("acvtname", "Skin survey")
                .put("acvtmode", "0").put("score", 10).put("params", new JSONArray()
                        .put(item("name", "Your name", "E"))
                        .put(item("skin", "Skin type", "R").put("itemoptions", options("Dry", "Oily")))
                        .put(item("when", "When do you use cream", "C").put("itemoptions", options("Morning", "Evening")))
                        .put(item("rate", "Rate our service", "S")))));
        launch(null);
        signIn(USER, PWD);
        JSONObject node = new JSONObject().put("treecode", "t_survey").put("ptreecode", "root_wincrm").put("fc", "FC_Document")
                .put("fv", "DocumentFVView").put("isleaf", "T").put("resname", "Survey").put("sapcode", "skin1").put("cache", "1")
                .put("title", new JSONObject().put("name", "Survey")).put("action", new JSONObject().put("type", "normal"));
        server("menu").getJSONArray("items").put(node);
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), menu, null, null);
        DocumentActivity form = open(DocumentActivity.class, shadowOf(menu).getNextStartedActivity());
        waitFor(() -> find(form.getWindow().getDecorView(), RatingBar.class, null) != null);
        return form;
    }

    @Test
    public void form_showsItsFieldsBeforeItIsSent() throws Exception {
        DocumentActivity form = openSurvey();
        assertTrue(form.findViewById(R.id.doc_container).getHeight() > 0);
    }

    @Test
    public void form_isFilledInAndSubmittedOnce() throws Exception {
        DocumentActivity form = openSurvey();
        View root = form.getWindow().getDecorView();

        find(root, EditText.class, null).setText("Lin");
        find(root, CompoundButton.class, "Oily").performClick();
        find(root, CompoundButton.class, "Evening").performClick();
        find(root, RatingBar.class, null).setRating(4);
        click(form, R.id.applybtn);
        waitFor(() -> server("frame").optJSONArray("results") != null);
        JSONObject result = server("frame").getJSONArray("results").getJSONObject(0);
        assertEquals("skin1", result.getString("acvtcode"));
        String answers = result.getJSONArray("data").toString();
        for (String answer : new String[] {"Lin", "o1"}) {
            assertEquals(answers, true, answers.contains(answer));
        }
        assertEquals(10, server("frame").getJSONObject("scores").getInt(account(USER).getJSONObject("customer").getString("customerId")));
        waitFor(() -> dialogText().contains(app.getString(R.string.doc_submit_succ)));
    }

    @Test
    public void form_leftUnsent_showsItsRatingAgainWhenReopened() throws Exception {
        DocumentActivity form = openSurvey();
        find(form.getWindow().getDecorView(), RatingBar.class, null).setRating(4);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        DocumentActivity again = open(DocumentActivity.class, form.getIntent());
        waitFor(() -> find(again.getWindow().getDecorView(), RatingBar.class, null) != null);
        assertEquals(4f, find(again.getWindow().getDecorView(), RatingBar.class, null).getRating(), 0f);
    }

    @Test
    public void unknownFunction_opensTheNotFoundScreen() throws Exception {
        launch(null);
        Bundle data = new Bundle();
        data.putString("fccode", "FC_NoSuchForm");
        DocumentActivity form = open(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("bundledata", data));
        assertEquals(FCNotFoundActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
